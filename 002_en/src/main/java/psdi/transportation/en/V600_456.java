/*
 * Upgrade step that, after the inherited init, lists fifteen ORGANIZATION columns in
 * sameasNPcolumns, six of them paired with an existing table column. It also defines a variant of
 * changeLength that prints each table, column and length to standard output. That variant applies
 * the same shorter-target rule as the widening step before it but issues no commit of its own.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.TreeMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_456 extends AutoUpgradeTemplateIS
  implements UpgConstants
{
  public V600_456(Connection con)
    throws Exception
  {
    super(con);
  }
  public V600_456(Connection con, PrintStream ps) throws Exception {
    super(con, ps);
  }
  public V600_456(Connection con, HashMap params, PrintStream ps) throws Exception {
    super(con, params, ps);
  }
  protected void init() throws Exception {
    this.scriptFileName = "V600_456";
    super.init();
    // Four-entry rows pair an ORGANIZATION column with an existing one, such as PLUSTTYPE with
    // PLUSTVEND.TYPE and PLUSTSITEID with SITE.SITEID; the other nine rows give no source.
    this.sameasNPcolumns = new String[][] { { "ORGANIZATION", "PLUSTCOUNTOFADJ" }, { "ORGANIZATION", "PLUSTCOUNTOFREC" }, { "ORGANIZATION", "PLUSTPENDING" }, { "ORGANIZATION", "PLUSTTYPE", "PLUSTVEND", "TYPE" }, { "ORGANIZATION", "PLUSTLOCATION", "LOCATIONS", "LOCATION" }, { "ORGANIZATION", "PLUSTGLACCOUNT", "CHARTOFACCOUNTS", "GLACCOUNT" }, { "ORGANIZATION", "PLUSTBINNUM", "INVENTORY", "BINNUM" }, { "ORGANIZATION", "PLUSTCOMPANY", "COMPANIES", "COMPANY" }, { "ORGANIZATION", "PLUSTSITEID", "SITE", "SITEID" }, { "ORGANIZATION", "PLUSTVENDIMPORT" }, { "ORGANIZATION", "PLUSTMTRIMPORT" }, { "ORGANIZATION", "PLUSTTEMPLATENAME" }, { "ORGANIZATION", "PLUSTSTOREROOMSITE" }, { "ORGANIZATION", "PLUSTMETERSITEID" }, { "ORGANIZATION", "PLUSTASYNC" } };
   }

  // Widens each target column (index 2/3) to the length of its source column (index 0/1) when shorter
  protected void changeLength(String[][] columns) throws Exception {
    for (int colCnt = 0; colCnt < columns.length; colCnt++) {
      String[] colInfo = columns[colCnt];

      // The separator and the labeled lines go straight to System.out, whatever PrintStream was
      // given to the constructor.
      System.out.println("=======================================================================");

      System.out.println(new StringBuffer().append("Table 1 : ").append(colInfo[0]).toString());
      System.out.println(new StringBuffer().append("Column 1 : ").append(colInfo[1]).toString());

      TreeMap coltree = this.util.getAttributeMeta(colInfo[0], false, true, false, false, false, null);

      TreeMap attrs = (TreeMap)coltree.get("$MAXATTRIBUTES");
      HashMap colMetaData = (HashMap)attrs.get(colInfo[1]);
      // LENGTH is read as a String from the $MAXATTRIBUTES map of the first table's metadata and
      // is printed before the second lookup.
      String colOrigLength = (String)colMetaData.get("LENGTH");

      System.out.println(new StringBuffer().append("Tamanho 1 : ").append(colOrigLength).toString());

      coltree = this.util.getAttributeMeta(colInfo[2], false, true, false, false, false, null);

      attrs = (TreeMap)coltree.get("$MAXATTRIBUTES");
      colMetaData = (HashMap)attrs.get(colInfo[3]);
      String colLikeLength = (String)colMetaData.get("LENGTH");

      System.out.println(new StringBuffer().append("Table 2 : ").append(colInfo[2]).toString());
      System.out.println(new StringBuffer().append("Column 2 : ").append(colInfo[3]).toString());
      System.out.println(new StringBuffer().append("Tamanho 2 : ").append(colLikeLength).toString());

      String sql = null;

      // Only a target shorter than its source is changed: a target of 8 against a source of 12 is
      // set to 12, while equal or longer targets are left alone.
      if (Integer.parseInt(colLikeLength) < Integer.parseInt(colOrigLength)) {
        // Here the new length is placed inside quotes in the SQL text, and it is written to
        // maxattribute and then to maxattributecfg.
        sql = new StringBuffer().append("update maxattribute set length = '").append(colOrigLength).append("' where objectname = '").append(colInfo[2]).append("' and attributename = '").append(colInfo[3]).append("'").toString();

        executeSql(sql);

        sql = new StringBuffer().append("update maxattributecfg set length = '").append(colOrigLength).append("' where objectname = '").append(colInfo[2]).append("' and attributename = '").append(colInfo[3]).append("'").toString();

        executeSql(sql);
      }
    }
  }
}
