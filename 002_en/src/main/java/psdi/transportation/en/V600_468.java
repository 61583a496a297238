/*
 * Upgrade step that extends the PLUSTVEND authorizations: every group that already holds READ on
 * PLUSTVEND is granted ten more options, with one batch of INSERT statements per option. init
 * names the script and hands a three-row column table to the inherited template. process does the
 * database work through the connection and the dbIn flag, both inherited from the base class. It
 * reads the highest applicationauthid once; when dbIn is 2 it assigns explicit ids from that
 * counter across all ten batches and then resets the maxsequence row to match, and when dbIn is 1
 * or 3 the ids come from applicationauthseq instead.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Subclass of the industry-solution upgrade template. The three constructors only forward their
 * arguments (connection, optional PrintStream, optional control map) to the matching super
 * constructor and do no work of their own.
 */
public class V600_468 extends AutoUpgradeTemplateIS {

	public V600_468(Connection con) throws Exception {
		super(con);
	}

	public V600_468(Connection con, PrintStream ps) throws Exception {
		super(con,ps);
	}

	public V600_468(Connection connection, HashMap ctlmap, PrintStream ps) throws Exception {
		super(connection, ctlmap, ps);
	}

	/**
	 * Sets up this script's name and the column table before the inherited initialization
	 * finishes.
	 */
	protected void init() throws Exception {
		// The script name is assigned before super.init() runs, so it is already set during the
		// inherited initialization.
		scriptFileName = "V600_468";
		super.init();
		// Three rows of four strings. Each row holds SITE, a PLUSTMTRTOTAL name, the
		// PLUSTMTRIMPRSLTS table and one of its columns (TOTALIMP, TOTALSUCCESS or TOTALERROR).
		// Only the second and fourth entries differ between rows, and the array is not read
		// anywhere in this class.
		sameasNPcolumns = (new String[][] {	
			new String[] {"SITE", "PLUSTMTRTOTALIMP", "PLUSTMTRIMPRSLTS", "TOTALIMP"},
			new String[] {"SITE", "PLUSTMTRTOTALSUC", "PLUSTMTRIMPRSLTS", "TOTALSUCCESS"},
			new String[] {"SITE", "PLUSTMTRTOTALFAIL", "PLUSTMTRIMPRSLTS", "TOTALERROR"},
		});

	}

	/**
	 * Runs ten query-then-insert passes that share one Statement, one list of SQL strings and one
	 * id counter. The finally block closes the Statement even when a query or executeSql throws.
	 */
	protected void process() throws Exception {
		ArrayList list;
		Statement st;
		ResultSet rs;
		String group;
		// Running id counter used only by the dbIn 2 branches. It is shared by all ten passes, so
		// no literal id repeats between options.
		int applicationauthid = 0;
		st = con.createStatement();
		try {
		rs = null;
		list = new ArrayList();

		// Seeds the counter from the highest existing id. On an empty table max returns SQL NULL,
		// which getInt reports as 0, so the counter starts from 0.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1);
		// The counter is incremented here and again by the prefix ++ before each use, so the first
		// literal id is max+2. With max 100, the first DELSELMTR insert gets 102 and the next
		// group gets 103.
		applicationauthid++;
		rs.close();
		// Selects each group that already holds READ on PLUSTVEND. These groups are the ones that
		// receive the DELSELMTR option in this pass.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			// The value is appended without quotes into the WHERE clause below, so the statement
			// expects a numeric id there. Uppercasing leaves digits unchanged.
			group = rs.getString(1).toUpperCase();
			// Each branch builds an INSERT ... SELECT that repeats the READ check and limits it to
			// this one group. The branches differ only in how applicationauthid is filled: a
			// literal from the counter when dbIn is 2, applicationauthseq.nextval when 1, and
			// nextval for applicationauthseq when 3. Any other dbIn value adds nothing, so the
			// list stays empty.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELSELMTR',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELSELMTR',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELSELMTR',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		// The result set is closed before the batch runs. The same Statement is then reused for
		// the next pass's query.
		rs.close();
		// Skipped when no group holds READ or when dbIn matched no branch, so executeSql never
		// receives an empty list. Clearing the list afterwards keeps this batch out of the next
		// one.
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// Same READ query again, this time for DELMTRIMP. The inserts above add only non-READ
		// options, so the set of groups matches the previous pass.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// The counter continues from the last pass. With max 100 and three groups, DELSELMTR
			// took 102 to 104 and DELMTRIMP takes 105 to 107.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELMTRIMP',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELMTRIMP',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELMTRIMP',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		// Closing here before executeSql mirrors the first pass; the cursor is not needed once the
		// statements are built.
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// IMPORTDATA pass, with the same shape and the same group selection as the passes before
		// it.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// With max 100 and three groups, this pass takes ids 108 to 110 when dbIn is 2.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'IMPORTDATA',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'IMPORTDATA',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'IMPORTDATA',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		rs.close();
		// Flushes the IMPORTDATA batch on its own, so a failure here leaves the earlier option
		// batches already executed.
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// EDITORPHAN pass; the groups are again those holding READ on PLUSTVEND.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// The literal id keeps climbing from the IMPORTDATA pass, so with three groups these
			// rows get 111 to 113.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITORPHAN',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITORPHAN',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITORPHAN',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// EDITREC pass, built and flushed like the others.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// With max 100 and three groups, EDITREC rows get 114 to 116 when dbIn is 2.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITREC',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITREC',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITREC',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// DELETESEL pass.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// Continues the shared counter: 117 to 119 for three groups starting from max 100.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELETESEL',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELETESEL',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELETESEL',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// DELETEADJ pass.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// Continues the shared counter: 120 to 122 in the running example.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELETEADJ',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELETEADJ',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'DELETEADJ',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// CREATINTR pass.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// Continues the shared counter: 123 to 125 in the running example.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATINTR',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATINTR',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATINTR',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// CREATEINVO pass.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// Continues the shared counter: 126 to 128 in the running example.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATEINVO',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATEINVO',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATEINVO',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// CREATEPO pass, the last option granted.
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		group = null;
		while(rs.next()) {
			group = rs.getString(1).toUpperCase();
			// Takes the final ids: 129 to 131 in the running example, so the ten passes use 30 ids
			// for three groups.
			if(dbIn == 2)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATEPO',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 1)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATEPO',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
			else if(dbIn == 3)
				list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'CREATEPO',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ").append(group).toString());
		}
		// The last batch is flushed before the maxsequence update, so the update's subquery sees
		// every id written by the ten passes.
		rs.close();
		if(!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		// Ids were assigned by hand here, so resync the maxsequence counter
		if(dbIn == 2) {
			// Sets maxreserved to the highest applicationauthid now in the table, with isnull
			// giving 0 for an empty table. In the running example it stores 131. Only this branch
			// needs the update, because branches 1 and 3 draw their ids from applicationauthseq.
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			if(!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
		} finally {
			// Closes the shared Statement on both normal exit and exception.
			st.close();
		}
	}
}
