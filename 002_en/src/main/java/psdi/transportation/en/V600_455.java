/*
 * Upgrade step that declares two new persistent tables, PLUSTVENDTEMP and PLUSTVEND, with their
 * columns and unique indexes. After the inherited master script, it widens nine PLUSTVEND columns
 * to match existing columns. init runs super.init() first and then sets the arrays. doMasterScript
 * calls super.doMasterScript() before changeLength, so the PLUSTVEND metadata is read only after
 * the inherited work has run. changeLength writes through executeSql and ends with a commit.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.TreeMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_455 extends AutoUpgradeTemplateIS
  implements UpgConstants
{
  public V600_455(Connection con)
    throws Exception
  {
    super(con);
  }
  public V600_455(Connection con, PrintStream ps) throws Exception {
    super(con, ps);
  }
  public V600_455(Connection con, HashMap params, PrintStream ps) throws Exception {
    super(con, params, ps);
  }

  protected void init() throws Exception {
    this.scriptFileName = "V600_455";
    super.init();

    this.newPTables = new String[] { "PLUSTVENDTEMP", "PLUSTVEND" };

    // Most rows name only a table and a column; the ORGID rows of both tables pair it with
    // ORGANIZATION.ORGID.
    this.colsNewPTables = new String[][] { { "PLUSTVENDTEMP", "PLUSTVENDTEMPID" }, { "PLUSTVENDTEMP", "TEMPLATENAME" }, { "PLUSTVENDTEMP", "ORGID", "ORGANIZATION", "ORGID" }, { "PLUSTVENDTEMP", "DESCRIPTION" }, { "PLUSTVENDTEMP", "ACTIVE" }, { "PLUSTVEND", "PLUSTVENDID" }, { "PLUSTVEND", "COMPANY" }, { "PLUSTVEND", "VENDORINV" }, { "PLUSTVEND", "QUANTITY" }, { "PLUSTVEND", "UNITCOST" }, { "PLUSTVEND", "LINECOST" }, { "PLUSTVEND", "ITEM" }, { "PLUSTVEND", "DESCRIPTION" }, { "PLUSTVEND", "BIN" }, { "PLUSTVEND", "GLACCOUNT" }, { "PLUSTVEND", "LOCATION" }, { "PLUSTVEND", "TYPE" }, { "PLUSTVEND", "REF" }, { "PLUSTVEND", "TRANSFAILTYPE" }, { "PLUSTVEND", "TRANSFAILDESC" }, { "PLUSTVEND", "STATUS" }, { "PLUSTVEND", "ORGID", "ORGANIZATION", "ORGID" }, { "PLUSTVEND", "TRANSDATE" }, { "PLUSTVEND", "ADJUDICATED" }, { "PLUSTVEND", "RECONCILED" }, { "PLUSTVEND", "SITEID" }, { "PLUSTVEND", "ASSETNUM" }, { "PLUSTVEND", "LOTNUM" } };

    // PLUSTVENDTEMP gets index 1 on its id and index 2 on TEMPLATENAME plus ORGID, while PLUSTVEND
    // gets only index 1 on PLUSTVENDID.
    this.newUniqueIndexArray = new String[][][] { { { "PLUSTVENDTEMP" }, { "1" }, { "PLUSTVENDTEMPID" } }, { { "PLUSTVENDTEMP" }, { "2" }, { "TEMPLATENAME", "ORGID" } }, { { "PLUSTVEND" }, { "1" }, { "PLUSTVENDID" } } };
  }

  protected void doMasterScript() throws Exception
  {
    super.doMasterScript();

    // Each row is source table, source column, target table, target column. For example,
    // INVOICE.VENDORINVOICENUM sets the minimum length of PLUSTVEND.VENDORINV.
    String[][] columnsVendor = { { "SITE", "SITEID", "PLUSTVEND", "SITEID" }, { "COMPANIES", "COMPANY", "PLUSTVEND", "COMPANY" }, { "ITEM", "ITEMNUM", "PLUSTVEND", "ITEM" }, { "CHARTOFACCOUNTS", "GLACCOUNT", "PLUSTVEND", "GLACCOUNT" }, { "ASSET", "ASSETNUM", "PLUSTVEND", "ASSETNUM" }, { "LOCATIONS", "LOCATION", "PLUSTVEND", "LOCATION" }, { "INVOICE", "VENDORINVOICENUM", "PLUSTVEND", "VENDORINV" }, { "INVENTORY", "BINNUM", "PLUSTVEND", "BIN" }, { "INVLOT", "LOTNUM", "PLUSTVEND", "LOTNUM" } };

    changeLength(columnsVendor);
  }

  // Widens each target column (index 2/3) to the length of its source column (index 0/1) when shorter
  protected void changeLength(String[][] columns) throws Exception
  {
    for (int colCnt = 0; colCnt < columns.length; colCnt++)
    {
      String[] colInfo = columns[colCnt];

      // getAttributeMeta returns a TreeMap whose $MAXATTRIBUTES entry maps attribute names to maps
      // that hold LENGTH as a String.
      TreeMap coltree = this.util.getAttributeMeta(colInfo[0], false, true, false, false, false, null);

      TreeMap attrs = (TreeMap)coltree.get("$MAXATTRIBUTES");
      HashMap colMetaData = (HashMap)attrs.get(colInfo[1]);
      String colOrigLength = (String)colMetaData.get("LENGTH");

      coltree = this.util.getAttributeMeta(colInfo[2], false, true, false, false, false, null);

      attrs = (TreeMap)coltree.get("$MAXATTRIBUTES");
      colMetaData = (HashMap)attrs.get(colInfo[3]);
      String colLikeLength = (String)colMetaData.get("LENGTH");

      String sql = null;

      // Lengths are compared as integers. A source of 12 against a target of 8 updates the target
      // to 12 in both tables, while a target of 8 against a source of 8, or of 10 against 8,
      // changes nothing.
      if (Integer.parseInt(colLikeLength) < Integer.parseInt(colOrigLength))
      {
        // The same length is written to maxattribute and then maxattributecfg, so both copies of
        // the target's metadata end up with one value.
        sql = new StringBuffer().append("update maxattribute set length = ").append(colOrigLength).append(" where objectname = '").append(colInfo[2]).append("' and attributename = '").append(colInfo[3]).append("'").toString();

        executeSql(sql);

        sql = new StringBuffer().append("update maxattributecfg set length = ").append(colOrigLength).append(" where objectname = '").append(colInfo[2]).append("' and attributename = '").append(colInfo[3]).append("'").toString();

        executeSql(sql);
      }
    }

    // One commit after the loop covers every update, and it also runs when no column needed
    // widening.
    executeSql("commit");
  }
}
