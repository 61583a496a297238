/*
 * Upgrade step that, only when dbIn is 2, adds a STATUS option on PLUSTPOS to each group that
 * already has READ on PLUSTPOS, and then sets many maxsequence counters to their tables' current
 * maximum ids. process takes the highest applicationauthid, numbers one INSERT ... SELECT per
 * qualifying maxgroupid upward from it, and runs them through the inherited executeSql. After that
 * it runs the counter updates through the same list and method. The updates come after the
 * inserts, so the APPLICATIONAUTHID counter includes the new rows. The Statement opened at the
 * start is closed in a finally block.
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
 * The three constructors only forward to AutoUpgradeTemplate. The behaviour lives in init, which
 * names the script, and in process.
 */
public class V600_69 extends AutoUpgradeTemplate implements UpgConstants{

	public V600_69 (Connection con) throws Exception {
		super(con);
	}

	public V600_69 (Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_69 (Connection con, HashMap params, PrintStream out) throws Exception {
		super(con, params, out);
	}

	protected void init () throws Exception {
		scriptFileName = "V600_69";
	}

	protected void process () throws Exception {
		// Nothing below runs unless dbIn equals 2.
		if (dbIn == 2) {
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// An empty applicationauth table makes max return NULL, which getInt reads as 0, so
			// numbering starts at 1. If the maximum is 120, the first STATUS row gets 121.
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			try {
				// Grant the option to every group that may read PLUSTPOS
				rs = st.executeQuery("select maxgroupid FROM  maxgroup " +
							"where   exists   (" +
							"   SELECT *" +
							"    FROM  applicationauth" +
							"   WHERE    applicationauth.groupname  = maxgroup.groupname" +
							"     AND    applicationauth.optionname  = 'READ'" +
							"     AND    applicationauth.app  = 'PLUSTPOS'" +
							"   )");
				// Each maxgroupid returned adds one statement to the list. The rows are only read
				// here; writing waits until the result set is closed.
				while (rs.next()) {
					String str = "'" + rs.getString(1).toUpperCase() + "'";
					// applicationauthid++ embeds the current value and then advances it. With 121
					// as the start and two groups, the statements use 121 and 122 and no id
					// repeats within this run. Each statement selects from maxgroup by the quoted
					// maxgroupid and repeats the READ exists test, so it adds nothing for a group
					// that has lost READ by then.
					list.add("INSERT INTO  applicationauth" +
						"      ( app " +
						",    optionname " +
						",    groupname " +
						",    applicationauthid " +
						")" +
						"  SELECT    'PLUSTPOS'" +
						",    'STATUS'" +
						",    groupname" +
						",    "+applicationauthid++ +
						" FROM  maxgroup " +
						"where   exists   (" +
						"   SELECT *" +
						"    FROM  applicationauth" +
						"   WHERE    applicationauth.groupname  = maxgroup.groupname" +
						"     AND    applicationauth.optionname  = 'READ'" +
						"     AND    applicationauth.app  = 'PLUSTPOS'" +
						"   ) and maxgroupid = " +str
						);
				}
				rs.close();
				// With no READ holders the list is empty and executeSql is not called. The list is
				// cleared after running so that only the sequence updates follow.
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}
			}catch(Exception e) { 
				// Failures are printed and rethrown, so the sequence updates do not run.
				e.printStackTrace(System.out);
				throw e;
			}
			// Resynchronize the sequence counters with the current maximum ids
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxmenuid) from maxmenu) "+
				 "where tbname='MAXMENU' and name='MAXMENUID'");
			// Queued after the STATUS inserts, this sets the APPLICATIONAUTHID counter to the new
			// maximum, 122 in the two-group example.
			list.add("update maxsequence set maxreserved="+
				 "(select max(applicationauthid) from applicationauth) "+
				 "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(sigoptionid) from sigoption) "+
				 "where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(appdoctypeid) from appdoctype) "+
				 "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxappsid) from maxapps) "+
				 "where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxgroupid) from maxgroup) "+
				 "where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxattributeid) from maxattribute) "+
				 "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so tbname is what
			// tells the two rows apart. The same holds for the MAXOBJECT pair and the
			// MAXVIEWCOLUMN pair.
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxattributeid) from maxattributecfg) "+
				 "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// The ORGANIZATION, SITE, CLASSSPEC and PROPERTYDEFAULT updates are the only four that
			// use isnull, which gives 0 instead of null when their table has no rows.
			list.add("update maxsequence set maxreserved="+
				 "(select isnull(max(organizationid),0) from organization) "+
				 "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxobjectid) from maxobject) "+
				 "where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxobjectid) from maxobjectcfg) "+
				 "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(contractdefaultid) from contractdefault) "+
				 "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(propertyassocid) from propertyassoc) "+
				 "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(synonymdomainid) from synonymdomain) "+
				 "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved="+
				 "(select isnull(max(siteuid),0) from site) "+
				 "where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved="+
				 "(select isnull(max(classspecid),0) from classspec) "+
				 "where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxvarsid) from maxvars) "+
				 "where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(autokeyid) from autokey) "+
				 "where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxviewcolumnid) from maxviewcolumn) "+
				 "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved="+
				 "(select max(maxviewcolumnid) from maxviewcolumncfg) "+
				 "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved="+
				 "(select isnull(max(propertydefaultid),0) from propertydefault) "+
				 "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// The 21 updates queued above are passed to executeSql in the order they were added.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
			} finally {
				// The finally block closes the Statement whether process ends normally or through
				// the exception rethrown by the catch.
				st.close();
			}
		}
	}
}
