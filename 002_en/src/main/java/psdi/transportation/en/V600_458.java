/*
 * Upgrade step on the plain AutoUpgradeTemplate that lists two new PLUSTPMHIST columns, paired
 * with PM.LASTCOMPDATE and PMMETER.LASTPMWOGENREAD, plus CURRENTCOUNT paired with
 * ASSETMETER.LIFETODATE.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_458 extends AutoUpgradeTemplate
  implements UpgConstants
{
  public V600_458(Connection con)
    throws Exception
  {
    super(con);
  }
  public V600_458(Connection con, PrintStream ps) throws Exception {
    super(con, ps);
  }
  public V600_458(Connection con, HashMap params, PrintStream ps) throws Exception {
    super(con, params, ps);
  }
  protected void init() throws Exception {
    this.scriptFileName = "V600_458";
    // newPColumns holds the two paired additions, while CURRENTCOUNT is kept apart in
    // sameasNPcolumns.
    this.newPColumns = new String[][] { { "PLUSTPMHIST", "LASTCOMPDATE", "PM", "LASTCOMPDATE" }, { "PLUSTPMHIST", "LASTCOUNT", "PMMETER", "LASTPMWOGENREAD" } };

    this.sameasNPcolumns = new String[][] { { "PLUSTPMHIST", "CURRENTCOUNT", "ASSETMETER", "LIFETODATE" } };
  }
}
