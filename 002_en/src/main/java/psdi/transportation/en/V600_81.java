/*
 * Upgrade step that, only when dbIn equals 2, declares new columns for tables such as INVOICELINE,
 * PO, SERVRECTRANS and WPITEM, then adds three WPITEM attributes as columns of the WPMATERIAL,
 * WPSERVICE and WPTOOL views. init and process override hooks of AutoUpgradeTemplate: init sets
 * the script name and the newPColumns table, and process does the data work over the inherited
 * connection. process reads the next free view column ids, then builds and runs six batches of
 * INSERT ... SELECT statements over maxattribute and maxattributecfg. Last, it sets the
 * maxreserved values in maxsequence to the current maximum ids, including the view column rows
 * just inserted.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * All work is gated on dbIn equal to 2. For any other value, init sets only the script name and
 * process does nothing.
 */
public class V600_81 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each constructor only forwards its connection, and the optional parameter map and output
     * stream, to the template. The class declares no fields of its own.
     */
    public V600_81(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_81(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_81(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // scriptFileName and newPColumns are fields inherited from the template, since neither is
        // declared in this class.
        scriptFileName = "V600_81";
        // Each newPColumns row names a table and a new column. Four-element rows add a second
        // table and column, e.g. INVOICELINE.PLUSTCONTRACTNUM paired with CONTRACT.CONTRACTNUM.
        // Two-element rows, such as PO.PLUSTCLAIMID or WPITEM.PLUSTWARRVALUE, carry no such pair.
        if(dbIn == 2)
            newPColumns = (new String[][] {
                new String[] {
                    "INVOICELINE", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                }, new String[] {
                    "INVOICELINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "INVOICELINE", "PLUSTWARRVALUE"
                }, new String[] {
                    "LABTRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "MATRECTRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "PO", "PLUSTCLAIMID"
                }, new String[] {
                    "PO", "PLUSTCLAIMSTORE", "LOCATIONS", "LOCATION"
                }, new String[] {
                    "POLINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "POLINE", "PLUSTWARRVALUE"
                }, new String[] {
                    "PRLINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "RFQLINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTWARRVALUE"
                }, new String[] {
                    "WPITEM", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                }, new String[] {
                    "WPITEM", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "WPITEM", "PLUSTWARRVALUE"
                }
            });
    }

    protected void process()
        throws Exception
    {
        if(dbIn == 2)
        {
            // Both counters are set before any insert and then advance by one for each generated
            // statement. The plain and cfg view column tables keep separate sequences.
            int maxviewcolumnid = 0;
            int maxviewcolumncfgid = 0;
            // One Statement serves every query in this method. Each pass closes its ResultSet
            // before the next query, and the finally block closes the Statement whether or not a
            // pass fails.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            // next free ids in the view column tables
            resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
            // An aggregate without GROUP BY returns exactly one row, so the result of next() is
            // not checked.
            resultset.next();
            // max yields SQL NULL on an empty table and getInt reads NULL as 0, so an empty
            // maxviewcolumn gives a first id of 1. With a current maximum of 500 the first id is
            // 501.
            maxviewcolumnid = resultset.getInt(1) + 1;
            resultset.close();
            resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
            resultset.next();
            maxviewcolumncfgid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Pass 1 of 6 adds WPMATERIAL columns to maxviewcolumn. Each maxattributeid
                // returned for the three WPITEM attributes yields one INSERT ... SELECT statement.
                resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WPITEM' " + " AND    attributename  in ( 'PLUSTCONTRACTNUM' " + " , 'PLUSTHASWARRANTY' " + " , 'PLUSTWARRVALUE' " + " )");
                String insertSql;
                // The add sits in the for update clause, so it runs after the body has built
                // insertSql for the current row. The loop ends when next() returns false, and a
                // query with no rows builds nothing.
                for(; resultset.next(); arraylist.add(insertSql))
                {
                    // The id is read as text, upper-cased and wrapped in single quotes, so the
                    // generated SQL compares maxattributeid against a string literal.
                    String attributeId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // The SELECT copies columnname into both viewcolumnname and tablecolumnname,
                    // copies entityname into tablename and sets samestorageas to null. The
                    // trailing maxattributeid filter narrows it to the row just read. The new id
                    // is fixed in Java, and the post-increment gives the next statement the next
                    // value.
                    insertSql = (new StringBuffer()).append("INSERT INTO  maxviewcolumn  ").append("    ( viewname ").append(",    viewcolumnname ").append(",    samestorageas ").append(",    tablename ").append(",    tablecolumnname ").append(",    maxviewcolumnid ").append(")  SELECT ").append("   ").append("'WPMATERIAL'").append(",   ").append(" columnname").append(",   ").append(" null").append(",   ").append(" entityname").append(",   ").append(" columnname").append(",   ").append(" ").append(maxviewcolumnid++).append(" FROM  maxattribute").append(" where objectname  = ").append("'WPITEM'").append(" ").append(" AND ").append(" attributename ").append(" in ( ").append("'PLUSTCONTRACTNUM'").append("  , ").append("'PLUSTHASWARRANTY'").append("  , ").append("'PLUSTWARRVALUE'").append("  ) and maxattributeid = ").append(attributeId).toString();
                }

                resultset.close();
                // Each pass sends its statements in one executeSql call and then clears the list
                // so the next pass starts empty. When the query returned no rows the call is
                // skipped.
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // Pass 2 adds the same WPMATERIAL columns to the cfg table. It reads
                // maxattributecfg, uses maxviewcolumncfgid, and also copies the changed column
                // into the new row.
                resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WPITEM' " + " AND  attributename  in ( 'PLUSTCONTRACTNUM' " + " , 'PLUSTHASWARRANTY' " + " , 'PLUSTWARRVALUE' " + " )");
                while(resultset.next()) 
                {
                    String attributeId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    String insertCfgSql = (new StringBuffer()).append("INSERT INTO  maxviewcolumncfg  ").append("    ( viewname ").append(",    viewcolumnname ").append(",    samestorageas ").append(",    tablename ").append(",    tablecolumnname ").append(",    changed ").append(",    maxviewcolumnid ").append(")  SELECT ").append("   ").append("'WPMATERIAL'").append(",   ").append(" columnname").append(",   ").append(" null").append(",   ").append(" entityname").append(",   ").append(" columnname").append(",   ").append(" changed").append(",   ").append(" ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg").append(" where objectname  = ").append("'WPITEM'").append(" ").append(" AND   ").append(" attributename ").append(" in ( ").append("'PLUSTCONTRACTNUM'").append("  , ").append("'PLUSTHASWARRANTY'").append("  , ").append("'PLUSTWARRVALUE'").append("  ) and maxattributeid = ").append(attributeId).toString();
                    arraylist.add(insertCfgSql);
                }
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // Pass 3 adds WPSERVICE rows to maxviewcolumn. maxviewcolumnid carries on from
                // pass 1, so with a start of 501 and three attributes found, WPMATERIAL takes 501
                // to 503, WPSERVICE 504 to 506 and WPTOOL 507 to 509.
                resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WPITEM' " + " AND    attributename  in ( 'PLUSTCONTRACTNUM' " + " , 'PLUSTHASWARRANTY' " + " , 'PLUSTWARRVALUE' " + " )");
                while(resultset.next()) 
                {
                    String attributeId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    String serviceSql = (new StringBuffer()).append("INSERT INTO  maxviewcolumn  ").append("    ( viewname ").append(",    viewcolumnname ").append(",    samestorageas ").append(",    tablename ").append(",    tablecolumnname ").append(",    maxviewcolumnid ").append(")  SELECT ").append("   ").append("'WPSERVICE'").append(",   ").append(" columnname").append(",   ").append(" null").append(",   ").append(" entityname").append(",   ").append(" columnname").append(",   ").append(" ").append(maxviewcolumnid++).append(" FROM  maxattribute").append(" where objectname  = ").append("'WPITEM'").append(" ").append(" AND  ").append(" attributename ").append(" in ( ").append("'PLUSTCONTRACTNUM'").append("  , ").append("'PLUSTHASWARRANTY'").append("  , ").append("'PLUSTWARRVALUE'").append("  ) and maxattributeid = ").append(attributeId).toString();
                    arraylist.add(serviceSql);
                }
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // Pass 4 adds WPSERVICE rows to maxviewcolumncfg, and the cfg counter carries on
                // from where pass 2 stopped.
                resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WPITEM' " + " AND  attributename  in ( 'PLUSTCONTRACTNUM' " + " , 'PLUSTHASWARRANTY' " + " , 'PLUSTWARRVALUE' " + " )");
                while(resultset.next()) 
                {
                    String attributeId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    String serviceCfgSql = (new StringBuffer()).append("INSERT INTO  maxviewcolumncfg  ").append("    ( viewname ").append(",    viewcolumnname ").append(",    samestorageas ").append(",    tablename ").append(",    tablecolumnname ").append(",    changed ").append(",    maxviewcolumnid ").append(")  SELECT ").append("   ").append("'WPSERVICE'").append(",   ").append(" columnname").append(",   ").append(" null").append(",   ").append(" entityname").append(",   ").append(" columnname").append(",   ").append(" changed").append(",   ").append(" ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg").append(" where objectname  = ").append("'WPITEM'").append(" ").append(" AND").append(" attributename ").append(" in ( ").append("'PLUSTCONTRACTNUM'").append("  , ").append("'PLUSTHASWARRANTY'").append("  , ").append("'PLUSTWARRVALUE'").append("  ) and maxattributeid = ").append(attributeId).toString();
                    arraylist.add(serviceCfgSql);
                }
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // Pass 5 adds WPTOOL rows to maxviewcolumn and continues the shared plain counter.
                resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WPITEM' " + " AND    attributename  in ( 'PLUSTCONTRACTNUM' " + " , 'PLUSTHASWARRANTY' " + " , 'PLUSTWARRVALUE' " + " )");
                while(resultset.next()) 
                {
                    String attributeId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    String toolSql = (new StringBuffer()).append("INSERT INTO  maxviewcolumn  ").append("    ( viewname ").append(",    viewcolumnname ").append(",    samestorageas ").append(",    tablename ").append(",    tablecolumnname ").append(",    maxviewcolumnid ").append(")  SELECT ").append("   ").append("'WPTOOL'").append(",   ").append(" columnname").append(",   ").append(" null").append(",   ").append(" entityname").append(",   ").append(" columnname").append(",   ").append(" ").append(maxviewcolumnid++).append(" FROM  maxattribute").append(" where objectname  = ").append("'WPITEM'").append(" ").append(" AND ").append(" attributename ").append(" in ( ").append("'PLUSTCONTRACTNUM'").append("  , ").append("'PLUSTHASWARRANTY'").append("  , ").append("'PLUSTWARRVALUE'").append("  ) and maxattributeid = ").append(attributeId).toString();
                    arraylist.add(toolSql);
                }
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // Pass 6 adds WPTOOL rows to maxviewcolumncfg. After it, each counter is one past
                // the last id it handed out.
                resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WPITEM' " + " AND  attributename  in ( 'PLUSTCONTRACTNUM' " + " , 'PLUSTHASWARRANTY' " + " , 'PLUSTWARRVALUE' " + " )");
                while(resultset.next()) 
                {
                    String attributeId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    String toolCfgSql = (new StringBuffer()).append("INSERT INTO  maxviewcolumncfg  ").append("    ( viewname ").append(",    viewcolumnname ").append(",    samestorageas ").append(",    tablename ").append(",    tablecolumnname ").append(",    changed ").append(",    maxviewcolumnid ").append(")  SELECT ").append("   ").append("'WPTOOL'").append(",   ").append(" columnname").append(",   ").append(" null").append(",   ").append(" entityname").append(",   ").append(" columnname").append(",   ").append(" changed").append(",   ").append(" ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg").append(" where objectname  = ").append("'WPITEM'").append(" ").append(" AND   ").append(" attributename ").append(" in ( ").append("'PLUSTCONTRACTNUM'").append("  , ").append("'PLUSTHASWARRANTY'").append("  , ").append("'PLUSTWARRVALUE'").append("  ) and maxattributeid = ").append(attributeId).toString();
                    arraylist.add(toolCfgSql);
                }
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
            }
            catch(Exception _ex)
            {
                // A failure in any view column pass is printed and rethrown. The passes after it
                // and the maxsequence updates below are skipped.
                _ex.printStackTrace(System.out);
                throw _ex;
            }
            // bring the reserved sequence values in line with the current maximum ids
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(max(...),0), a SQL Server function, turns the NULL from an empty table into
            // 0. The statements that do not wrap max this way set maxreserved to NULL when their
            // table is empty.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            if(!arraylist.isEmpty())
            {
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                // Closing here releases the statement both after normal completion and after a
                // failure has been printed and rethrown.
                statement.close();
            }
        }
    }
}
