/*
 * Upgrade step that, only when dbIn is 2, grants the CLEAR option of app PLUSTCLIP to each group
 * that already holds READ on it, then resynchronises maxsequence. process reads the largest
 * applicationauthid and builds one INSERT ... SELECT per qualifying maxgroup row, with ids counted
 * up from that maximum. It sends these as one batch through the inherited executeSql and then runs
 * a fixed list of maxsequence updates.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_100 extends AutoUpgradeTemplate implements UpgConstants
{

    /**
     * The constructors only forward their arguments to AutoUpgradeTemplate.
     */
    public V600_100(Connection con) throws Exception
    {
        super(con);

    }

    public V600_100(Connection con, PrintStream aps) throws Exception
    {
        super(con, aps);

    }

    public V600_100(Connection con, HashMap hm, PrintStream aps) throws Exception
    {
        super(con, hm, aps);

    }

    protected void init() throws Exception
    {
        // Only the script name is set here; no newPColumns are supplied, whatever dbIn is.
        scriptFileName = "V600_100";
    }

    protected void process() throws Exception
    {
        if(dbIn==2) 
        {
            
            // This is the next applicationauth id. getInt maps the NULL max of an empty table to
            // 0, so the first id is then 1; with a maximum of 500, three groups get 501, 502 and
            // 503.
            int applicationauthid=0;
            Statement st=con.createStatement();
            ResultSet rs =null;
            try {
            // The list carries the insert batch first and then, after clearing, the maxsequence
            // updates.
            ArrayList list = new ArrayList();
            rs=st.executeQuery("select max(applicationauthid) from applicationauth");
	    rs.next();
	    applicationauthid=rs.getInt(1) + 1;
	    rs.close();
    
    
    try{
        // exists picks each group that has a READ row for PLUSTCLIP; a group with several such
        // rows still appears only once.
        rs=st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  )");
        while(rs.next()){
    
        // The group id is upper-cased and quoted for use as a string literal in the generated
        // WHERE clause.
        String quotedId="'".concat(rs.getString(1).toUpperCase()).concat("'");
	// Each INSERT repeats the READ filter and narrows it to one maxgroupid, adding at most one
	// CLEAR row with that group's name and the next id.
	list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'CLEAR',    groupname,    ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(applicationauthid++))).append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = ").append(quotedId )))));
       }
        	
        
        rs.close();
        // If no group holds READ on PLUSTCLIP, the list is empty and no insert batch is sent.
        if (!list.isEmpty()) {
            executeSql(list);
            // Clearing keeps the inserts from being sent a second time along with the update batch
            // below.
            list.clear();
        }
    }
    catch (Exception e) {
        // The failure is printed and rethrown, so the maxsequence updates do not run.
        e.printStackTrace(System.out);
        throw e;
    }
    
    	list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	// This update runs after the inserts, so maxreserved for APPLICATIONAUTH covers the ids just
	// assigned.
	list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
	list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
	list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
	list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
	list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
	list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
	list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
	list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
	list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
	list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
	list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
	list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
	list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
	list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
	list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
	list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
	list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
	list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
	// Like ORGANIZATION, SITE and CLASSSPEC, this update uses isnull so that an empty table yields
	// 0 rather than NULL.
	list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
	
	if(!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
            } finally {
                // The updates sit inside the outer try, so the statement is closed only after they
                // run or after any failure; they do not use st.
                st.close();
            }
            
        }
    }
}
