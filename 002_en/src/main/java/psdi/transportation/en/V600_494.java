/*
 * Sets up one upgrade step. In init(), base initialization runs first; the step then lists six
 * same-as non-persistent columns, queues one index definition for PLUSTCBSTATUS, and removes any
 * existing index on the same three columns from both the index metadata and the database.
 * process() only delegates to the base class. alterColumns() picks a whole-table rebuild or
 * per-column native alters by platform. nativeAlterColumnSub() builds an ALTER statement from the
 * column's stored attribute metadata.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_494 extends AutoUpgradeTemplateIS
{
	public V600_494(Connection inCon) throws Exception
	{
		super(inCon);
	}

	public V600_494(Connection inCon, PrintStream inOut) throws Exception
	{
		super(inCon, inOut);
	}

	public V600_494(Connection inCon, HashMap inParam, PrintStream inOut) throws Exception
	{
		super(inCon, inParam, inOut);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_494";
		super.init();

		// Setting same-as non-persistent columns
		sameasNPcolumns = new String[][] 
		{
				{ "WOACTIVITY", "PLUSTREPOPEN" },
                { "WOACTIVITY", "PLUSTRECOPEN" },
				{ "WOCHANGE", "PLUSTREPOPEN" },
                { "WOCHANGE", "PLUSTRECOPEN" },
				{ "WORELEASE", "PLUSTREPOPEN" },
				{ "WORELEASE", "PLUSTRECOPEN" }
		};

		// One entry: the index name PLUSTCBSTATUS, the value "1", and the key columns SITEID,
		// COUNTBOOKNUM and CHANGEDATE in that order.
		newIndexArray = new String[][][] { { { "PLUSTCBSTATUS" }, { "1" }, { "SITEID", "COUNTBOOKNUM", "CHANGEDATE" } } };
		// The old index is dropped before base processing creates the new one on the same columns.
		dropPlusTCBStatusIndex();
	}

	protected void process() throws Exception
	{
		super.process();

	}

	private void alterColumns() throws Exception
	{
		

		// When dbIn is 3 the two tables are rebuilt whole; on the other platforms only the three
		// named columns are altered in place.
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


	// Removes the existing PLUSTCBSTATUS index on SITEID, COUNTBOOKNUM and CHANGEDATE.
	private void dropPlusTCBStatusIndex() throws Exception
	{

		// The column list is passed already quoted and comma separated because it is pasted
		// directly into an SQL IN clause.
		String indexName = getIndexNamesForColumn("PLUSTCBSTATUS", "'SITEID','COUNTBOOKNUM','CHANGEDATE'");

		ArrayList list = new ArrayList();

		// When no index matches, nothing is executed, not even the commit.
		if (indexName != null)
		{
			// Metadata rows are matched by the upper-case index name, while the native drop below
			// uses the lower-case name.
			list.add(new StringBuffer().append("delete from maxsysindexes where name = '").append(indexName.toUpperCase()).append("'").toString());
			list.add(new StringBuffer().append("delete from maxsyskeys where ixname = '").append(indexName.toUpperCase()).append("'").toString());

			// Drop index if it exists.
			if (util.nativeIndexExists(indexName, "PLUSTCBSTATUS"))
			{
				// When dbIn is 2 the drop needs the table-qualified form, for example "drop index
				// plustcbstatus.ix1"; the other platforms take the bare name "drop index ix1".
				if (dbIn != 2)
				{
					list.add(new StringBuffer().append("drop index ").append(indexName.toLowerCase()).toString());
				}
				else
				{
					list.add(new StringBuffer().append("drop index plustcbstatus.").append(indexName.toLowerCase()).toString());
				}

			}
			executeSql(list);
			executeSql("commit");
		}
	}


	public String getIndexNamesForColumn(String tbname, String colNames) throws SQLException
	{
		String indexName = null;
		Statement s = null;
		ResultSet rs = null;
		try
		{
			s = util.createStatement();
			// An index qualifies only when it belongs to the given table and exactly 3 of its key
			// rows fall in the column list. The fixed count of 3 ties this method to three-column
			// lists.
			String sql = new StringBuffer().append("select i.name from maxsysindexes i, maxsyskeys k where i.name = k.ixname and i.tbname = '").append(tbname.toUpperCase()).append(
					"'and k.colname in (").append(colNames.toUpperCase()).append(") ").append("group by i.name having count(1) = 3").toString();
			rs = s.executeQuery(sql);
			// If several indexes qualify, the loop keeps the last name returned; if none qualify,
			// null is returned.
			while (rs.next())
			{
				indexName = rs.getString(1);
			}
		}
		finally
		{
			if (s != null)
			{
				s.close();

			}

		}
		return (indexName);
	}

	// Natively alters a single column from its Maximo metadata.
	protected void nativeAlterColumnSub(String tbname, String name) throws Exception
	{

		HashMap colInfo = null;
		String sql = null;

		try
		{

			// Any failure here is replaced by one generic exception, a missing column included, so
			// the original cause is not passed on.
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

		// A column that does not exist natively is skipped without an error.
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
			// The required flag starts at sNo and becomes sYes only when user_tab_columns reports
			// nullable = 'N'. A null clause is appended only when this differs from the REQUIRED
			// metadata. For example, REQUIRED = sYes with a nullable column appends " not null".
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
				// The other platforms pass true as the third argument to buildColumnLine and
				// append no nullability clause of their own.
				sql = new StringBuffer().append(sql).append(util.buildColumnLine(colInfo, false, true, true)).toString();
			}

			executeSql(sql);
		}
	}
}
