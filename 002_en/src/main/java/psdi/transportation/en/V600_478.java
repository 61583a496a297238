/*
 * Upgrade step that removes the LDKEY attribute from object PLUSTWOASSET in both maxattribute and
 * maxattributecfg. It renumbers the later attributes to close the gap. init names the script and
 * lists PLUSTALIASVIEW in the inherited changeViews.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_478 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_478(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_478(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_478(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_478";
		changeViews = new String[]
		{ "PLUSTALIASVIEW" };
	}

	/**
	 * The same lookup, delete and renumber steps run on each table in turn. A table without an
	 * LDKEY row is left untouched.
	 */
	protected void process() throws Exception
	{
		Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;
		rs = st.executeQuery(
				"select attributeno from maxattribute where objectname = 'PLUSTWOASSET' and attributename = 'LDKEY'");
		if (rs.next())
		{
			int attrno = rs.getInt(1);
			executeSql(
					"delete from maxattribute where objectname = 'PLUSTWOASSET' and attributename = 'LDKEY'");
			// Runs after the delete, so only the attributes positioned after LDKEY shift down by
			// one. If LDKEY held position 7, attribute 8 becomes 7 and attribute 9 becomes 8.
			executeSql(
					"update maxattribute set attributeno = attributeno - 1 where objectname = 'PLUSTWOASSET' and attributeno > "
							+ attrno);
		}
		rs.close();
		rs = st.executeQuery(
				"select attributeno from maxattributecfg where objectname = 'PLUSTWOASSET' and attributename = 'LDKEY'");
		if (rs.next())
		{
			int attrno = rs.getInt(1);
			executeSql(
					"delete from maxattributecfg where objectname = 'PLUSTWOASSET' and attributename = 'LDKEY'");
			// The same shift for the cfg table, using the position read from that table, which may
			// differ from the one in maxattribute.
			executeSql(
					"update maxattributecfg set attributeno = attributeno - 1 where objectname = 'PLUSTWOASSET' and attributeno > "
							+ attrno);
		}
		rs.close();

		}
		finally
		{
			st.close();
		}
	}

}
