/*
 * Describes a schema upgrade step purely as data: init fills inherited fields with three new
 * persistent tables and their columns, two new PM columns, one not-null PM column whose value text
 * depends on the database, and an index entry for each new table's id column. No SQL runs in this
 * class itself; the inherited template is what reads these arrays once init has set them.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_447 extends AutoUpgradeTemplateIS
    implements UpgConstants
{

    /**
     * All three constructors hand their arguments unchanged to the matching template constructor
     * and do nothing else.
     */
    public V600_447(Connection con) throws Exception
    {
        super(con);
    }

    public V600_447(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V600_447(Connection con, HashMap param, PrintStream ps) throws Exception
    {
        super(con, param, ps);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V600_447";
        newPTables = (new String[] {
            "PLUSTPMREL", "PLUSTMPMREL", "PLUSTPMHIST"
        });
        // Each row starts with a table from newPTables and a column name; two-element rows stop
        // there, while four-element rows add a second table and column, such as PLUSTPMREL.PMNUM
        // paired with PM.PMNUM. Rows are grouped by table in the same order as newPTables.
        colsNewPTables = (new String[][] {
            {
                "PLUSTPMREL", "PLUSTPMRELID"
            }
, {
                "PLUSTPMREL", "ACTIONTYPE"
            }
, {
                "PLUSTPMREL", "PMNUM", "PM", "PMNUM"
            }
, {
                "PLUSTPMREL", "RELPM", "PM", "PMNUM"
            }
, {
                "PLUSTPMREL", "SITEID", "SITE", "SITEID"
            }
, {
                "PLUSTPMREL", "ORGID", "ORGANIZATION", "ORGID"
            }
, {
                "PLUSTMPMREL", "PLUSTMPMRELID"
            }
, {
                "PLUSTMPMREL", "ACTIONTYPE"
            }
, {
                "PLUSTMPMREL", "PMNUM", "PM", "PMNUM"
            }
, {
                "PLUSTMPMREL", "RELPM", "PM", "PMNUM"
            }
, {
                "PLUSTPMHIST", "PLUSTPMHISTID"
            }
, {
                "PLUSTPMHIST", "PMUID", "PM", "PMUID"
            }
, {
                "PLUSTPMHIST", "PMNUM", "PM", "PMNUM"
            }
, {
                "PLUSTPMHIST", "ASSETNUM", "ASSET", "ASSETNUM"
            }
, {
                "PLUSTPMHIST", "WONUM", "WORKORDER", "WONUM"
            }
, {
                "PLUSTPMHIST", "METERNAME", "METER", "METERNAME"
            }
, {
                "PLUSTPMHIST", "DATECREATED"
            }
, {
                "PLUSTPMHIST", "DATEDUE", "PM", "NEXTDATE"
            }
, {
                "PLUSTPMHIST", "METERDUE", "METERREADING", "READING"
            }
, {
                "PLUSTPMHIST", "METERATCREATION", "METERREADING", "READING"
            }
, {
                "PLUSTPMHIST", "DATECOMP"
            }
, {
                "PLUSTPMHIST", "METERATCOMP", "METERREADING", "READING"
            }
, {
                "PLUSTPMHIST", "PMCLAIMEDBY", "PM", "PMNUM"
            }
, {
                "PLUSTPMHIST", "INACTIVECODE"
            }
, {
                "PLUSTPMHIST", "ORGID", "ORGANIZATION", "ORGID"
            }
, {
                "PLUSTPMHIST", "SITEID", "SITE", "SITEID"
            }
        });
        // Columns added to the existing PM table, written as table and column pairs in the
        // two-element shape used above.
        newPColumns = (new String[][] {
            {
                "PM", "PLUSTSTOPDATE"
            }
, {
                "PM", "PLUSTMAXCOUNT"
            }
        });
        // The third element is SQL text for the column's value: when dbIn is 2 it is the SQL
        // Server function GetDate(), and for any other dbIn it is Oracle-style sysdate.
        if(dbIn == 2 || false)
            newPNotNullColumns = (new String[][] {
                {
                    "PM", "PLUSTSTARTDATE", "GetDate()"
                }
            });
        else
            newPNotNullColumns = (new String[][] {
                {
                    "PM", "PLUSTSTARTDATE", "sysdate"
                }
            });
        // One entry per new table, each made of three one-element arrays: the lowercase table
        // name, the string "1" and that table's id column.
        newUniqueIndexArray = (new String[][][] {
            {
                new String[] {
                    "plustpmrel"
                }, new String[] {
                    "1"
                }, new String[] {
                    "plustpmrelid"
                }
            }, {
                new String[] {
                    "plustmpmrel"
                }, new String[] {
                    "1"
                }, new String[] {
                    "plustmpmrelid"
                }
            }, {
                new String[] {
                    "plustpmhist"
                }, new String[] {
                    "1"
                }, new String[] {
                    "plustpmhistid"
                }
            }
        });
    }
}
