/*
 * When dbIn is 2, copies the sigoption, applicationauth, appdoctype and non-MODULE maxmenu rows of
 * 'CONTWARRTY' into new rows for 'PLUSTIWC', then resets maxreserved in maxsequence. process first
 * reads each table's highest id and adds one. It then builds one INSERT ... SELECT per source row,
 * with the next id written in as a literal, and runs each table's batch through the inherited
 * executeSql before moving to the next table. The maxsequence updates are queued only after all
 * four copies succeed, so their maxima already include the copied rows.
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

public class V600_120 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * The three constructors pass the connection, and optionally the parameter map and output
	 * stream, straight to AutoUpgradeTemplate without adding any state.
	 */
	public V600_120(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_120(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_120(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	/**
	 * Sets the script name and, only when dbIn is 2, a single CONTASSETMETER/PLUSTMETREM pair in
	 * sameasNPcolumns. For any other dbIn value that field is left as the base class has it.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_120";
		if(dbIn == 2)
		{
			sameasNPcolumns = new String[][] {{"CONTASSETMETER","PLUSTMETREM"}};
		}
	}

	protected void process() throws Exception
	{
		// Everything below is skipped unless dbIn is 2, so for other values the script changes no
		// rows.
		if(dbIn == 2)
		{
			// Each counter holds the next id to hand out for its table. It is post-incremented
			// once per generated insert, so ids within a table are consecutive.
			int maxmenuid = 0;
			int applicationauthid = 0;
			int sigoptionid = 0;
			int appdoctypeid = 0;
			Statement statement = con.createStatement();
			ResultSet rs = null;
			ArrayList inserts = new ArrayList();
			try
			{
			// max() on an empty table yields SQL NULL, which getInt returns as 0, so the first id
			// becomes 1. If the current highest maxmenuid is 500, the first copied menu row gets
			// 501, the next 502, and so on. The aggregate always returns one row, so next() is
			// called without a check.
			rs = statement.executeQuery("select max(maxmenuid) from maxmenu");
			rs.next();
			maxmenuid = rs.getInt(1) + 1;
			rs.close();
			rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			rs = statement.executeQuery("select max(sigoptionid) from sigoption");
			rs.next();
			sigoptionid = rs.getInt(1) + 1;
			rs.close();
			rs = statement.executeQuery("select max(appdoctypeid) from appdoctype");
			rs.next();
			appdoctypeid = rs.getInt(1) + 1;
			rs.close();
			// A failure anywhere in the copying is printed and rethrown. The maxsequence updates
			// below do not run, and batches that already ran are not undone here.
			try
			{
				// Each source id is read as text, upper-cased and wrapped in single quotes, then
				// used to pick exactly that one source row in the generated statement. The copied
				// row keeps every other column and only changes app and id.
				rs = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'CONTWARRTY'");
				while (rs.next())
				{
					String sigoptionidSt = "'" + rs.getString(1).toUpperCase() + "'";
					// "+ + sigoptionid++" is string concatenation with a unary plus, so the
					// literal is the counter's value before the increment. For example, 501 is
					// written and the counter then moves to 502.
					inserts.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTIWC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    " + + sigoptionid++ + ",    langcode,    hasld FROM  sigoption where app  = 'CONTWARRTY' and sigoptionid = " + sigoptionidSt);
				}
				rs.close();
				if (!inserts.isEmpty())
				{
					// The list is cleared after each batch because it is reused for the next
					// table. Without the clear, the earlier statements would run again and insert
					// duplicates.
					executeSql(inserts);
					inserts.clear();
				}
				rs = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'CONTWARRTY'");
				while (rs.next())
				{
					String applicationauthidSt = "'" + rs.getString(1).toUpperCase() + "'";
					inserts.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTIWC',    optionname,    " + + applicationauthid++ + " FROM  applicationauth where app  = 'CONTWARRTY' and applicationauthid = " + applicationauthidSt);
				}
				rs.close();
				if (!inserts.isEmpty())
				{
					executeSql(inserts);
					inserts.clear();
				}
				// Rows whose menutype is 'MODULE' are excluded both here and in each generated
				// statement, so only the other menu entries are copied. The ids for maxmenu are
				// drawn from the counter read at the start.
				rs = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'CONTWARRTY'  AND   menutype  != 'MODULE'");
				while (rs.next())
				{
					String maxmenuidSt = "'" + rs.getString(1).toUpperCase() + "'";
					inserts.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTIWC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    " + + maxmenuid++ + " FROM  maxmenu where moduleapp  = 'CONTWARRTY'  AND    menutype  != 'MODULE' and maxmenuid = " + maxmenuidSt);
				}
				rs.close();
				if (!inserts.isEmpty())
				{
					executeSql(inserts);
					inserts.clear();
				}
				rs = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'CONTWARRTY'");
				while (rs.next())
				{
					String appdoctypeidSt = "'" + rs.getString(1).toUpperCase() + "'";
					inserts.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTIWC',    doctype,    " + + appdoctypeid++ + " FROM  appdoctype where app  = 'CONTWARRTY' and appdoctypeid = " + appdoctypeidSt);
				}
				rs.close();
				if (!inserts.isEmpty())
				{
					executeSql(inserts);
					inserts.clear();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace(System.out);
				throw e;
			}
			}
			finally
			{
				// The shared Statement is closed whether the copy succeeds or throws. The
				// maxsequence batch below opens no statement of its own and goes through
				// executeSql.
				statement.close();
			}
			// Each update sets maxreserved to the current highest id of its table, matched on
			// tbname plus column name. Running them after the copy makes the MAXMENU,
			// APPLICATIONAUTH, SIGOPTION and APPDOCTYPE rows cover the ids just assigned.
			inserts.add ("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			inserts.add ("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			inserts.add ("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			inserts.add ("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Only ORGANIZATION, SITE, CLASSSPEC and PROPERTYDEFAULT wrap max() in isnull(...,0).
			// An empty table therefore stores 0 for these, while the other updates get no such
			// default.
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			inserts.add ("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			inserts.add ("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			inserts.add ("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			inserts.add ("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// The list always holds the twenty-one updates at this point, so the check always
			// passes and they run as one executeSql call.
			if (!inserts.isEmpty())
			{
				executeSql(inserts);
				inserts.clear();
			}
		}
	}
}
