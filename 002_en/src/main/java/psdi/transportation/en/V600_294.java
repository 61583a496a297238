/*
 * Upgrade script that, when dbIn equals 2, lists ASSETMETER.PLUSTSER in newPColumns during init
 * and grants PLUSTMTRCH on PLUSTASSET to every group holding READ there. It also creates a
 * SEQUENCE autokey row for every site, then rewrites maxreserved in maxsequence for a fixed set of
 * tables. The constructors pass their arguments to AutoUpgradeTemplate. process reads the next
 * free applicationauthid and autokeyid before any insert, runs the grants and the autokey rows as
 * two executeSql batches on one shared list, and only then builds and runs the sequence batch. One
 * Statement serves every query and is closed in finally.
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

public class V600_294 extends AutoUpgradeTemplate implements UpgConstants{

public V600_294(Connection con) throws Exception{
        super(con);
    }
    public V600_294(Connection con, PrintStream out) throws Exception{
        super(con, out);
    }
   
    public V600_294(Connection con, HashMap optionsMap, PrintStream out) throws Exception{
        super(con, optionsMap, out);
    }

    /**
     * Besides naming the script, fills newPColumns with rows of table name and column name, but
     * only when dbIn is 2; otherwise this method does not set it.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_294";
		// Initialize the columns to be added to existing tables
        
        if (dbIn == 2) {
            newPColumns=new String[][] {
                    // table name,  column name
                   {"ASSETMETER",  "PLUSTSER"}
            };

        }
    }
    
    protected void process() throws Exception {
		// Pass 2: grant PLUSTMTRCH, add a SEQUENCE autokey per site and resync the sequences
		
		if (dbIn == 2) {
			
			// Both counters are seeded before any insert, and each advances once per generated
			// INSERT into its own table.
			int applicationauthid=0;
			int autokeyid=0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqlList = new ArrayList();
			/* Get the specified next available sequence id for this table and name */
			//applicationauthid
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// With max(applicationauthid) at 500, the first granted group gets 501; a NULL maximum
			// reads as 0 and gives 1.
			applicationauthid=rs.getInt(1)+1;
			rs.close();
			//autokeyid
			rs = st.executeQuery("select max(autokeyid) from autokey");
			rs.next();
			// Seeded from autokey the same way; with a maximum of 70 and two sites, the new rows
			// get 71 and 72.
			autokeyid=rs.getInt(1)+1;
			rs.close();
			try {
				// Same test as the EXISTS clause inside each grant, so a group must hold READ on
				// PLUSTASSET both here and when its insert runs.
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )");
				while (rs.next()){
					String maxgroupid = "'"+rs.getString(1).toUpperCase()+"'";
					// Only maxgroupid is passed in; groupname comes from the matching maxgroup row
					// through INSERT ... SELECT.
					sqlList.add(
							"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    "+"'PLUSTASSET',    'PLUSTMTRCH',    groupname,    " +(applicationauthid++)+ " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = "+"maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )"+" and maxgroupid = "+maxgroupid );
				}
				rs.close();
				// The grants run as their own batch and the list is cleared, so the autokey batch
				// below does not resend them.
				if(!sqlList.isEmpty()){
					executeSql(sqlList);
					sqlList.clear();
				}
				//autokeyid
				rs = st.executeQuery("select siteuid FROM  site"
			            );
				while (rs.next()){
			      // Quoted and upper-cased so it can be placed in the WHERE clause as a string
			      // literal.
			      String siteuid = "'"+rs.getString(1).toUpperCase()+"'";
			      // orgid and siteid are copied from the site row; prefix and setid are null, seed
			      // is 0, and autokeyname 'SEQUENCE' with langcode 'EN' is the same for every
			      // site.
			      sqlList.add(
					"INSERT INTO  autokey      ( prefix ,    seed ,    orgid ,    siteid ,    autokeyname ,    setid ,    langcode ,    autokeyid )  SELECT    "+"null,    0,    orgid,    siteid,    'SEQUENCE',    null,    'EN',    " +(autokeyid++)+ " FROM  site where siteuid = " +siteuid
			      );         
		    }
		    rs.close();
			// Skipped when no site exists; a failure in either batch reaches the catch below,
			// which rethrows and so stops the resync.
			if(!sqlList.isEmpty()){
				executeSql(sqlList);
				sqlList.clear();
		    }

			}catch (Exception e) {
				// The error is printed and rethrown, so the resync does not run.
				e.printStackTrace(System.out);
				throw e;
			}
			
			// From here each statement sets maxreserved for one tbname/name pair to the largest id
			// now in that table, which includes the grant and autokey rows added above.
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'"
			);
			// Moved by the grants above whenever at least one group qualified.
			sqlList.add(
					"update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"
			);
			// Two-argument isnull gives 0 for an empty table, where the plain max statements give
			// NULL.
			sqlList.add(
					"update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'"
			);
			sqlList.add(
							"update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"
				    );			   
			sqlList.add(
					"update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'"
			);  
			// Moved by the autokey rows above whenever a site exists; it then ends at the last
			// autokeyid handed out.
			sqlList.add(
							"update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'"
				    );  
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'"
				   );
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'"
				   );  
			sqlList.add(
					"update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'"
				    );
			// The list is never empty here, so the whole resync runs as one executeSql call.
			if(!sqlList.isEmpty()){
				executeSql(sqlList);	
				sqlList.clear();
				
			}
			
			} finally {
				// Closing the Statement also closes any ResultSet still open on it when an
				// exception escapes.
				st.close();
			}
		}
		
	}
}
