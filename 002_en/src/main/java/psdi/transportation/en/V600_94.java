/*
 * Adds four organization-level MAXVARINPUT settings when dbIn is 2. init names them as
 * non-persistent columns. process inserts one maxvars row per organization for each setting, with
 * value '1' and no site. All new maxvarsid values come from one counter, seeded from the current
 * maximum and shared by the four batches, so ids keep rising across them. After the inserts,
 * process sets maxreserved in maxsequence to each listed table's current highest id, MAXVARS among
 * them. Each batch of statements is passed as one list to the inherited executeSql.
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

/**
 * Only init and process are overridden, and each of the three constructors hands its arguments
 * straight to the matching superclass constructor.
 */
public class V600_94 extends AutoUpgradeTemplate implements UpgConstants
{	
	   public V600_94(Connection aCon) throws Exception 
	    {
	    	super(aCon);
	    }

	    public V600_94(Connection aCon,PrintStream out ) throws Exception 
	    {
	    	super(aCon,out);
	    }

	    public V600_94(Connection aCon, HashMap aDataMap, PrintStream out) throws Exception 
	    {
	    	super(aCon,aDataMap,out);
	    }
   
    protected void init() throws Exception 
    {
        
        // This is assigned before the dbIn check, so the script name is set on every platform,
        // even though the column list and process work happen only when dbIn is 2.
        scriptFileName="V600_94";
        
        // non-persistent input columns to migrate for this database platform
        if(dbIn == 2)
        {
            // Each row pairs the object MAXVARINPUT with one variable name, and process inserts
            // these same four names into maxvars in this order.
            sameasNPcolumns = new String[][] {
            		{"MAXVARINPUT","PLUSTWOMAINTALERT"},
            		{"MAXVARINPUT","PLUSTMAWOSTATAPPR"},
            		{"MAXVARINPUT","PLUSTMAWOSTATINPRG"},
            		{"MAXVARINPUT","PLUSTMAWOSTATWAPPR"}
                    };
        }
    }

    protected void process() throws Exception
    {
        if(dbIn == 2)
        {
        	int maxvarsid =  0;
    		Statement st = con.createStatement();
    		try
    		{
    		ResultSet rs = null;
    	    ArrayList list = new ArrayList();
    	    
    	    // An aggregate over maxvars returns exactly one row, so next() needs no check. On an
    	    // empty table the NULL maximum reads as 0 through getInt, and the first new id is 1.
    	    // For example, a maximum of 120 seeds the counter at 121.
    	    rs = st.executeQuery("select max(maxvarsid) from maxvars");
    	    rs.next();
    	    maxvarsid =  rs.getInt(1) + 1;
    	    rs.close();
    	    // Any failure in the four batches is printed and rethrown. Later batches and the
    	    // maxsequence updates below are skipped.
    	    try
    	    {
    	    	rs = st.executeQuery("select organizationid FROM  organization");
        		while(rs.next())
        		{
        			// Uppercases the organization id and wraps it in single quotes, so it can be
        			// placed in the WHERE clause as a string literal.
        			String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
        	    	// Each organization gets its own INSERT ... SELECT, whose id is taken from the
        	    	// counter and then post-incremented. For example, a counter of 121 and three
        	    	// organizations give ids 121, 122 and 123, leaving 124 for the next batch. The
        	    	// SELECT copies orgid from the matching organization row and leaves siteid
        	    	// null.
        	    	list.add(new StringBuffer().append("INSERT INTO  maxvars      ( varname ,").append("    varvalue ,").append("    orgid ,").append("    siteid ,").append("    maxvarsid )").append("  SELECT ").append("   'PLUSTWOMAINTALERT',").append("    '1',").append("    orgid,").append("    null,").append("    ").append(maxvarsid++).append(" FROM  organization where organizationid = ").append(str).toString());
        		}
        		rs.close();
        		// This is skipped when there are no organizations. Clearing afterwards matters
        		// because the list is reused, and without it the next batch would run these
        		// inserts a second time.
        		if(!list.isEmpty()){
        			executeSql(list);
        			list.clear();
        		}
        		
        		// Reads the organizations again for the second variable, and the counter carries
        		// on from where the first batch stopped.
        		rs = st.executeQuery("select organizationid FROM  organization");
        		while(rs.next())
        		{
        			String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
        	    	list.add(new StringBuffer().append("INSERT INTO  maxvars      ( varname ,").append("    varvalue ,").append("    orgid ,").append("    siteid ,").append("    maxvarsid )").append("  SELECT ").append("   'PLUSTMAWOSTATAPPR',").append("    '1',").append("    orgid,").append("    null,").append("    ").append(maxvarsid++).append(" FROM  organization where organizationid = ").append(str).toString());
        		}
        		rs.close();
        		if(!list.isEmpty()){
        			executeSql(list);
        			list.clear();
        		}
        		
        		rs = st.executeQuery("select organizationid FROM  organization");
        		while(rs.next())
        		{
        			String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
        	    	list.add(new StringBuffer().append("INSERT INTO  maxvars      ( varname ,").append("    varvalue ,").append("    orgid ,").append("    siteid ,").append("    maxvarsid )").append("  SELECT ").append("   'PLUSTMAWOSTATINPRG',").append("    '1',").append("    orgid,").append("    null,").append("    ").append(maxvarsid++).append(" FROM  organization where organizationid = ").append(str).toString());
        		}
        		rs.close();
        		if(!list.isEmpty()){
        			executeSql(list);
        			list.clear();
        		}
        		
        		rs = st.executeQuery("select organizationid FROM  organization");
        		while(rs.next())
        		{
        			String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
        	    	list.add(new StringBuffer().append("INSERT INTO  maxvars      ( varname ,").append("    varvalue ,").append("    orgid ,").append("    siteid ,").append("    maxvarsid )").append("  SELECT ").append("   'PLUSTMAWOSTATWAPPR',").append("    '1',").append("    orgid,").append("    null,").append("    ").append(maxvarsid++).append(" FROM  organization where organizationid = ").append(str).toString());
        		}
        		rs.close();
        		if(!list.isEmpty()){
        			executeSql(list);
        			list.clear();
        		}
    	    }
    	    catch(Exception e)
    	    {
    	        // The trace goes to System.out before the exception leaves process, and the
    	        // finally block still closes the statement.
    	        e.printStackTrace(System.out);
    	        throw e;
    	    }
    	    
    	    // The list is empty here because each batch cleared it after running. These updates
    	    // set maxreserved to each table's current highest id, so the MAXVARS entry includes
    	    // the rows inserted above.
    	    list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // Only some subqueries wrap max in isnull. Those store 0 for an empty table, while the
            // rest store NULL when their table has no rows.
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
            list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            if(!list.isEmpty()){
    			executeSql(list);
    			list.clear();
    		}
    		}
    		finally
    		{
    			// Closing the statement also closes any ResultSet it still has open, which covers
    			// an exception thrown partway through a loop.
    			st.close();
    		}
	    	}		
    }
}
