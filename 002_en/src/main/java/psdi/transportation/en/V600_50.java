/*
 * Adds an autokey row named PLUSTLOGPROBLOGPROBID, with seed 1001 and langcode EN, for each
 * organization, then resets maxreserved in maxsequence for a fixed set of tables to their current
 * highest id. process does all the work, and only when dbIn equals 2. It reads max(autokeyid) once
 * and hands out consecutive ids from that value while building one INSERT per organization. It
 * runs those inserts first and the maxsequence updates after them, so the updates see the new
 * rows. One Statement serves every query and is closed in a finally block.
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

public class V600_50 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_50(Connection con) throws Exception
	{
		super(con);
	}

	public V600_50(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	public V600_50(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

  protected void init() throws Exception 
	{
		// Only the inherited scriptFileName is set, to the class's own name; nothing else is
		// prepared before process runs.
		scriptFileName = "V600_50";
	}

	protected void process() throws Exception
	{

		/* ------------------------------------------------------------
		 | AUTOKEY ADDITION
		 ----------------------------------------------------------- */
		if (dbIn == 2)
		{
			// Nothing below runs unless dbIn equals 2; for any other value process returns without
			// touching the database. ak_autokeyid holds the next id to hand out.
			int ak_autokeyid = 0;
			Statement ak_st = con.createStatement();
			try
			{
			ResultSet ak_rs = null;
			ArrayList ak_sql = new ArrayList();
			ak_rs = ak_st.executeQuery("select max(autokeyid) from autokey");
			ak_rs.next();
			// getInt returns 0 for a SQL NULL, so an empty autokey table starts the ids at 1; with
			// a current maximum of 40 the first new row gets 41.
			ak_autokeyid = ak_rs.getInt(1)+1;
			ak_rs.close();
			/* IF ORGANIZATION IS FOUND */
			try {
				// A failure while reading or inserting is printed to System.out and rethrown, so
				// the maxsequence updates below do not run.
				ak_rs = ak_st.executeQuery("select organizationid FROM  organization");
				while (ak_rs.next())
				{
					// The organizationid is read as text, uppercased and wrapped in single quotes
					// so it can be spliced into the WHERE clause as a literal.
					String ak_orgid = "'"+ak_rs.getString(1).toUpperCase()+"'";
					// Each INSERT ... SELECT copies orgid from the one matching organization and
					// takes the counter before the postfix increment, so with a start of 41 and
					// two organizations the rows get autokeyid 41 and 42 and the counter ends at
					// 43.
					ak_sql.add("INSERT INTO  autokey      ( autokeyname ,    prefix ,    seed ,    setid ,    orgid ,    siteid ,    langcode ,    autokeyid )  SELECT    'PLUSTLOGPROBLOGPROBID',    NULL,    '1001',    NULL,    orgid,    NULL,    'EN',    "+ak_autokeyid++ +" FROM  organization where organizationid = "+ak_orgid);
				}
				ak_rs.close();
				// The inserts run before the maxsequence updates are queued, and the list is
				// cleared so it can be refilled; with no organizations nothing is executed here.
				if (!(ak_sql.isEmpty())) {executeSql(ak_sql); ak_sql.clear();}
			} catch(Exception e) {
				e.printStackTrace(System.out);
				throw e;
			}
			// Each update sets maxreserved to the current highest id of one table, so it must
			// follow the inserts: after rows 41 and 42 the AUTOKEY entry becomes 42.
			ak_sql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Only some entries wrap max() in isnull(...,0), which records 0 for an empty table;
			// the plain max() entries store NULL in that case.
			ak_sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			ak_sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			ak_sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			ak_sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			ak_sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			if (!(ak_sql.isEmpty())) {executeSql(ak_sql); ak_sql.clear();}
			/* ------------------------------------------------------------
			 | END AUTOKEY ADDITION
			 ----------------------------------------------------------- */
			}
			finally
			{
				// The Statement is closed whether process succeeds or throws; each result set was
				// already closed after its read.
				ak_st.close();
			}
		}
	}
}
