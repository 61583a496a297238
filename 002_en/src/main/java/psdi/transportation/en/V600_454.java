/*
 * Upgrade step that, after the inherited init, adds the PLUSTVEND application to the INVENTOR
 * module menu.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_454 extends AutoUpgradeTemplateIS
{
  public V600_454(Connection con)
    throws Exception
  {
    super(con);
  }
  public V600_454(Connection con, PrintStream ps) throws Exception {
    super(con, ps);
  }
  public V600_454(Connection con, HashMap params, PrintStream ps) throws Exception {
    super(con, params, ps);
  }
  protected void init() throws Exception {
    this.scriptFileName = "V600_454";
    super.init();
    // The position comes from menuGetNextPosition for the INVENTOR module, with "1801" passed as
    // its third argument, and it is computed before menuAddRow runs.
    menuAddRow("MODULE", "INVENTOR", "APP", "PLUSTVEND", menuGetNextPosition("MODULE", "INVENTOR", "1801"), "0", null);
   }
}
