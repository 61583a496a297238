/*
 * Adds READ rows for the PLUSTSTKRG application to applicationauth, with one INSERT ... SELECT for
 * each group found already holding READ on PLUSTSTKRG, then resets maxreserved in maxsequence.
 * Both steps run only when dbIn is 2. The first new id is one past the current highest
 * applicationauthid, and each queued insert takes the next value. The inserts go to the inherited
 * executeSql as one list, which is then cleared and reused for the 21 sequence updates, so the
 * applicationauth sequence reset follows the inserts.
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

public class V600_18 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Every constructor hands its arguments straight to the corresponding AutoUpgradeTemplate
     * constructor.
     */
    public V600_18(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_18(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    public V600_18(Connection con, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(con, hashmap, printstream);
    }

    /**
     * Stores the class name in the inherited scriptFileName field.
     */
    protected void init() throws Exception{
        scriptFileName = "V600_18";
    }

    protected void process() throws Exception{
    	
		// Nothing is read or written unless dbIn equals 2.
		if(this.dbIn == 2)
		{
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
	        ArrayList<String> slist = new ArrayList<String>();
	        // Finds the highest id before inserting. An empty table gives SQL NULL, which getInt
	        // reports as 0, so the first id is 1.
	        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// The ungrouped max query returns exactly one row, so next is called without a check.
			rs.next();
			applicationauthid = rs.getInt(1)+1;
			rs.close();        		
	        try
            {
            	String quotedId = "";
				// Lists each maxgroup row whose group has a READ entry for PLUSTSTKRG; the inserts
				// below add rows with that same app and option.
				String sql = "select maxgroupid "
						+ "FROM  maxgroup where   exists   ("
						+ "   SELECT *" + "    FROM  applicationauth" + "  "
						+ " WHERE    applicationauth.groupname  = maxgroup.groupname"
						+ "     AND    applicationauth.optionname  = 'READ'"
						+ "     AND    applicationauth.app  = 'PLUSTSTKRG'" + "     )";
				
				rs = st.executeQuery(sql);
        		while(rs.next())
				{

    				quotedId = new StringBuffer().append("'")
                    		.append(rs.getString(1).toUpperCase()).append("'")
                    		.toString();

    				// The counter is read and then incremented, so if it starts at 1201 and two
    				// groups are returned, their statements carry 1201 and 1202. At run time the
    				// SELECT re-applies the READ test on PLUSTSTKRG and restricts to one
    				// maxgroupid through the quoted, upper-cased value.
    				slist.add(new StringBuffer()
                    .append("INSERT INTO  applicationauth      ( ")
                    .append("app ,    optionname ,    groupname ,    applicationauthid ")
                    .append(") ")
                    .append(" SELECT    'PLUSTSTKRG',    'READ',    ")
                    .append("groupname,    ").append(applicationauthid++)
                    .append(" FROM  maxgroup where   exists   ("
									+ "   SELECT *" + "    FROM  applicationauth" + "  "
									+ " WHERE    applicationauth.groupname  = maxgroup.groupname"
									+ "     AND    applicationauth.optionname  = 'READ'"
									+ "     AND    applicationauth.app  = 'PLUSTSTKRG'" + "     ) and maxgroupid = ")
                    .append(quotedId).toString());


				}
						

				rs.close();
							
				// An empty result leaves the list empty and skips executeSql; clearing afterwards
				// frees the list for the sequence updates.
				if(!slist.isEmpty())
                {
					executeSql(slist);
                    slist.clear();
                }
            }
            catch(Exception exception2)
            {
                // Errors in the grant step are printed and rethrown, so the sequence updates
                // do not run.
                exception2.printStackTrace(System.out);
                throw exception2;
            }

            // Realign the reserved sequence values with the current table maxima
            slist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Listed after the inserts have run, so maxreserved includes the ids they used.
            slist.add( "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            slist.add( "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            slist.add( "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull sets maxreserved to 0 when organization is empty instead of NULL; site,
            // classspec and propertydefault use the same wrapper, while the other tables do not.
            slist.add( "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            slist.add( "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            slist.add( "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            slist.add( "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            slist.add( "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            slist.add( "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            slist.add( "update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            slist.add( "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // At this point the list always holds the 21 updates, so the check always passes.
            if(!slist.isEmpty()){
                executeSql(slist);
                slist.clear();
            }
            
			}
			finally
			{
				// Closes the statement on every exit, including when an exception leaves the grant
				// step.
				st.close();
			}
		}	

    }
}
