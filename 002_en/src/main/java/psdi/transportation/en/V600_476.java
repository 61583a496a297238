/*
 * Upgrade step that adds view-column configuration for PLUSTALIASVIEW, built from the persistent
 * attributes configured for object PLUSTASSETALIAS. init fills inherited settings: the script name
 * and two new ASSET columns. process then reads the highest id of many system tables and copies
 * attribute rows into maxviewcolumncfg in five passes. Each pass collects INSERT statements in one
 * shared list, runs them through the inherited executeSql, and clears the list so the next pass
 * starts empty. The inherited dbIn value chooses one of three SQL dialects for producing each new
 * maxviewcolumnid, and only the dbIn == 2 branch finishes by resynchronizing maxsequence counters.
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

public class V600_476 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_476(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_476(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_476(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	/**
	 * Sets only inherited fields; the template that reads scriptFileName and newPColumns is not
	 * part of this class.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_476";
		// Two rows of four names, both on ASSET: PLUSTALIAS is paired with ASSET.ASSETNUM, and
		// PLUSTALIASDESC with ITEM.DESCRIPTION.
		newPColumns = new String[][]
		{

		{ "ASSET", "PLUSTALIAS", "ASSET", "ASSETNUM" }, { "ASSET", "PLUSTALIASDESC", "ITEM", "DESCRIPTION" } };

	}

	/**
	 * Copies PLUSTASSETALIAS attribute rows into maxviewcolumncfg under view PLUSTALIASVIEW, one
	 * INSERT ... SELECT per matching maxattributeid. The first pass takes every persistent
	 * attribute except the key and description columns. The next four passes add ASSETNUM, ORGID,
	 * SITEID and LANGCODE under the names ASSETNUM1, ORGID1, SITEID1 and LANGCODE1. DESCRIPTION,
	 * DESCRIPTION_LONGDESCRIPTION, HASLD and ALIAS are added by no pass.
	 */
	protected void process() throws Exception
	{

		// Each counter below starts one past its table's current maximum id. Of these, only
		// maxviewcolumncfgid feeds a later statement, and only when dbIn == 2.
		int applicationauthid = 0;
		int maxmenuid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;
		int maxgroupid = 0;

		int maxattributeid = 0;
		int maxattributecfgid = 0;
		int organizationid = 0;
		int maxobjectid = 0;
		int maxobjectcfgid = 0;
		int contractdefaultid = 0;
		int propertyassocid = 0;
		int synonymdomainid = 0;
		int siteuid = 0;
		int classspecid = 0;
		int maxvarsid = 0;
		int autokeyid = 0;
		int maxviewcolumnid = 0;
		int maxviewcolumncfgid = 0;
		int propertydefaultid = 0;
		int worktypeid = 0;
		// One Statement serves every query in sequence, so each ResultSet is closed before the
		// next executeQuery reuses the statement.
		Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;
		ArrayList sql = new ArrayList();
		// max() over an empty table yields SQL NULL, which getInt reads as 0, so an empty table
		// gives 1. A table whose max is 41 gives 42.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxgroupid) from maxgroup");
		rs.next();
		maxgroupid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxattributeid) from maxattribute");
		rs.next();
		maxattributeid = rs.getInt(1) + 1;
		rs.close();
		// The cfg tables keep their ids in the same column names as the base tables
		// (maxattributeid, and below maxobjectid and maxviewcolumnid), so the queries select those
		// names.
		rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
		rs.next();
		maxattributecfgid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(organizationid) from organization");
		rs.next();
		organizationid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxobjectid) from maxobject");
		rs.next();
		maxobjectid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
		rs.next();
		maxobjectcfgid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(contractdefaultid) from contractdefault");
		rs.next();
		contractdefaultid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(propertyassocid) from propertyassoc");
		rs.next();
		propertyassocid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(synonymdomainid) from synonymdomain");
		rs.next();
		synonymdomainid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(siteuid) from site");
		rs.next();
		siteuid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(classspecid) from classspec");
		rs.next();
		classspecid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxvarsid) from maxvars");
		rs.next();
		maxvarsid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(autokeyid) from autokey");
		rs.next();
		autokeyid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
		rs.next();
		maxviewcolumnid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		rs.next();
		maxviewcolumncfgid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
		rs.next();
		propertydefaultid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(worktypeid) from worktype");
		rs.next();
		worktypeid = rs.getInt(1) + 1;
		rs.close();

		// First pass. Each persistent PLUSTASSETALIAS attribute outside the excluded list yields
		// its maxattributeid. The INSERT below then repeats the same filter plus that id, so each
		// statement copies the row for just that id.
		rs = st.executeQuery(
				"select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'   )");
		while (rs.next())
		{
			// The id is spliced into the SQL text as a string.
			String attrId = rs.getString(1).toUpperCase();
			// This branch has no sequence expression, so it writes a literal id from the Java
			// counter. The pre-increment advances the counter before use: with a stored max of 41
			// the counter starts at 42, and the first insert gets 43, the next 44.
			if (dbIn == 2)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    entityname,    columnname,    changed,    "
						+ ++maxviewcolumncfgid
						+ "  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = "
						+ attrId);
			}
			else if (dbIn == 1)
			{
				// This branch takes each id from maxviewcolumncfgseq using the sequence.nextval
				// form, and the Java counter stays unchanged.
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = "
						+ attrId);

			}
			else if (dbIn == 3)
			{
				// This branch uses the "nextval for sequence" form and leaves samestorageas out of
				// the column list instead of inserting null.
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = "
						+ attrId);
			}
		}
		rs.close();
		// Nothing runs when the query found no rows. Clearing after execution keeps this pass's
		// statements from being resent with the next pass.
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		// Second pass: the persistent ASSETNUM attribute is copied under view column name
		// ASSETNUM1, with the table and column taken from the attribute row. The same three
		// dialect branches follow.
		rs = st.executeQuery(
				"select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = 1");
		while (rs.next())
		{
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				// The literal id continues from the shared counter, so ids stay increasing across
				// all five passes. For example, if the first pass used 43 and 44, this insert gets
				// 45.
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ASSETNUM1',    null,    entityname,    columnname,    changed,    "
						+ ++maxviewcolumncfgid
						+ "  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);
			}
			else if (dbIn == 1)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ASSETNUM1',    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);

			}
			else if (dbIn == 3)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ASSETNUM1',    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = 1 and maxattributeid = "
						+ attrId);
			}
		}
		rs.close();
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		// Third pass: the same copy for ORGID, stored as view column ORGID1.
		rs = st.executeQuery(
				"select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = 1");
		while (rs.next())
		{
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ORGID1',    null,    entityname,    columnname,    changed,    "
						+ ++maxviewcolumncfgid
						+ "  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);
			}
			else if (dbIn == 1)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ORGID1',    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);

			}
			else if (dbIn == 3)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ORGID1',    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = 1 and maxattributeid = "
						+ attrId);
			}
		}
		rs.close();
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		// Fourth pass: the same copy for SITEID, stored as view column SITEID1.
		rs = st.executeQuery(
				"select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = 1");
		while (rs.next())
		{
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'SITEID1',    null,    entityname,    columnname,    changed,    "
						+ ++maxviewcolumncfgid
						+ "  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);
			}
			else if (dbIn == 1)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'SITEID1',    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);

			}
			else if (dbIn == 3)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'SITEID1',    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = 1 and maxattributeid = "
						+ attrId);
			}
		}
		rs.close();
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		// Fifth pass: the same copy for LANGCODE, stored as view column LANGCODE1. This is the
		// last pass, after which no attributes are read.
		rs = st.executeQuery(
				"select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = 1");
		while (rs.next())
		{
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 2)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'LANGCODE1',    null,    entityname,    columnname,    changed,    "
						+ ++maxviewcolumncfgid
						+ "  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);
			}
			else if (dbIn == 1)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'LANGCODE1',    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = '1' and maxattributeid = "
						+ attrId);

			}
			else if (dbIn == 3)
			{
				sql.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'LANGCODE1',    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = 1 and maxattributeid = "
						+ attrId);
			}
		}
		rs.close();
		if (!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		// Only the literal-id branch updates maxsequence. Each statement sets maxreserved for one
		// table/column pair to that table's current maximum id, using isnull to turn an empty
		// table into 0. Among them, MAXVIEWCOLUMNCFG then reflects the ids written above.
		if (dbIn == 2)
		{
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			// CONTRACTTYPE is updated here even though no counter for it was read at the start.
			sql.add(
					"update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if (!sql.isEmpty())
			{
				executeSql(sql);
				sql.clear();
			}
		}
		}
		finally
		{
			// Runs even when a query or executeSql throws. Closing the Statement also closes any
			// ResultSet still open on it.
			st.close();
		}
	}
}
