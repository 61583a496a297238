/*
 * Upgrade step that works only when dbIn is 2. It adds the ITEM attributes PLUSTCOMP,
 * PLUSTFLUIDIND and PLUSTPOSREQ as columns of the SERVICEITEMS, TOOLINV and TOOLITEM views. init
 * puts the three attributes in newPColumns. process copies their names and entity from
 * maxattribute into maxviewcolumn and from maxattributecfg into maxviewcolumncfg, numbering the
 * rows with counters it keeps itself. It then sets maxreserved in maxsequence to the current
 * maximum of each listed id column. For other dbIn values, init leaves newPColumns unset and
 * process does nothing.
 */
package psdi.transportation.en;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
* Main script class for Data Model upgrade
*/
@SuppressWarnings({"unchecked"})
public class V600_49 extends AutoUpgradeTemplate implements UpgConstants
{

public V600_49(java.sql.Connection con) throws Exception
{
	super(con);
}

public V600_49(java.sql.Connection con, java.io.PrintStream ps) throws Exception
{
	super(con, ps);
}

public V600_49(java.sql.Connection con, java.util.HashMap params, java.io.PrintStream ps) throws Exception
{
	super(con, params, ps);
}

/*
 * Sets the upgrade data structures for this script.
 */
protected void init() throws Exception
{
    scriptFileName = "V600_49";

    if (dbIn == 2 )
    {
        // Each entry pairs the ITEM object with one new attribute; these are the same three
        // attribute names that the view-column queries in process select.
        newPColumns = new String[][] {					
                            {"ITEM", "PLUSTCOMP"},
                            {"ITEM", "PLUSTFLUIDIND"},
                            {"ITEM", "PLUSTPOSREQ"}
                        };
    }
}

protected void process() throws Exception
{
    // Counters for the next maxviewcolumnid in each table; the starting 0 is replaced inside the
    // dbIn 2 branch before any insert uses it.
    int maxviewcolumnid = 0;
    int maxviewcolumncfgid = 0;

    if (dbIn == 2 )
    {
        // One statement serves every query below. Each result set is closed before the next query
        // runs, and the finally block closes the statement on both the success and the failure
        // path.
        Statement st = con.createStatement();
        try
        {
        ResultSet rs = null;
        ArrayList arl = new ArrayList();

        rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
        rs.next();
        // The inserts use post-increment, so the first new row gets exactly max+1. With a max of
        // 250 and all three attributes found, SERVICEITEMS gets 251 to 253, TOOLINV 254 to 256 and
        // TOOLITEM 257 to 259, because one counter carries across all three views.
        maxviewcolumnid = rs.getInt(1) + 1;
        rs.close();

        rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
        rs.next();
        // maxviewcolumncfg has its own counter, started from its own maximum, separate from the
        // maxviewcolumn numbering.
        maxviewcolumncfgid = rs.getInt(1) + 1;
        rs.close();

        // Any failure in the inserts is printed and rethrown, so the maxsequence updates below
        // do not run.
        try{

//Add the new columns to the MAXVIEWCOLUMN table

        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ITEM'  AND  attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  )");
        // One insert per matching attribute id. Each insert selects that single maxattribute row
        // back by its id and copies columnname into both viewcolumnname and tablecolumnname, with
        // entityname as tablename and samestorageas null.
        while (rs.next())
        {
            // The id is wrapped in single quotes and compared as a literal in the generated WHERE
            // clause.
            String attributeId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
            arl.add(new StringBuffer()
                            .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'SERVICEITEMS',    columnname,    null,    entityname,    columnname,    ")
                            .append(maxviewcolumnid++)
                            .append(" FROM  maxattribute where objectname  = 'ITEM'  AND  attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  ) and maxattributeid = ")
                            .append(attributeId)
                            .toString());
            }
            rs.close();

        // The batch is run and cleared before the next query, so these inserts are not run again
        // with the next view's batch.
        if( arl.isEmpty() == false) {
            executeSql(arl);
            arl.clear();
        }

//Add the new columns to the MAXVIEWCOLUMNCFG table

        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ITEM'  AND    attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  )");
        while (rs.next())
        {
            String attributeId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
            // The cfg inserts also copy the changed value from maxattributecfg; the maxviewcolumn
            // inserts do not set that column.
            arl.add(new StringBuffer()
                        .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'SERVICEITEMS',    columnname,    null,    entityname,    columnname,    changed,    ")
                        .append(maxviewcolumncfgid++)
                        .append(" FROM  maxattributecfg where objectname  = 'ITEM'  AND    attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  ) and maxattributeid = ")
                        .append(attributeId)
                        .toString());
        }
        rs.close();

        if( arl.isEmpty() == false) {
            executeSql(arl);
            arl.clear();
        }

//Add the new columns to the MAXVIEWCOLUMN table

        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ITEM'  AND  attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  )");
        // Same query as the SERVICEITEMS block; only the view name differs, and the counter goes
        // on from where the previous maxviewcolumn block stopped.
        while (rs.next())
        {
            String attributeId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
            arl.add(new StringBuffer()
                            .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'TOOLINV',    columnname,    null,    entityname,    columnname,    ")
                            .append(maxviewcolumnid++)
                            .append(" FROM  maxattribute where objectname  = 'ITEM'  AND   attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  ) and maxattributeid = ")
                            .append(attributeId)
                            .toString());
            }
            rs.close();

        if( arl.isEmpty() == false) {
            executeSql(arl);
            arl.clear();
        }

//Add the new columns to the MAXVIEWCOLUMNCFG table

        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ITEM'  AND    attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  )");
        // Same pattern for TOOLINV in maxviewcolumncfg, with the cfg counter carrying on from the
        // SERVICEITEMS cfg rows.
        while (rs.next())
        {
            String attributeId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
            arl.add(new StringBuffer()
                        .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'TOOLINV',    columnname,    null,    entityname,    columnname,    changed,    ")
                        .append(maxviewcolumncfgid++)
                        .append(" FROM  maxattributecfg where objectname  = 'ITEM'  AND attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  ) and maxattributeid = ")
                        .append(attributeId)
                        .toString());
        }
        rs.close();

        if( arl.isEmpty() == false) {
            executeSql(arl);
            arl.clear();
        }

//Add the new columns to the MAXVIEWCOLUMN table

        rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ITEM'  AND  attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  )");
        // Last maxviewcolumn block, for TOOLITEM. In the example above it takes ids 257 to 259.
        while (rs.next())
        {
            String attributeId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
            arl.add(new StringBuffer()
                            .append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'TOOLITEM',    columnname,    null,    entityname,    columnname,    ")
                            .append(maxviewcolumnid++)
                            .append(" FROM  maxattribute where objectname  = 'ITEM'  AND  attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  ) and maxattributeid = ")
                            .append(attributeId)
                            .toString());
            }
            rs.close();

        if( arl.isEmpty() == false) {
            executeSql(arl);
            arl.clear();
        }

//Add the new columns to the MAXVIEWCOLUMNCFG table

        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ITEM'  AND    attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  )");
        // Last maxviewcolumncfg block, for TOOLITEM, with the cfg counter still running.
        while (rs.next())
        {
            String attributeId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
            arl.add(new StringBuffer()
                        .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'TOOLITEM',    columnname,    null,    entityname,    columnname,    changed,    ")
                        .append(maxviewcolumncfgid++)
                        .append(" FROM  maxattributecfg where objectname  = 'ITEM'  AND    attributename  in ( 'PLUSTCOMP'  , 'PLUSTFLUIDIND'  , 'PLUSTPOSREQ'  ) and maxattributeid = ")
                        .append(attributeId)
                        .toString());
        }
        rs.close();

        if( arl.isEmpty() == false) {
            executeSql(arl);
            arl.clear();
        }

        }catch (Exception e)
        {
            // Batches run before the failure are not undone here; the trace is printed to standard
            // output and then the exception is passed on.
            e.printStackTrace(System.out);
            throw e;
        }

        // Each statement sets maxreserved for one sequence to the current maximum of its id
        // column. This includes MAXVIEWCOLUMN and MAXVIEWCOLUMNCFG, whose new ids came from the
        // local counters above. Entries wrapped in isnull give 0 for an empty table; the others
        // take the plain max.
        arl.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        arl.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        arl.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        arl.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        arl.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        arl.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        arl.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        // maxattributecfg uses the same MAXATTRIBUTEID name as maxattribute; the tbname value
        // keeps the two sequence rows apart.
        arl.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
        arl.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
        arl.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
        arl.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
        arl.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
        arl.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
        arl.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
        arl.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
        arl.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
        arl.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
        arl.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
        // Following the earlier example, maxreserved for MAXVIEWCOLUMN becomes 259, since 250 was
        // the highest id before the inserts.
        arl.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        arl.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        arl.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

        if( arl.isEmpty() == false)
        {
            executeSql(arl);
            arl.clear();
        }
        }
        finally
        {
            // Runs after success or after the rethrow, so the statement is closed in both cases.
            st.close();
        }
    }

}

} // end of V600_49
