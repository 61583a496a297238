/*
 * Runs one upgrade step. The two CHANGEBYPARENT same-as non-persistent columns are assigned before
 * base initialization. process() then runs base processing, alters the PLUSTITEMWARRMTR and
 * PLUSTCB columns, and finally adds a rich text search index on LABTRANS.MEMO. Each column alter
 * reads the column's attribute metadata and issues an ALTER statement built for the current
 * platform. Columns that are missing natively are skipped.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.TreeMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_495 extends AutoUpgradeTemplateIS
{
	public V600_495(Connection inCon) throws Exception
	{
		super(inCon);
	}

	public V600_495(Connection inCon, PrintStream inOut) throws Exception
	{
		super(inCon, inOut);
	}

	public V600_495(Connection inCon, HashMap inParam, PrintStream inOut) throws Exception
	{
		super(inCon, inParam, inOut);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_495";

		// Assigned before super.init() runs, so the array is already in place during base
		// initialization.
		sameasNPcolumns = new String[][] 
		{
				{ "PLUSTVS", "CHANGEBYPARENT" }, 
				{ "PLUSTVR", "CHANGEBYPARENT" }
		};

		super.init();
	}

	protected void process() throws Exception
	{
		super.process();
		// These steps run only after base processing has finished. The column alters come before
		// the text search setup.
		alterColumns();
		addTextSearchIndex();
		
	}

	private void addTextSearchIndex() throws Exception
	{
		// When dbIn is 3 no text search work is done. When dbIn is 2 table-level rich text search
		// is enabled before the column index is created, and the other platforms create only the
		// column index.
		if (dbIn != 3)
		{
			// enable rich text search functionalities on labtrans
			if (dbIn == 2)
			{
				enableTableRichTextSearch("LABTRANS");
			}

			// create a rich text index on MEMO column in LABTRANS table
			enableTableColRichTextSearch("LABTRANS", "MEMO", 8);
		}

	}

	private void alterColumns() throws Exception
	{

		// Platform 3 rebuilds both tables whole, while the others alter just the three listed
		// columns natively.
		if (dbIn == 3)
		{
			rebuildTable("PLUSTITEMWARRMTR");

            rebuildTable("PLUSTCB");

		}
		else
		{
			nativeAlterColumnSub("PLUSTITEMWARRMTR", "CONTASSETMETERID");
			nativeAlterColumnSub("PLUSTCB", "GLCREDITACCOUNT");
			nativeAlterColumnSub("PLUSTCB", "GLDEBITACCOUNT");

		}

	}

	// Natively alters a single column from its Maximo metadata.
	protected void nativeAlterColumnSub(String tbname, String name) throws Exception
	{

		HashMap colInfo = null;
		String sql = null;

		try
		{

			TreeMap coltree = util.getAttributeMeta(tbname.toUpperCase(), false, true, false, false, false, null);
			TreeMap attrs = (TreeMap) coltree.get("$MAXATTRIBUTES");
			colInfo = (HashMap) attrs.get(name.toUpperCase());
			if (colInfo == null)
			{
				throw (new Exception(new StringBuffer().append("Count not retrieve metadata for ").append(tbname).append(" ").append(name).append(".").toString()));
			}
		}
		catch (Exception ex)
		{
			throw (new Exception(new StringBuffer().append("Count not retrieve metadata for ").append(tbname).append(" ").append(name).append(".").toString()));
		}

		// A column absent from the database is silently skipped.
		if (util.nativeColumnExists(tbname, name))
		{
			if (dbIn == 1)
			{
				sql = new StringBuffer().append("alter table ").append(tbname.toLowerCase()).append(" modify ").toString();
			}
			else
			{
				sql = new StringBuffer().append("alter table ").append(tbname.toLowerCase()).append(" alter column ").toString();
			}
			// The native nullability is looked up in user_tab_columns, and a null or not null
			// clause is appended only when it disagrees with the REQUIRED metadata.
			if (dbIn == 1)
			{
				// check whether the column is required natively
				String maxMetaRequired = (String) colInfo.get("REQUIRED");
				String oraMetaRequired = sNo;

				if (util.rowFound(new StringBuffer().append("select * from user_tab_columns where table_name = '").append(tbname.toUpperCase()).append("' and column_name = '").append(
						name.toUpperCase()).append("'").append(" and nullable = 'N'").toString()))
				{
					oraMetaRequired = sYes;
				}
				sql = new StringBuffer().append(sql).append(util.buildColumnLine(colInfo, false, false, true)).toString();
				if (!oraMetaRequired.equals(maxMetaRequired))
				{
					if (maxMetaRequired.equals(sYes))
					{
						sql = new StringBuffer().append(sql).append(" not null").toString();
					}
					else
					{
						sql = new StringBuffer().append(sql).append(" null").toString();
					}
				}
			}
			else
			{
				sql = new StringBuffer().append(sql).append(util.buildColumnLine(colInfo, false, true, true)).toString();
			}

			executeSql(sql);
		}
	}
}
