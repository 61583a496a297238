/*
 * Upgrade step that, only when dbIn equals 2, registers thirteen new warranty-related columns
 * across CONTASSETMETER, CONTLINEASSET, INVOICE and WORKORDER. It then adds three of the WORKORDER
 * attributes to the WOACTIVITY, WOCHANGE and WORELEASE views. init names the script and fills
 * newPColumns. process reads the highest view column ids once and copies the attribute rows into
 * maxviewcolumn and maxviewcolumncfg for each view in turn, drawing on two counters that keep
 * advancing across all three views. It finishes by resetting the maxsequence reservations.
 * Statements are collected in one shared list, run with the inherited executeSql, and cleared
 * after every batch.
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

public class V600_80 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor hands its arguments unchanged to the matching AutoUpgradeTemplate
     * constructor; they differ only in whether an output stream and a parameter map are supplied.
     */
    public V600_80(Connection con) throws Exception
    {
        super(con);
    }

    public V600_80(Connection con, PrintStream out) throws Exception
    {
        super(con, out);
    }

    public V600_80(Connection con, HashMap params, PrintStream out) throws Exception
    {
        super(con, params, out);
    }

    /**
     * For any dbIn other than 2, newPColumns is not set here and process does no work either.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_80";
        if(dbIn == 2)
        {
            // Most entries pair a table with a column. The CONTLINEASSET PLUSTNOTICEWONUM entry is
            // the only one that also carries WORKORDER and WONUM as third and fourth values.
            newPColumns = (new String[][] { 
                new String[] {
                    "CONTASSETMETER", "PLUSTGWENDREADING"
                }, new String[] {
                    "CONTASSETMETER", "PLUSTNOTICEREADING"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTCHILDCOMP"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTCOMP"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTFULLCOVERAGE"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTGWENDDATE"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTNOTICEDATE"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTNOTICEWONUM", "WORKORDER", "WONUM"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTNOTIFICATION"
                }, new String[] {
                    "INVOICE", "PLUSTCLAIMID"
                }, new String[] {
                    "WORKORDER", "PLUSTFULLCOVERAGE"
                }, new String[] {
                    "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "WORKORDER", "PLUSTWARRPRESENT"
                }
            });
        }
    }

    protected void process() throws Exception
    {
        if(dbIn == 2)
        {
            Statement st = null;
            st = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList list = new ArrayList();
            int maxviewcolumnid = 0;
            int maxviewcolumncfgid = 0;
            // The next free id is one above the current maximum. getInt reads a SQL NULL as 0, so
            // an empty table starts at 1, while a maximum of 500 makes the first new row 501.
            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
            rs.next();
            maxviewcolumnid = rs.getInt(1) + 1;
            rs.close();
            // The configuration table has its own independent counter, so maxviewcolumn and
            // maxviewcolumncfg can assign different ids to the same view column.
            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
            rs.next();
            maxviewcolumncfgid = rs.getInt(1) + 1;
            rs.close();
            // If any batch fails, the error is printed and rethrown, so the remaining view batches
            // and the maxsequence updates below are skipped.
            try
            {
                String str = null;
                // Only three of the WORKORDER attributes are queried here. They are the ones
                // placed into the three work order views below, and none of the columns from the
                // other tables are added to any view.
                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  )");
                while(rs.next()) 
                {
                    // The id is upper-cased and quoted so it can be spliced into the insert's
                    // WHERE clause as a string literal.
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    // Each attribute row yields one INSERT ... SELECT, narrowed by maxattributeid
                    // to that row, with the current counter written into the text and then
                    // advanced. With three matching rows and a starting value of 501, WOACTIVITY
                    // receives 501, 502 and 503.
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ").append("SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(str).toString());
                }
                rs.close();
                // Each view's batch is run and cleared before the next is built, so a failure
                // stops the method with the earlier views already inserted.
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                // This is the same copy for the configuration table, which also carries the
                // changed value across and draws from the separate cfg counter.
                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  )");
                while(rs.next()) 
                {
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ").append("SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(str).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                // The attributes are queried again rather than reused, and maxviewcolumnid
                // continues from where WOACTIVITY stopped. In the example above, WOCHANGE receives
                // 504, 505 and 506.
                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  )");
                while(rs.next()) 
                {
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ").append("SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(str).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                // The WOCHANGE copy for the configuration table continues the cfg counter in the
                // same way.
                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  )");
                while(rs.next()) 
                {
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ").append("SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(str).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                // This third pass fills WORELEASE. Continuing the example, it receives 507, 508
                // and 509, so no id is reused across the three views.
                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  )");
                while(rs.next()) 
                {
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ").append("SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND    attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(str).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                // The WORELEASE copy for the configuration table takes the last ids from the cfg
                // counter.
                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  )");
                while(rs.next()) 
                {
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ").append("SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND  attributename  in ( 'PLUSTFULLCOVERAGE'  , 'PLUSTHASWARRANTY'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(str).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace(System.out);
                throw e;
            }
            // These run only after all six view batches succeed, so the MAXVIEWCOLUMN and
            // MAXVIEWCOLUMNCFG reservations cover every id just written. Each statement sets
            // maxreserved to the highest id now present in its table.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // A few of these wrap the maximum in isnull(...,0) so an empty table stores 0 rather
            // than NULL.
            list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            // This entry and the next are the two that depend on the inserts above. Moving the
            // list ahead of the view copies would leave their reservations below the new ids.
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            if(!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
            }
            finally
            {
                // Closing the statement in finally releases it whether the batches succeed or a
                // rethrown error ends the method.
                st.close();
            }
        }
    }
}
