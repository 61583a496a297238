/*
 * Upgrade script that, when dbIn equals 2, grants the DELSELMTR option of PLUSTASSET to every
 * group that already holds READ on PLUSTASSET, then rewrites maxreserved in maxsequence for a
 * fixed set of tables. The constructors pass their arguments to AutoUpgradeTemplate, and init only
 * names the script. process reads the next applicationauthid once and builds one INSERT per
 * qualifying group, each with its own id. It runs that batch through executeSql, then builds and
 * runs the sequence batch on the same list. One Statement serves every query and is closed in
 * finally.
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

public class V600_293 extends AutoUpgradeTemplate implements UpgConstants{

public V600_293(Connection con) throws Exception{
        super(con);
    }
    public V600_293(Connection con, PrintStream out) throws Exception{
        super(con, out);
    }
   
    public V600_293(Connection con, HashMap optionsMap, PrintStream out) throws Exception{
        super(con, optionsMap, out);
    }

    protected void init() throws Exception {
        scriptFileName = "V600_293";
    }
    protected void process() throws Exception {
		// Pass 2: grant DELSELMTR to groups that can read PLUSTASSET and resync the sequences
		
		if (dbIn == 2) {
			
			// Next free applicationauthid, seeded from the table maximum and advanced once per
			// generated INSERT.
			int applicationauthid=0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqlList = new ArrayList();
			/* Get the specified next available sequence id for this table and name */
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// A NULL maximum reads as 0, so ids start at 1 on an empty table; if the maximum is
			// 500 and three groups qualify, they get 501, 502 and 503.
			applicationauthid=rs.getInt(1)+1;
			rs.close();
			try {
				// Selects groups holding READ on PLUSTASSET; each INSERT repeats the same EXISTS
				// test, so a group must still qualify when its insert runs.
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )");
				while (rs.next()){
					// Quoted and upper-cased for direct use as a string literal in the INSERT's
					// WHERE clause.
					String maxgroupid = "'"+rs.getString(1).toUpperCase()+"'";
					// Only maxgroupid travels through Java; groupname is copied from the matching
					// maxgroup row by INSERT ... SELECT, while app and optionname are fixed
					// literals.
					sqlList.add(
							"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    "+"'PLUSTASSET',    'DELSELMTR',    groupname,    " +(applicationauthid++)+ " FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = "+"maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )"+" and maxgroupid = "+maxgroupid );
				}
				rs.close();
				// Skipped when no group qualifies; clearing afterwards lets the resync statements
				// start from an empty list.
				if(!sqlList.isEmpty()){
					executeSql(sqlList);
					sqlList.clear();
				}
			}catch (Exception e) {
				// The error is printed and rethrown, so the resync does not run.
				e.printStackTrace(System.out);
				throw e;
			}
			// Each following statement sets maxreserved for one tbname/name pair to the largest id
			// stored in its table, which includes the applicationauth rows just inserted.
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'"
			);
			// This is the entry the grants move; when at least one group qualified, it ends at the
			// last applicationauthid handed out.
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
			// Two-argument isnull makes an empty organization table give 0; the plain max
			// statements give NULL for an empty table.
			sqlList.add(
					"update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'"
			);
			sqlList.add(
					"update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'"
			);
			// MAXOBJECTCFG reuses the MAXOBJECTID name, so tbname is what tells the two rows
			// apart.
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
			// The list is never empty here, so the whole resync goes through a single executeSql
			// call.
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
