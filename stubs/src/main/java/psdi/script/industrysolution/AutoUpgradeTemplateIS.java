/* Stand-in for the host's psdi.script.industrysolution.AutoUpgradeTemplateIS: plain, written from the add-on's callers. */
package psdi.script.industrysolution;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

/** Base of the upgrade scripts of an industry solution: runs like AutoUpgradeTemplate. */
public abstract class AutoUpgradeTemplateIS extends AutoUpgradeTemplate
{
	public AutoUpgradeTemplateIS(Connection con) throws Exception
	{
		super(con);
	}

	public AutoUpgradeTemplateIS(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public AutoUpgradeTemplateIS(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}
}
