/*
 * Grants option 'PLUSTREQL' on app 'PLUSTQRP' to each group that already holds 'READ' on that app,
 * with one INSERT per group. For dbIn 2 it then resets maxreserved in maxsequence from current
 * table maxima. The key source depends on dbIn: 2 writes numbers counted in Java, 1 uses
 * applicationauthseq in the .nextval form, and 3 uses NEXTVAL FOR APPLICATIONAUTHSEQ. Any other
 * value queues no grant. The grant list runs through the inherited executeSql before the
 * maxsequence list is built.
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

public class V600_320 extends AutoUpgradeTemplate implements UpgConstants {
	
	public V600_320(Connection connection) throws Exception {
		super(connection);
	}

	public V600_320(Connection connection, PrintStream out) throws Exception {
		super(connection, out);
	}

	public V600_320(Connection connection, HashMap hashmap, PrintStream out) throws Exception {
		super(connection, hashmap, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_320";
	}

	/**
	 * Unlike a script limited to one dbIn, this body runs for every dbIn; only the key expression
	 * and the later maxsequence step depend on it.
	 */
	protected void process() throws Exception {


		int applicationauthid = 0;
			Statement statement = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqls = new ArrayList();
			rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// getInt reads a NULL max as 0. With a current max of 40 the counter starts at 41, and
			// the ++ before use in the dbIn 2 branch gives the first group 42 and the next 43.
			applicationauthid = rs.getInt(1)+1;
			rs.close();
				// The INSERTs repeat this EXISTS test and add a match on the maxgroupid read here,
				// so each statement inserts only for its own group.
				rs = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTQRP' \t)");
				while (rs.next()) {
					String maxgroupid = rs.getString(1).toUpperCase();
					// Quotes are added for every dbIn except 3; under 3 the id goes into the WHERE
					// clause as a bare value.
					maxgroupid = (dbIn!=3?"'":"")+maxgroupid+(dbIn!=3?"'":"");
					// The three branches differ only in the key expression. A dbIn outside 1 to 3
					// adds nothing, so the list stays empty and executeSql is skipped.
					if (dbIn==2) {
					sqls.add(  "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'PLUSTREQL',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTQRP' \t) and maxgroupid = "+maxgroupid);
					}
					else if (dbIn==1)
						sqls.add(  "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'PLUSTREQL',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTQRP' \t) and maxgroupid = "+maxgroupid);
					else if (dbIn==3)
						sqls.add(  "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'PLUSTREQL',    groupname,    NEXTVAL FOR APPLICATIONAUTHSEQ FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTQRP' \t) and maxgroupid = "+maxgroupid);
				}
			    // The result set is closed before executeSql runs, so the Statement is free again.
			    rs.close();
			    // Clearing after the run lets the same list be reused for the maxsequence updates.
			    if (!sqls.isEmpty()) {
			        executeSql(sqls);
			    	sqls.clear();
			    }

			    // Only dbIn 2 wrote keys as literals rather than drawing them from a database
			    // sequence, so only there are the maxsequence counters moved.
			    if (dbIn==2) {
			sqls.add( "update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			// This update runs after the grants, so it picks up the highest key just inserted.
			sqls.add( "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			sqls.add( "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			sqls.add( "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// isnull stores 0 for an empty table; the unwrapped updates store the NULL that max
			// returns there.
			sqls.add( "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

			sqls.add( "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

			sqls.add( "update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			
		    if (!sqls.isEmpty()) {
		        executeSql(sqls);
		    	sqls.clear();
		    }
			}
			} finally {
				// Runs whether process ends normally or throws.
				statement.close();
			}
	}

	
}
