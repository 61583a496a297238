/*
 * Upgrade step that, only when dbIn equals 2, registers the ASSET attribute PLUSTACCEPTWARR as a
 * new column and adds it to the ASSETCUST view. init names the script and fills newPColumns.
 * process reads the highest existing view column ids, copies the attribute's rows from
 * maxattribute and maxattributecfg into maxviewcolumn and maxviewcolumncfg with fresh ids, and
 * then resets the maxsequence reservations. All SQL goes through the inherited executeSql in
 * batches built in one shared list, which is cleared after each run so that no statement is
 * executed twice.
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

public class V600_79 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor hands its arguments unchanged to the matching AutoUpgradeTemplate
     * constructor; they differ only in whether an output stream and a parameter map are supplied.
     */
    public V600_79(Connection con) throws Exception
    {
        super(con);
    }

    public V600_79(Connection con, PrintStream out) throws Exception
    {
        super(con, out);
    }

    public V600_79(Connection con, HashMap params, PrintStream out) throws Exception
    {
        super(con, params, out);
    }

    /**
     * For any dbIn other than 2, newPColumns is not set here and process does no work either.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_79";
        if(dbIn == 2)
        {
            newPColumns = (new String[][] { 
                new String[] {
                    "ASSET", "PLUSTACCEPTWARR"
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
            // an empty maxviewcolumn starts numbering at 1, while a maximum of 500 makes the first
            // new row 501.
            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
            rs.next();
            maxviewcolumnid = rs.getInt(1) + 1;
            rs.close();
            // The configuration table keeps its own counter, read the same way, so the two tables
            // can give the same view column different ids.
            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
            rs.next();
            maxviewcolumncfgid = rs.getInt(1) + 1;
            rs.close();
            // Any error while copying view columns is printed and rethrown, so the maxsequence
            // updates below do not run.
            try
            {
                String str = null;
                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ASSET'  AND attributename  in ( 'PLUSTACCEPTWARR'  )");
                while(rs.next()) 
                {
                    // The id is upper-cased and wrapped in quotes so it can be spliced into the
                    // insert's WHERE clause as a string literal.
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    // One INSERT ... SELECT is built per attribute row and narrowed by
                    // maxattributeid so it copies just that row. The counter value is written into
                    // the text and then advanced, so each statement carries a distinct
                    // maxviewcolumnid.
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  ").append("SELECT    'ASSETCUST',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'ASSET'  AND    attributename  in ( 'PLUSTACCEPTWARR'  ) and maxattributeid = ").append(str).toString());
                }
                rs.close();
                // If the attribute has no row, the list stays empty and nothing is executed; the
                // unused counter has no effect.
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND   attributename  in ( 'PLUSTACCEPTWARR'  )");
                while(rs.next()) 
                {
                    str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    // This is the same copy for the configuration table, which also carries the
                    // changed value across.
                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  ").append("SELECT    'ASSETCUST',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'ASSET'  AND  attributename  in ( 'PLUSTACCEPTWARR'  ) and maxattributeid = ").append(str).toString());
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
            // These run after the view inserts, so the MAXVIEWCOLUMN and MAXVIEWCOLUMNCFG
            // reservations include the ids just written. Each statement sets maxreserved to the
            // highest id now present in its table.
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
