/*
 * Grants the PLUSTLOGS option SM20 to each group that already holds READ on PLUSTLOGS, then sets
 * maxsequence's reserved values to the current highest ids of a fixed list of tables. process does
 * this only when dbIn is 2. It takes the highest applicationauthid as a starting point and queues
 * one INSERT per qualifying group with consecutive ids. It sends those through executeSql, then
 * sends the sequence updates as a separate batch. Running the updates second lets the
 * APPLICATIONAUTHID entry include the inserted rows.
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

public class V600_197 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_197( Connection con, PrintStream out ) throws Exception
	{
		super(con, out);
	}

	public V600_197( Connection con ) throws Exception
	{
		super(con);
	}

	public V600_197( Connection con, HashMap paramHashMap, PrintStream out ) throws Exception
	{
		super( con, paramHashMap, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_197";
	}

	protected void process() throws Exception
	{
		// Any other dbIn value leaves the database untouched.
		if( dbIn==2 )
		{
			int		applicationauthid = 0;
			// Both queries share this Statement, and the finally block closes it whether or not a
			// query or executeSql throws.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList	lsql = new ArrayList();

			// Get next avaliable id
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// A max query always yields one row. When applicationauth is empty the value is SQL
			// NULL, getInt returns 0 and the first id is 1; with a max of 40 it is 41.
			applicationauthid = rs.getInt(1) + 1;
			rs.close();

			// Perform insert
			try
			{
				// Grant access to all groups who have READ access to PLUSTLOGS
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  )");
				while( rs.next() )
				{
					// The id is upper-cased, single quotes inside it are doubled and the result is
					// quoted, so A'B is written as 'A''B'.
					String		groupid = "'" + rs.getString(1).toUpperCase().replace("'", "''") + "'";
					// The SELECT repeats the READ test and is limited to one maxgroupid, so each
					// statement adds at most one row and that row gets its own id.
					// applicationauthid++ embeds the current value, then increments it: from 41,
					// three groups get 41, 42 and 43.
					lsql.add(	"INSERT INTO  applicationauth      "  +
								"( app ,    " +
								"optionname ,    " +
								"groupname ,    " +
								"applicationauthid )  " +
								"SELECT    "  +
								"'PLUSTLOGS',    " +
								"'SM20',    " +
								"groupname,    " +
								applicationauthid++ +
								" FROM  maxgroup " +
								"where"  +
								"   exists    "  +
								"("+
								"   SELECT *  " +
								"  FROM  applicationauth   "  +
								"WHERE    "  +
								"applicationauth.groupname  = maxgroup.groupname     " +
								"AND    "  +
								"applicationauth.optionname  = 'READ'     " +
								"AND    "  +
								"applicationauth.app  = 'PLUSTLOGS'  " +
								") and maxgroupid = " + groupid);
				}
				rs.close();

				// If no group qualifies the list is empty and no insert batch runs.
				if(lsql.isEmpty() == false)
				{
					executeSql(lsql);
					// The list is reused below for the sequence updates; clearing it keeps the
					// INSERTs out of that second batch.
					lsql.clear();
				}
			}
			catch(Exception e)
			{
				// A failure here, such as a null maxgroupid, is printed and rethrown, so the
				// maxsequence updates below do not run.
				e.printStackTrace(System.out);
				throw e;
			}

			// Update the index in maxsequence
			lsql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) "
					+ "where tbname='MAXMENU' and name='MAXMENUID'");
			// Each update writes its table's current highest id into maxreserved, on the
			// maxsequence row selected by tbname and name.
			lsql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) "
					+ "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			lsql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) "
					+ "where tbname='SIGOPTION' and name='SIGOPTIONID'");
			lsql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) "
					+ "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) "
					+ "where tbname='MAXAPPS' and name='MAXAPPSID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) "
					+ "where tbname='MAXGROUP' and name='MAXGROUPID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) "
					+ "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) "
					+ "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Only some subqueries use isnull. An empty organization table yields 0 here, whereas
			// a bare max over an empty table leaves maxreserved NULL.
			lsql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) "
					+ "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) "
					+ "where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) "
					+ "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			lsql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) "
					+ "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");	
			lsql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) "
					+ "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			lsql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) "
					+ "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			lsql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) "
					+ "where tbname='SITE' and name='SITEUID'");
			lsql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) "
					+ "where tbname='CLASSSPEC' and name='CLASSSPECID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) "
					+ "where tbname='MAXVARS' and name='MAXVARSID'");
			lsql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) "
					+ "where tbname='AUTOKEY' and name='AUTOKEYID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) "
					+ "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			lsql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) "
					+ "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			lsql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) "
					+ "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			if(lsql.isEmpty() == false)
			{
				executeSql(lsql);
				lsql.clear();
			}
			}
			finally
			{
				st.close();
			}
		}
	}

}
