/*
 * Upgrade step that, only when dbIn is 2, declares eight new ASSET columns in init and then adds
 * matching ASSETCUST entries to maxviewcolumn and maxviewcolumncfg. Each entry copies its column
 * and table names from the ASSET attribute row in maxattribute or maxattributecfg. Ids for the two
 * view tables come from two separate counters, each starting one above its own table's maximum.
 * Once both batches have run, maxreserved in maxsequence is reset to each listed table's highest
 * id, so the hand-assigned ids are covered.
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

public class V600_06 extends AutoUpgradeTemplate implements UpgConstants
{

    public V600_06(Connection conn)
        throws Exception
    {
        super(conn);
    }

    public V600_06(Connection conn, PrintStream printstream)
        throws Exception
    {
        super(conn, printstream);
    }

    public V600_06(Connection conn, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(conn, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_06";
        // newPColumns is only assigned when dbIn already equals 2 by the time init runs. Otherwise
        // the inherited value is left as it was.
        if(dbIn == 2)
            newPColumns = (new String[][] {
                {
                    "ASSET", "PLUSTCONDITION"
                }, {
                    "ASSET", "PLUSTMODEL"
                }, {
                    "ASSET", "PLUSTREPORTLEVEL"
                }, {
                    "ASSET", "PLUSTSOLDAMT"
                }, {
                    "ASSET", "PLUSTSOLDDATE"
                }, {
                    "ASSET", "PLUSTSOLDMEMO"
                }, {
                    "ASSET", "PLUSTSOLDTO", "COMPANIES", "COMPANY"
                }, {
                    "ASSET", "PLUSTYEAR"
                }
            });
    }

    protected void process()
        throws Exception
    {
        // For other dbIn values neither the view entries nor the sequence updates are written.
        if(dbIn == 2)
        {
            // The two tables are numbered separately, so the same id value may appear once in
            // each.
            int maxviewcolumnid = 0;
            int maxviewcolumncfgid = 0;
            Statement statement = con.createStatement();
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            try
            {
                resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
                resultset.next();
                // If maxviewcolumn's highest id is 1200, the first new view column gets 1201. An
                // empty table yields NULL, read as 0, so numbering starts at 1.
                maxviewcolumnid = resultset.getInt(1) + 1;
                resultset.close();
                resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
                resultset.next();
                // This counter is computed the same way but from maxviewcolumncfg, and it is
                // independent of the one above.
                maxviewcolumncfgid = resultset.getInt(1) + 1;
                resultset.close();
                // add the new ASSET columns to the ASSETCUST view
                resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ASSET'  AND attributename  in ( 'PLUSTCONDITION'  , 'PLUSTMODEL'  , 'PLUSTREPORTLEVEL'  , 'PLUSTSOLDAMT'  , 'PLUSTSOLDDATE'  , 'PLUSTSOLDMEMO'  , 'PLUSTSOLDTO'  , 'PLUSTYEAR'  )");
                while(resultset.next())
                {
                    // The attribute id is read as text, upper-cased and single-quoted so it can be
                    // spliced into the filter as a literal.
                    String attributeId = new StringBuffer().append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // Each INSERT ... SELECT reads columnname and entityname from this one
                    // maxattribute row, with a null samestorageas. With all eight attributes
                    // present and a starting id of 1201, the ids run from 1201 to 1208.
                    arraylist.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'ASSETCUST',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'ASSET'  AND    attributename  in ( 'PLUSTCONDITION'  , 'PLUSTMODEL'  , 'PLUSTREPORTLEVEL'  , 'PLUSTSOLDAMT'  , 'PLUSTSOLDDATE'  , 'PLUSTSOLDMEMO'  , 'PLUSTSOLDTO'  , 'PLUSTYEAR'  ) and maxattributeid = ").append(attributeId).toString());
                }

                resultset.close();
                // The maxviewcolumn batch runs before the cfg query, so the shared statement is
                // free for that query.
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // Clearing here keeps the first batch out of the cfg batch that follows.
                    arraylist.clear();
                }
                // The same attribute filter is applied to maxattributecfg, whose rows feed the cfg
                // view table.
                resultset = statement.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND   attributename  in ( 'PLUSTCONDITION'  , 'PLUSTMODEL'  , 'PLUSTREPORTLEVEL'  , 'PLUSTSOLDAMT'  , 'PLUSTSOLDDATE'  , 'PLUSTSOLDMEMO'  , 'PLUSTSOLDTO'  , 'PLUSTYEAR'  )");
                while(resultset.next())
                {
                    String attributeId = new StringBuffer().append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // Unlike the first batch, this one also copies the attribute's changed value.
                    // It numbers rows from maxviewcolumncfgid, for example 900 to 907 when the cfg
                    // maximum was 899.
                    arraylist.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'ASSETCUST',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'ASSET'  AND  attributename  in ( 'PLUSTCONDITION'  , 'PLUSTMODEL'  , 'PLUSTREPORTLEVEL'  , 'PLUSTSOLDAMT'  , 'PLUSTSOLDDATE'  , 'PLUSTSOLDMEMO'  , 'PLUSTSOLDTO'  , 'PLUSTYEAR'  ) and maxattributeid = ").append(attributeId).toString());
                }

                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // Emptying the list leaves only the sequence updates for the final batch.
                    arraylist.clear();
                }
            }
            catch(Exception exception)
            {
                // A failure in any step above is printed and rethrown, so the sequence updates
                // below do not run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            finally
            {
                // The statement is closed before the sequence updates, which run through
                // executeSql and do not use it.
                statement.close();
            }
            // resynchronize the reserved sequence values with the table contents
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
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
            // These two rows reset both view-column sequences, so after this step each maxreserved
            // equals the last id assigned above, for example 1208.
            arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            // This row and the organization, site and classspec rows use isnull(..., 0), so an
            // empty table stores 0 there instead of NULL.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            if(!arraylist.isEmpty())
            {
                // All twenty-one updates are queued unconditionally, so they always reach
                // executeSql together when the earlier steps succeed.
                executeSql(arraylist);
                arraylist.clear();
            }
        }
    }
}
