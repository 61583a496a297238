/*
 * Reads the largest applicationauthid, then builds one insert for each group holding READ on
 * PLUSTINV. The id source depends on dbIn: a counter kept in Java when dbIn is 2, or the sequence
 * applicationauthseq, written in two different syntaxes, when dbIn is 1 or 3. Any other value
 * builds no inserts. After executeSql runs the inserts, the APPLICATIONAUTHID row of maxsequence
 * is set to the Java counter for every dbIn. A single Statement serves both queries and is closed
 * in finally.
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

// Grants PLUSTVWARR on PLUSTINV to every group that can read PLUSTINV.

public class V600_394 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_394(Connection connection) throws Exception {
		super(connection);
	}

	public V600_394(Connection connection, PrintStream out) throws Exception {
		super(connection, out);
	}

	public V600_394(Connection connection, HashMap params, PrintStream out) throws Exception {
		super(connection, params, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_394";
	}

	protected void process() throws Exception {
		int applicationauthid = 0;
		Statement st = con.createStatement();
		try {
		ResultSet rs = null;
		ArrayList sqlList = new ArrayList();

		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// An empty table gives a NULL max, which getInt reads as 0, so the counter starts at 1.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists " +
							 "\t(  " +
							 "\tSELECT * " +
							 "\tFROM  applicationauth  " +
							 "\tWHERE" +
							 "\t applicationauth.groupname  = maxgroup.groupname " +
							 "\t AND\tapplicationauth.optionname  = 'READ' " +
							 "\t AND\tapplicationauth.app  = 'PLUSTINV' " +
							 "\t)");

		while (rs.next()) {
			// Single quotes are added around the uppercased id unless dbIn is 3. In that case the
			// id goes into the SQL unquoted.
			String maxgroupid = ( dbIn != 3 ? "'" : "") + rs.getString(1).toUpperCase() + (dbIn != 3 ? "'" : "");
			if (dbIn == 2) {
				// The counter is pre-incremented. With a max of 40 it starts at 41, so two groups
				// get ids 42 and 43 and the counter ends at 43.
				sqlList.add("INSERT INTO  applicationauth " +
						 "     ( app , " +
						 "   optionname , " +
						 "   groupname , " +
						 "   applicationauthid " +
						 ") " +
						 " SELECT " +
						 "   'PLUSTINV', " +
						 "   'PLUSTVWARR', " +
						 "   groupname, " +
						 "   " + ++applicationauthid +
						 " FROM  maxgroup where   exists " +
						 "\t(  " +
						 "\tSELECT * " +
						 "\tFROM  applicationauth  " +
						 "\tWHERE" +
						 "\t applicationauth.groupname  = maxgroup.groupname " +
						 "\t AND\tapplicationauth.optionname  = 'READ' " +
						 "\t AND\tapplicationauth.app  = 'PLUSTINV' " +
						 "\t) and maxgroupid = " + maxgroupid);
			} else if (dbIn == 1) {
				// The database sequence supplies each id, so applicationauthid stays at max plus
				// one in this branch.
				sqlList.add("INSERT INTO  applicationauth " +
						 "     ( app , " +
						 "   optionname , " +
						 "   groupname , " +
						 "   applicationauthid " +
						 ") " +
						 " SELECT " +
						 "   'PLUSTINV', " +
						 "   'PLUSTVWARR', " +
						 "   groupname, " +
						 "   applicationauthseq.nextval" +
						 " FROM  maxgroup where   exists " +
						 "\t(  " +
						 "\tSELECT * " +
						 "\tFROM  applicationauth  " +
						 "\tWHERE" +
						 "\t applicationauth.groupname  = maxgroup.groupname " +
						 "\t AND\tapplicationauth.optionname  = 'READ' " +
						 "\t AND\tapplicationauth.app  = 'PLUSTINV' " +
						 "\t) and maxgroupid = " + maxgroupid);
			} else if (dbIn == 3) {
				// The same sequence, in NEXTVAL FOR syntax. The counter again stays unchanged.
				sqlList.add("INSERT INTO  applicationauth " +
						 "     ( app , " +
						 "   optionname , " +
						 "   groupname , " +
						 "   applicationauthid " +
						 ") " +
						 " SELECT " +
						 "   'PLUSTINV', " +
						 "   'PLUSTVWARR', " +
						 "   groupname, " +
						 "   NEXTVAL FOR APPLICATIONAUTHSEQ" +
						 " FROM  maxgroup where   exists " +
						 "\t(  " +
						 "\tSELECT * " +
						 "\tFROM  applicationauth  " +
						 "\tWHERE" +
						 "\t applicationauth.groupname  = maxgroup.groupname " +
						 "\t AND\tapplicationauth.optionname  = 'READ' " +
						 "\t AND\tapplicationauth.app  = 'PLUSTINV' " +
						 "\t) and maxgroupid = " + maxgroupid);
			}
		}

		rs.close();

		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			sqlList.clear();
		}

		// This runs for every dbIn value and writes the Java counter. That is 43 in the two-group
		// dbIn 2 example, but the unchanged max plus one, such as 41, when dbIn is 1 or 3.
		sqlList.add("update maxsequence set maxreserved=" + applicationauthid + " where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		if (!sqlList.isEmpty()) {
            executeSql(sqlList);
            sqlList.clear();
        }
		} finally {
			// Releases the Statement even when a query or executeSql throws.
			st.close();
		}
    }
}
