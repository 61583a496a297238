/*
 * Registers the WORKORDER attributes PLUSTCMPNUM and PLUSTLOCK as columns of the WOACTIVITY,
 * WOCHANGE and WORELEASE views, writing rows into both maxviewcolumn and maxviewcolumncfg. The
 * constructors pass the connection, optional parameter map and log stream to AutoUpgradeTemplate,
 * init sets the script name, and process does the data work. process finds the matching
 * maxattribute and maxattributecfg rows and builds one INSERT ... SELECT per row in the SQL
 * dialect picked by dbIn. It runs each batch through executeSql. Two local counters, seeded from
 * the current maximum ids, supply explicit keys in the dbIn 2 branch, which ends by realigning
 * maxsequence.maxreserved with the new table maxima.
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
 * con, dbIn, scriptFileName and executeSql are used but not declared in this class, so they come
 * from AutoUpgradeTemplate or UpgConstants. The class adds no fields of its own, and all of its
 * state during an upgrade lives in locals of process.
 */
public class V600_331 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Minimal constructor. Only the JDBC connection is supplied, so any logging or parameter
	 * defaults are whatever the template sets up.
	 */
	public V600_331(Connection connection)
		throws Exception
	{
		// The template stores the connection. process later reads it as con and calls
		// createStatement on it.
		super(connection);
	}

	/**
	 * Variant that also takes the stream the template should write its log output to.
	 */
	public V600_331(Connection connection, PrintStream logPs)
		throws Exception
	{
		// Both arguments go straight to the template, and this class keeps no copy of either.
		super(connection, logPs);
	}

	/**
	 * Full constructor that also takes a parameter map. This class never reads the map itself; it
	 * is handed to the template unchanged.
	 */
	public V600_331(Connection connection, HashMap params, PrintStream logPs)
		throws Exception
	{
		// The map and stream are forwarded as given.
		super(connection, params, logPs);
	}

	/**
	 * Template hook. It sets the name this upgrade step is known by and does no database work.
	 */
	protected void init()
		throws Exception
	{
		// The name matches the class name, so log output and any bookkeeping the template keeps
		// can be tied back to this class.
		scriptFileName = "V600_331";
	}

	/**
	 * Runs twelve query-and-insert blocks: three view names, times two source tables (maxattribute
	 * then maxattributecfg), times two attributes (PLUSTCMPNUM then PLUSTLOCK). Each block reads
	 * attribute ids, buffers one INSERT per id in list, and then executes and clears the buffer.
	 * Any SQL failure propagates as an Exception after the finally block closes the statement.
	 */
	protected void process()
		throws Exception
	{
		// Next explicit key for maxviewcolumn rows. It is shared by all six maxviewcolumn blocks
		// and advanced only in the dbIn 2 branches, so keys keep rising across the three view
		// names.
		int maxviewcolumnid = 0;
		// Separate counter for maxviewcolumncfg rows. It is also only advanced in dbIn 2 branches
		// and is carried across the six maxviewcolumncfg blocks.
		int maxviewcolumncfgid = 0;
		// A single Statement serves every read query in this method. Running a new query on it
		// replaces the previous result set, and the finally block closes it even when a query or
		// executeSql throws.
		Statement st = con.createStatement();
		try {
		ResultSet rs = null;
		// Buffer of SQL text for the current block. It is cleared after every executeSql call so
		// that no statement is run twice by a later block.
		ArrayList list = new ArrayList();
		// MAX over the whole table gives the highest key in use before this script adds anything.
		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
		// An aggregate query always returns exactly one row, so next() is not checked here.
		rs.next();
		// On an empty table MAX yields SQL NULL, which getInt reports as 0, so the counter starts
		// at 1. With a current maximum of 500 the counter holds 501. Because the branches
		// pre-increment, the first explicit key written is 502.
		maxviewcolumnid = rs.getInt(1) + 1;
		rs.close();

		// maxviewcolumncfg stores its key in a column that is also named maxviewcolumnid. It is
		// read separately because the two tables number their rows independently.
		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		rs.next();
		// Same rule as above: an empty maxviewcolumncfg yields 0 + 1 = 1.
		maxviewcolumncfgid = rs.getInt(1) + 1;
		rs.close();

		// Block 1 of 12: collect every maxattribute id for WORKORDER.PLUSTCMPNUM. If none exist,
		// the loop adds nothing and the later empty check skips execution.
		rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM'");

		while(rs.next()) 
		{
			// The id is spliced into SQL text. For dbIn 3 it goes in bare, so id 1234 becomes
			// 1234. For every other dbIn value it is wrapped in single quotes, so it becomes
			// '1234'.
			String maxattributeid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			// The dbIn 2 branch writes the key as a literal taken from the local counter, not from
			// a database sequence.
			if(dbIn == 2) {
					// The insert copies columnname into both viewcolumnname and tablecolumnname,
					// copies entityname into tablename, and sets samestorageas to null. It filters
					// again on object, attribute and id so that each statement copies the row
					// found by the outer query.
					list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   " + ++maxviewcolumnid +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// This branch takes keys from maxviewcolumnseq using the sequence.nextval syntax,
				// so the local counter is left untouched.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   maxviewcolumnseq.nextval"  +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// This branch uses the NEXTVAL FOR sequence syntax. samestorageas is left out of
				// the column list, so it is not set by this insert.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNSEQ" + 
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// The read cursor is closed before the buffered inserts run, so writes never happen while
		// this result set is still being iterated.
		rs.close();
		
		// Skipping an empty buffer avoids calling executeSql with no statements when the attribute
		// is absent.
		if (!list.isEmpty())
		{
		executeSql(list);
		// Clearing here is what stops block 1's inserts from being sent again with block 2.
		list.clear();
		}

		// Block 2: the same pattern for PLUSTLOCK in maxattribute, still for view WOACTIVITY.
		rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK'");

		while(rs.next()) 
		{
			// Same quoting rule as block 1: bare for dbIn 3, single-quoted otherwise.
			String maxattributeid =(dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// The counter continues from block 1. If block 1 used key 502, this block's
					// first key is 503.
					list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   " + ++maxviewcolumnid +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// Sequence-based key. It relies on maxviewcolumnseq being ahead of existing keys,
				// because this branch never consults the counter.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   maxviewcolumnseq.nextval"  +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// Same column list without samestorageas as in block 1's NEXTVAL FOR branch.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNSEQ" + 
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// Close the block 2 cursor before writing.
		rs.close();
		// Execute and reset only when block 2 produced statements.
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}
		// Block 3: the configuration side. Ids come from maxattributecfg, and rows go to
		// maxviewcolumncfg.
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM'");

		while(rs.next()) 
		{
			// The quoting rule is unchanged for the cfg table's ids.
			String maxattributeid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// Unlike the maxviewcolumn inserts, this one also copies the source row's
					// changed value, and its key comes from maxviewcolumncfgid rather than
					// maxviewcolumnid.
					list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
						"   " + ++maxviewcolumncfgid +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// This branch draws cfg keys from maxviewcolumncfgseq, a different sequence from
				// the one used for maxviewcolumn.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   maxviewcolumncfgseq.nextval"  +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// Uses the NEXTVAL FOR syntax on MAXVIEWCOLUMNCFGSEQ, and again omits
				// samestorageas.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ" + 
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// Close the cfg cursor before running its inserts.
		rs.close();
		
		// Empty when maxattributecfg has no PLUSTCMPNUM row for WORKORDER.
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}

		// Block 4: PLUSTLOCK rows from maxattributecfg, still for WOACTIVITY.
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK'");

		while(rs.next()) 
		{
			// Same quoting rule as before.
			String maxattributeid =(dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// The cfg counter continues from block 3, so the two attributes receive
					// consecutive cfg keys.
					list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
						"   " + ++maxviewcolumncfgid +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// Sequence branch for the cfg table, with changed carried over from the source
				// row.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   maxviewcolumncfgseq.nextval"  +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// Same cfg insert without samestorageas.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOACTIVITY', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ" + 
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// This is the end of the WOACTIVITY pass, covering four blocks and both target tables.
		rs.close();
		// Each batch runs as soon as its block finishes, so a failure here leaves the earlier
		// batches' inserts already issued.
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}	
	
		// Block 5 starts the WOCHANGE pass. It repeats the four queries of the WOACTIVITY pass,
		// and only the literal view name differs.
		rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM'");

		while(rs.next()) 
		{
			// Same id quoting as the WOACTIVITY pass.
			String maxattributeid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// The counter keeps rising from the WOACTIVITY pass. With one row per
					// attribute and a start of 501, WOACTIVITY used 502 and 503, so this row gets
					// 504.
					list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   " + ++maxviewcolumnid +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// The sequence branch needs no coordination with the earlier passes, because each
				// nextval is drawn fresh.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   maxviewcolumnseq.nextval"  +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// Same NEXTVAL FOR form, with view name WOCHANGE.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"  entityname, " + 
						"   columnname, " + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNSEQ" + 
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// Close before executing the WOCHANGE PLUSTCMPNUM inserts.
		rs.close();
		// Skip when there is nothing to insert, and clear the buffer afterwards.
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}
		// Block 6: PLUSTLOCK from maxattribute for WOCHANGE.
		rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK'");

		while(rs.next()) 
		{
			String maxattributeid =(dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// The next key after block 5's key; in the example above that is 505.
					list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   " + ++maxviewcolumnid +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// Sequence-keyed variant for WOCHANGE.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   maxviewcolumnseq.nextval"  +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// Variant without samestorageas for WOCHANGE.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNSEQ" + 
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// Close the block 6 cursor.
		rs.close();
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}
		// Block 7: cfg rows for PLUSTCMPNUM, view WOCHANGE.
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM'");

		while(rs.next()) 
		{
			String maxattributeid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// The cfg counter continues from the WOACTIVITY cfg blocks, and changed is
					// copied from maxattributecfg.
					list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
						"   " + ++maxviewcolumncfgid +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// cfg sequence branch for WOCHANGE.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   maxviewcolumncfgseq.nextval"  +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// cfg branch without samestorageas for WOCHANGE.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ" + 
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// Close and then flush block 7.
		rs.close();
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}

		// Block 8: cfg rows for PLUSTLOCK, view WOCHANGE.
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK'");

		while(rs.next()) 
		{
			String maxattributeid =(dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// The next cfg key after block 7's.
					list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
						"   " + ++maxviewcolumncfgid +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// cfg sequence branch.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   maxviewcolumncfgseq.nextval"  +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// cfg branch using NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WOCHANGE', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ" + 
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// This ends the WOCHANGE pass.
		rs.close();
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}
	
		// Block 9 starts the WORELEASE pass, with the same four queries again.
		rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM'");

		while(rs.next()) 
		{
			// Same quoting as every earlier block.
			String maxattributeid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// Continuing the one-row-per-attribute example, WOCHANGE ended at 505, so this
					// key is 506. Across all three views the counter then reaches 507.
					list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   " + ++maxviewcolumnid +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// Sequence branch for WORELEASE.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   maxviewcolumnseq.nextval"  +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// Branch without samestorageas for WORELEASE.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNSEQ" + 
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
		
			}
		}
		// Close and flush block 9.
		rs.close();
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}
		// Block 10: PLUSTLOCK from maxattribute for WORELEASE.
		rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK'");

		while(rs.next()) 
		{
			String maxattributeid =(dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// This is the last use of maxviewcolumnid. Its final value is the highest key
					// written to maxviewcolumn.
					list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   " + ++maxviewcolumnid +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// Sequence branch.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   maxviewcolumnseq.nextval"  +
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// NEXTVAL FOR branch.
				list.add("INSERT INTO  maxviewcolumn " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNSEQ" + 
						" FROM  maxattribute where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// Close the block 10 cursor.
		rs.close();
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}
		// Block 11: cfg rows for PLUSTCMPNUM, view WORELEASE.
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM'");

		while(rs.next()) 
		{
			String maxattributeid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// cfg counter, carried over from the WOACTIVITY and WOCHANGE cfg blocks.
					list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
						"   " + ++maxviewcolumncfgid +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// cfg sequence branch.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   maxviewcolumncfgseq.nextval"  +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// cfg NEXTVAL FOR branch.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ" + 
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTCMPNUM' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// Close and flush block 11.
		rs.close();
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}

		// Block 12, the last one: cfg rows for PLUSTLOCK, view WORELEASE.
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK'");

		while(rs.next()) 
		{
			String maxattributeid =(dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
			if(dbIn == 2) {
					// This is the last use of maxviewcolumncfgid.
					list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
						"   " + ++maxviewcolumncfgid +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			} else if(dbIn == 1) {

				// cfg sequence branch.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   samestorageas , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   null, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   maxviewcolumncfgseq.nextval"  +
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
					
			} else if(dbIn == 3) {

				// cfg NEXTVAL FOR branch.
				list.add("INSERT INTO  maxviewcolumncfg " +
						"     ( viewname , " + 
						"   viewcolumnname , " + 
						"   tablename , " + 
						"   tablecolumnname , " + 
						"   changed , " + 
						"   maxviewcolumnid" + 
						" ) " +
						" SELECT " + 
						"   'WORELEASE', " + 
						 "   columnname, " + 
						"   entityname, " + 
						"   columnname, " + 
						"   changed," + 
					    "   NEXTVAL FOR MAXVIEWCOLUMNCFGSEQ" + 
						" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND	attributename  = 'PLUSTLOCK' and maxattributeid = " +
					maxattributeid);	
			}
		}
		// After this flush, every view column row for the three views exists.
		rs.close();
		if (!list.isEmpty())
		{
		executeSql(list);
		list.clear();
		}
	
		// Runs only for dbIn 2, the branch that wrote literal keys without any sequence. It must
		// come after all twelve blocks so the recomputed maxima include the rows just inserted.
		if (dbIn == 2)
		{
			// Each statement sets maxreserved for one table and key column to the table's current
			// maximum key. Rows that do not match the given tbname and name pair are left
			// unchanged.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull turns the SQL NULL that MAX returns for an empty organization table into 0.
			// The same form is used for site, classspec and propertydefault.
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			// Picks up the keys this script assigned to maxviewcolumn. In the earlier example that
			// is 507.
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			// Same for the cfg table. MAX is taken over maxviewcolumncfg's own maxviewcolumnid
			// column, which is where maxviewcolumncfgid values were written.
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");			
			// The list was cleared by the last block, so at this point it holds only the
			// maxsequence updates, and it is never empty.
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
		}
		} finally {
			// Closing the shared statement in finally releases it whether process completes or
			// fails partway through the blocks.
			st.close();
		}
	}
}
