/*
 * Upgrade script that, when dbIn equals 2, gives every organization a TRMETERS row in maxvars with
 * value '1', then rewrites maxreserved in maxsequence for a fixed set of tables. The constructors
 * only hand the connection, options and output stream to AutoUpgradeTemplate, and init names the
 * script. process reads the next maxvars id once and builds one INSERT per organization, each with
 * its own id. It runs that batch through executeSql, and only then builds and runs the sequence
 * batch on the same reused list.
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

public class V600_292 extends AutoUpgradeTemplate implements UpgConstants{

public V600_292(Connection con) throws Exception{
        super(con);
    }
    public V600_292(Connection con, PrintStream out) throws Exception{
        super(con, out);
    }
   
    public V600_292(Connection con, HashMap optionsMap, PrintStream out) throws Exception{
        super(con, optionsMap, out);
    }

    /**
     * Only sets the script name; this script puts nothing into newPColumns.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_292";
    }
    protected void process() throws Exception {
		// Pass 2: add the TRMETERS variable per organization and resync the sequences
		
		if (dbIn == 2) {
			
			// Next free maxvarsid; each generated INSERT takes the current value and then advances
			// it by one.
			int maxvarsid=0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqlList = new ArrayList();
			/* Get the specified next available sequence id for this table and name */
			rs = st.executeQuery("select max(maxvarsid) from maxvars");
			rs.next();
			// getInt returns 0 for a SQL NULL, so an empty maxvars starts at 1; with a current
			// maximum of 41 the first organization gets 42 and the next gets 43.
			maxvarsid=rs.getInt(1)+1;
			rs.close();
			try {
				rs = st.executeQuery("select organizationid FROM  organization");
				while (rs.next()){
					// Upper-cased and wrapped in single quotes so it can go straight into the
					// WHERE clause as a string literal.
					String organizationid = "'"+rs.getString(1).toUpperCase()+"'";
					// INSERT ... SELECT copies orgid from the matching organization row, so orgid
					// never passes through Java; varvalue '1' and a null siteid are fixed, and the
					// id is written in as a literal.
					sqlList.add(
							"INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    "+"'TRMETERS',    '1',    orgid,    null,    " +(maxvarsid++)+ " FROM  organization where organizationid = " +organizationid);
				}
				rs.close();
				// Skipped when there are no organizations; clearing afterwards keeps these inserts
				// out of the sequence batch built below.
				if(!sqlList.isEmpty()){
					executeSql(sqlList);
					sqlList.clear();
				}
			}
			catch (Exception e) {
				// Errors are printed and rethrown.
				e.printStackTrace(System.out);
				// Rethrowing means the sequence batch below is never built or run, so maxsequence
				// is only touched after the inserts succeed.
				throw e;
			}	
			// From here each statement sets maxreserved for one tbname/name pair to the largest id
			// now stored in that table, which counts the maxvars rows just added.
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'"
			);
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
			// MAXATTRIBUTECFG shares the MAXATTRIBUTEID name, so only tbname keeps this row apart
			// from the MAXATTRIBUTE one.
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"
			);
			// Two-argument isnull turns the max of an empty table into 0; statements written
			// without it set maxreserved to NULL when their table is empty.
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
			// This entry moves because of the inserts above and, when at least one organization
			// exists, ends at the last id handed out by maxvarsid++.
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'"
			);  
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
			// The list always holds the statements added above at this point, so the whole resync
			// runs as one executeSql call.
			if(!sqlList.isEmpty()){
				executeSql(sqlList);	
				sqlList.clear();
			}
			} finally {
				// Closing the Statement in finally also releases any ResultSet it still holds open
				// when an exception escapes.
				st.close();
			}
		}


		
	}
}
