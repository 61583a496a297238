/*
 * When dbIn is 2, gives the PLUSTEXMTR option of the PLUSTLOGS application to groups that already
 * have READ on PLUSTLOGS, and then resets maxreserved in maxsequence for a fixed set of tables.
 * process takes the current highest applicationauthid plus one as a running counter, turns each
 * matching maxgroupid into one INSERT ... SELECT with the next counter value, and sends the batch
 * to the inherited executeSql. The list is then cleared, refilled with the 21 maxsequence updates,
 * and sent to executeSql a second time. The sequence reset therefore sees the newly inserted
 * applicationauth rows.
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

public class V600_179 extends AutoUpgradeTemplate implements UpgConstants {
    /**
     * The constructors only forward the connection, optional parameter map and output stream to
     * AutoUpgradeTemplate.
     */
    public V600_179(Connection con) throws Exception {
        super(con);
    }

    public V600_179(Connection con, PrintStream printstream) throws Exception {
        super(con, printstream);
    }

    public V600_179(Connection con, HashMap hashmap, PrintStream printstream) throws Exception {
        super(con, hashmap, printstream);
    }

    /**
     * Records the class name in the inherited scriptFileName field.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_179";
    }

    protected void process() throws Exception {
    	
		// All work is guarded by dbIn being 2; for any other value process does nothing.
		if(this.dbIn == 2)
		{
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
	        ArrayList<String> slist = new ArrayList<String>();
	        // Reads the highest existing id before any inserts. A NULL maximum from an empty table
	        // reads as 0 through getInt, giving a first id of 1.
	        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An ungrouped aggregate always yields one row, so next needs no check here.
			rs.next();
			applicationauthid = rs.getInt(1)+1;
			rs.close();        		
	        try
            {
            	String quotedId = "";
				String sql = "select maxgroupid "
						+ "FROM  maxgroup where   exists   ("
						+ "   SELECT *" 
						+ "    FROM  applicationauth   " 
						+ " WHERE    applicationauth.groupname  = maxgroup.groupname"
						+ "     AND    applicationauth.optionname  = 'READ'"
						+ "     AND    applicationauth.app  = 'PLUSTLOGS'" + "  )";
				
				
				// Returns one maxgroupid for each maxgroup row whose group has at least one READ
				// entry for PLUSTLOGS; EXISTS keeps extra READ rows from producing duplicates.
				rs = st.executeQuery(sql);
        		while(rs.next())
				{

    				quotedId = new StringBuffer().append("'")
                    		.append(rs.getString(1).toUpperCase()).append("'")
                    		.toString();

    				// Each pass uses the counter and then increments it: starting at 801 with
    				// three groups, the statements carry 801, 802 and 803. The inner SELECT
    				// re-checks READ on PLUSTLOGS at run time and narrows to one maxgroupid by
    				// comparing it with the quoted, upper-cased value.
    				slist.add(new StringBuffer()
                    .append("INSERT INTO  applicationauth      ( ")
                    .append("app ,    optionname ,    groupname ,    applicationauthid ")
                    .append(") ")
                    .append(" SELECT    'PLUSTLOGS',    'PLUSTEXMTR',    ")
                    .append("groupname,    ").append(applicationauthid++)
                    .append(" FROM  maxgroup where   exists  ("
                                    + "   SELECT *" 
                                    + "    FROM  applicationauth" + "  "
                                    + " WHERE    applicationauth.groupname  = maxgroup.groupname"
                                    + "     AND    applicationauth.optionname  = 'READ'"
                                    + "     AND    applicationauth.app  = 'PLUSTLOGS'" + "  ) and maxgroupid = ")
                    .append(quotedId).toString());


				}
						

				rs.close();
							
				// If the query returned no groups, executeSql is not called; clearing the list
				// leaves it ready for the sequence updates.
				if(!slist.isEmpty())
                {
					executeSql(slist);
                    slist.clear();
                }
            }
            catch(Exception exception2)
            {
                // Exceptions from the grant step are printed and rethrown, so the sequence updates
                // below do not run.
                exception2.printStackTrace(System.out);
                throw exception2;
            }

            // Realign the reserved sequence values with the current table maxima
            slist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Because the grant inserts ran first, this reset covers the new highest
            // applicationauthid.
            slist.add( "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            slist.add( "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            slist.add( "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull gives 0 when organization has no rows, where a bare max would set maxreserved
            // to NULL; the site, classspec and propertydefault updates do the same.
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

            // The list always holds the 21 updates at this point, so executeSql is always called.
            if(!slist.isEmpty()){
                executeSql(slist);
                slist.clear();
            }
			} finally {
				// Closes the shared statement on both the normal path and the exception path.
				st.close();
			}
		}		

    }
}
