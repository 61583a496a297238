/*
 * Adds the WORKORDER attribute PLUSTWORKASSIGN as a column of the WOACTIVITY, WOCHANGE and
 * WORELEASE views, in both maxviewcolumn and maxviewcolumncfg. process() runs six passes. Each
 * pass reads the attribute's id from maxattribute or maxattributecfg, builds one INSERT ... SELECT
 * per returned id in the SQL form chosen by dbIn, and runs that batch through executeSql before
 * the next pass starts. Two counters, seeded from the current table maxima, are shared by all
 * passes, so explicit ids keep rising across the three views. When dbIn is 2, the method ends by
 * setting maxreserved in maxsequence to the current maximum id of each listed table.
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
 * Upgrade script for schema object changes made in V600_316.
 */
public class V600_316 extends AutoUpgradeTemplate implements UpgConstants {
	/**
	 * @see psdi.script.AutoUpgradeTemplate#AutoUpgradeTemplate(java.sql.Connection)
	 */
	public V600_316(java.sql.Connection con) throws Exception {
		super(con);
	}

	/**
	 * @see psdi.script.AutoUpgradeTemplate#AutoUpgradeTemplate(java.sql.Connection,
	 *      PrintStream)
	 */
	public V600_316(java.sql.Connection con, PrintStream printStream)
			throws Exception {
		super(con, printStream);
	}

	/**
	 * @see psdi.script.AutoUpgradeTemplate#AutoUpgradeTemplate(java.sql.Connection,
	 *      HashMap, PrintStream)
	 */
	public V600_316(java.sql.Connection con, HashMap keywords,
			PrintStream printStream) throws Exception {
		super(con, keywords, printStream);
	}

	/**
	 * @see psdi.script.AutoUpgradeTemplate#init()
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_316"; // Use the class name
		// Each row pairs an object name with an attribute name. WORKORDER/PLUSTWORKASSIGN is the
		// same pair that every query in process() looks up in maxattribute and maxattributecfg, so
		// the view columns added there point at this attribute.
		newPColumns = new String[][] {
				{ "WORKORDER", "PLUSTWORKASSIGN" } };
	}

	/**
	 * @see psdi.script.AutoUpgradeTemplate#process()
	 */
	protected void process() throws Exception {
		// One Statement serves every query in process(). Each new executeQuery on it replaces the
		// previous ResultSet, and the finally block closes the Statement whichever step fails.
		Statement stmt1 = con.createStatement();
		try {
		ResultSet rset = null;
		// Collects the INSERTs of one pass; it is executed and cleared after each pass, so no
		// statement is sent twice.
		ArrayList sqlList1 = new ArrayList();
		// These counters are read only by the dbIn == 2 branches, which write explicit ids as
		// literals instead of taking them from a database sequence.
		int nViewColId = 0;
		int nViewCfgId = 0;

		// Get new ids for maxviewcolumn table
		rset = stmt1
				.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
		rset.next();
		// getInt returns 0 for the NULL that max() gives on an empty table, so the counter starts
		// at 1 there. With a current maximum of 500 it holds 501, and the pre-increments in the
		// INSERTs then hand out 502, 503 and so on.
		nViewColId = rset.getInt(1) + 1;
		rset.close();

		// Get new ids for maxviewcolumncfg table
		rset = stmt1
				.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		rset.next();
		// Same seeding for the cfg table, which keeps its own counter because maxviewcolumncfg ids
		// are numbered apart from maxviewcolumn ids.
		nViewCfgId = rset.getInt(1) + 1;
		rset.close();

		// First of six passes, in the order WOACTIVITY, WOCHANGE, WORELEASE. Each view is done
		// once against maxattribute, feeding maxviewcolumn, and once against maxattributecfg,
		// feeding maxviewcolumncfg. Each matching attribute id yields one INSERT ... SELECT.
		rset = stmt1
				.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  )");
		// Rebuilt for each row and appended as the last predicate, so each INSERT ... SELECT
		// copies only the attribute row it was made for; for example, id 123 becomes '123' when
		// quoted, or 123 bare.
		String sWhere = null;
		while (rset.next()) {
			// The id is quoted for every database type except 3
			sWhere = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase()
					+ (dbIn == 3 ? "" : "'");
			// The branches differ in how maxviewcolumnid is filled: dbIn 2 embeds the Java counter
			// as a literal, dbIn 1 uses maxviewcolumnseq.nextval, and dbIn 3 uses NEXTVAL FOR
			// MAXVIEWCOLUMNSEQ. The dbIn 3 form also omits samestorageas instead of inserting
			// null. Any other dbIn value adds nothing. The copied columnname serves as both the
			// view column name and the base table column, and entityname serves as the table.
			if (dbIn == 2)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    "
								+ (++nViewColId)
								+ " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 1)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 3)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,  entityname,    columnname,  NEXTVAL FOR MAXVIEWCOLUMNSEQ FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
		}
		// Closed before executeSql, so the cursor is released before the batch writes to the view
		// tables.
		rset.close();
		if (!sqlList1.isEmpty()) {
			// Runs this pass's batch; clearing the list afterwards means the next pass sends only
			// its own statements.
			this.executeSql(sqlList1);
			sqlList1.clear();
		}

		// The cfg passes also copy the attribute's changed value along with its names, so each
		// maxviewcolumncfg row carries the same flag as its maxattributecfg source.
		rset = stmt1
				.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  )");
		while (rset.next()) {
			sWhere = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase()
					+ (dbIn == 3 ? "" : "'");
			// Here the literal comes from nViewCfgId and the sequences are maxviewcolumncfgseq or
			// MAXVIEWCOLUMNCFGSEQ, which keeps cfg ids apart from those of maxviewcolumn.
			if (dbIn == 2)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    changed,    "
								+ (++nViewCfgId)
								+ " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 1)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 3)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,     tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,   entityname,    columnname,    changed,    NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
		}
		rset.close();
		if (!sqlList1.isEmpty()) {
			this.executeSql(sqlList1);
			sqlList1.clear();
		}

		// WOCHANGE pass. nViewColId continues where the WOACTIVITY pass left it: with one matching
		// attribute and a start of 501, WOACTIVITY got 502 and WOCHANGE gets 503.
		rset = stmt1
				.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  )");
		while (rset.next()) {
			sWhere = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase()
					+ (dbIn == 3 ? "" : "'");
			if (dbIn == 2)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    "
								+ (++nViewColId)
								+ " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 1)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 3)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,   entityname,    columnname,    NEXTVAL FOR MAXVIEWCOLUMNSEQ FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
		}
		rset.close();
		if (!sqlList1.isEmpty()) {
			this.executeSql(sqlList1);
			sqlList1.clear();
		}

		// WOCHANGE cfg pass, which continues nViewCfgId in the same way, so its ids follow those
		// given to WOACTIVITY.
		rset = stmt1
				.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  )");
		while (rset.next()) {
			sWhere = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase()
					+ (dbIn == 3 ? "" : "'");
			if (dbIn == 2)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    changed,    "
								+ (++nViewCfgId)
								+ " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 1)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 3)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,   entityname,    columnname,    changed,    NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
		}
		rset.close();
		if (!sqlList1.isEmpty()) {
			this.executeSql(sqlList1);
			sqlList1.clear();
		}

		// WORELEASE pass, taking the third increment of nViewColId (504 in the example above).
		rset = stmt1
				.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  )");
		while (rset.next()) {
			sWhere = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase()
					+ (dbIn == 3 ? "" : "'");
			if (dbIn == 2)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    "
								+ (++nViewColId)
								+ " FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 1)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    maxviewcolumnseq.nextval FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 3)
				sqlList1
						.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    entityname,    columnname,    NEXTVAL FOR MAXVIEWCOLUMNSEQ FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
		}
		rset.close();
		if (!sqlList1.isEmpty()) {
			this.executeSql(sqlList1);
			sqlList1.clear();
		}

		// Last cfg pass. After it, each of the three views has gained one maxviewcolumncfg row per
		// matching attribute id.
		rset = stmt1
				.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  )");
		while (rset.next()) {
			sWhere = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase()
					+ (dbIn == 3 ? "" : "'");
			if (dbIn == 2)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    changed,    "
								+ (++nViewCfgId)
								+ " FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 1)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
			else if (dbIn == 3)
				sqlList1
						.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    entityname,    columnname,    changed,    NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSTWORKASSIGN'  ) and maxattributeid = "
								+ sWhere);
		}
		rset.close();
		if (!sqlList1.isEmpty()) {
			this.executeSql(sqlList1);
			sqlList1.clear();
		}

		// Resynchronize the reserved maxsequence values with the tables
		if (dbIn == 2) {
			// MAXMENU
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// APPLICATIONAUTH
			sqlList1
					.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			// SIGOPTION
			sqlList1
					.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			// APPDOCTYPE
			sqlList1
					.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			// MAXAPPS
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			// MAXGROUP
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			// MAXATTRIBUTE
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// ORGANIZATION
			sqlList1
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			// MAXOBJECT
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			// MAXOBJECTCFG
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			// CONTRACTDEFAULT
			sqlList1
					.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			// PROPERTYASSOC
			sqlList1
					.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			// SYNONYMDOMAIN
			sqlList1
					.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			// SITE
			sqlList1
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			// CLASSSPEC
			sqlList1
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			// MAXVARS
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			// AUTOKEY
			sqlList1
					.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			// MAXVIEWCOLUMN
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			// MAXVIEWCOLUMNCFG
			sqlList1
					.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			// PROPERTYDEFAULT
			sqlList1
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// Runs only when dbIn is 2, the one case above where ids were written as literals.
			// Setting maxreserved to each table's current maximum, maxviewcolumn and
			// maxviewcolumncfg among them, brings the values held in maxsequence level with the
			// rows now present. The isnull(..., 0) forms store 0 for an empty table. The list
			// holds 21 statements at this point.
			if (!sqlList1.isEmpty()) {
				this.executeSql(sqlList1);
				sqlList1.clear();
			}
		}

		} finally {
			// Runs even when a query or executeSql throws, so the Statement is released on every
			// exit from process().
			stmt1.close();
		}
	}

}
