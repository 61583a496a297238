/*
 * Turns on rich text search for eleven PLUST tables and thirteen of their text columns, using
 * helpers inherited from AutoUpgradeTemplateIS. init runs the parent's setup before naming the SQL
 * script. process does nothing when dbIn is 3. When dbIn is 2 it adds the table-level calls, and
 * for every value other than 3 it makes the column-level calls.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_366 extends AutoUpgradeTemplateIS implements UpgConstants
{
	/**
	 * @param con
	 *            the database connection
	 */
	public V600_366(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * @param con
	 *            the database connection
	 * @param out
	 *            the output console
	 */
	public V600_366(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	/**
	 * @param con
	 *            the database connection
	 * @param map
	 *            the mapping information
	 * @param out
	 *            the output console
	 */
	public V600_366(Connection con, HashMap map, PrintStream out) throws Exception
	{
		super(con, map, out);
	}

	@Override
	protected void init() throws Exception
	{
		// The parent's setup runs first, so the script name assignment below comes after it.
		super.init();

		/**
		 * 1. The name of the SQL file is identical to the class name
		 * 
		 */
		this.scriptFileName = "V600_366";
	}

	@Override
	protected void process() throws Exception
	{
		// A dbIn of 3 returns before any helper call, so neither table-level nor column-level
		// search is enabled.
		if (this.dbIn == 3)
		{
			return;
		}

		if (this.dbIn == 2)
		{
			// For dbIn 2, every table receives its table-level call before any of its columns are
			// handled below. Each table named here also appears in at least one column call.
			enableTableRichTextSearch("PLUSTCB");
			enableTableRichTextSearch("PLUSTCLAIM");
			enableTableRichTextSearch("PLUSTCOMP");
			enableTableRichTextSearch("PLUSTCPREVIEW");
			enableTableRichTextSearch("PLUSTLOGPROB");
			enableTableRichTextSearch("PLUSTPOS");
			enableTableRichTextSearch("PLUSTTEMPLATE");
			enableTableRichTextSearch("PLUSTTPMETER");
			enableTableRichTextSearch("PLUSTTPSPAREPART");
			enableTableRichTextSearch("PLUSTWOASSET");
			enableTableRichTextSearch("PLUSTWPSERV");

		}

		// Each call names a table, a column and a number that differs per column, passed through
		// unchanged. PLUSTCB and PLUSTTEMPLATE each get two columns, with 3 and 4 for PLUSTCB and
		// 2 and 3 for PLUSTTEMPLATE.
		enableTableColRichTextSearch("PLUSTCB", "MEMO", 3);
		enableTableColRichTextSearch("PLUSTCB", "DESCRIPTION", 4);

		enableTableColRichTextSearch("PLUSTCLAIM", "DESCRIPTION", 3);

		enableTableColRichTextSearch("PLUSTCOMP", "DESCRIPTION", 3);

		enableTableColRichTextSearch("PLUSTCPREVIEW", "NOTES", 3);

		enableTableColRichTextSearch("PLUSTLOGPROB", "DESCRIPTION", 3);

		enableTableColRichTextSearch("PLUSTPOS", "DESCRIPTION", 2);

		enableTableColRichTextSearch("PLUSTTEMPLATE", "DESCRIPTION", 2);
		enableTableColRichTextSearch("PLUSTTEMPLATE", "ASSETDESCRIPTION", 3);

		enableTableColRichTextSearch("PLUSTTPMETER", "REMARKS", 3);

		enableTableColRichTextSearch("PLUSTTPSPAREPART", "DESCRIPTION", 3);

		enableTableColRichTextSearch("PLUSTWOASSET", "DESCRIPTION", 2);

		enableTableColRichTextSearch("PLUSTWPSERV", "ACTDESC", 2);

	}

}
