/*
 * Grants the PLUSTASTDT option of the PLUSTASSET application to every maxgroup that already holds
 * READ on PLUSTASSET, by adding applicationauth rows. It then rewrites maxsequence.maxreserved for
 * a fixed list of tables, and init() also fills newPColumns with table/column entries. All of this
 * acts only when the inherited dbIn equals 2. New applicationauthid keys come from a counter
 * seeded at the table's maximum plus one. The grant INSERTs are queued and passed to the inherited
 * executeSql after the group scan ends, and the maxsequence updates follow so that they count the
 * new grants.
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

public class V600_12 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_12(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_12(Connection connection, PrintStream out)
        throws Exception
    {
        super(connection,out);
    }

    public V600_12(Connection connection, HashMap paramsMap, PrintStream out)
        throws Exception
    {
        super(connection, paramsMap, out);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_12";

        // setup cross-db columns
        if (dbIn == 2)
        {
            // Each entry holds either a table and a column, or a table and a column followed by a
            // second table and column (here always WORKORDER with the same column name). The array
            // is set only for dbIn 2.
            newPColumns = new String[][] {
                { "WPLABOR", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP" },
                { "WPLABOR", "PLUSTCOMP" },
                { "WPLABOR", "PLUSTPOS" },
                { "WPLABOR", "PLUSTREASON", "WORKORDER", "PLUSTREASON" },
                { "MATRECTRANS", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP" },
                { "MATRECTRANS", "PLUSTCOMP" },
                { "MATRECTRANS", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE" },
                { "MATRECTRANS", "PLUSTPOS" },
                { "MATRECTRANS", "PLUSTREASON", "WORKORDER", "PLUSTREASON" }
              };
        }

    }

    protected void process()
        throws Exception
    {
        if (dbIn == 2)
        {

            // This is the next free applicationauth key. It goes up once per queued grant and is
            // never reset within the run.
            int applicationauthid = 0;
            Statement stmt = con.createStatement();
            ResultSet rs = null;
            ArrayList sql = new ArrayList();
            try
            {
            // An aggregate max() always returns one row, so the unchecked rs.next() is enough. A
            // maximum of 40 gives 41; on an empty table the max is NULL, getInt reads 0, and the
            // first key is 1.
            rs = stmt.executeQuery(
                "select max(applicationauthid) " +
                "from applicationauth"
            );
            rs.next();
            applicationauthid = rs.getInt(1) + 1;
            rs.close();

            try
            {

                // Picks every group that already has a READ grant on PLUSTASSET; each INSERT below
                // repeats the same EXISTS test.
                rs = stmt.executeQuery(
                    "select maxgroupid " +
                    "FROM  maxgroup " +
                    "where   exists   " +
                    "(   " +
                    "SELECT *    " +
                    "FROM  applicationauth   " +
                    "WHERE    applicationauth.groupname  = maxgroup.groupname     " +
                    "AND    applicationauth.optionname  = 'READ'     " +
                    "AND    applicationauth.app  = 'PLUSTASSET'     " +
                    ")"
                );
                while (rs.next())
                {
                    // The group id is upper-cased and wrapped in single quotes so that it enters
                    // the generated SQL as a string literal.
                    String quotedId = new StringBuffer().append("'").append( rs.getString(1).toUpperCase() ).append("'").toString();

                    // Each INSERT ... SELECT keeps the EXISTS filter and adds the maxgroupid, so
                    // it inserts at most that one group's row, using the counter value as a
                    // literal key. For example, three qualifying groups with the counter at 41
                    // queue keys 41, 42 and 43.
                    sql.add(new StringBuffer()
                        .append("INSERT INTO  applicationauth      ")
                        .append( "( app ,    optionname ,    groupname ,    applicationauthid )  " )
                        .append( "SELECT    'PLUSTASSET',    'PLUSTASTDT',    groupname,    " )
                        .append( applicationauthid++ )
                        .append( " FROM  maxgroup " )
                        .append( "where   exists     " )
                        .append( "(   " )
                        .append( "SELECT *    " )
                        .append( "FROM  applicationauth   " )
                        .append( "WHERE    applicationauth.groupname  = maxgroup.groupname     " )
                        .append( "AND    applicationauth.optionname  = 'READ'     " )
                        .append( "AND    applicationauth.app  = 'PLUSTASSET'     " )
                        .append( ") " )
                        .append( "and maxgroupid = " )
                        .append( quotedId ).toString());
                }
                // The inserts run only after the scan is closed, so rows granted here cannot
                // change what was read. With no qualifying group the list stays empty and nothing
                // runs.
                rs.close();
                if (sql.isEmpty() != true)
                {
                    executeSql(sql);
                    sql.clear();
                }
            }
            catch (Exception e)
            {
                // A failure while granting is printed and rethrown, so the maxsequence updates
                // below do not run.
                e.printStackTrace(System.out);
                throw e;
            }
            }
            finally
            {
                // stmt is closed whether or not the grant step failed; the updates below go
                // through executeSql and need no statement.
                stmt.close();
            }


            // These updates are queued after the grants so the APPLICATIONAUTH maximum includes
            // the rows just added. Each one writes a table's current highest id into maxreserved
            // on the maxsequence row matching that table and id column.
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxmenuid) from maxmenu) " +
                    "where tbname='MAXMENU' and name='MAXMENUID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(applicationauthid) from applicationauth) " +
                    "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(sigoptionid) from sigoption) " +
                    "where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(appdoctypeid) from appdoctype) " +
                    "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxappsid) from maxapps) " +
                    "where tbname='MAXAPPS' and name='MAXAPPSID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxgroupid) from maxgroup) " +
                    "where tbname='MAXGROUP' and name='MAXGROUPID'");
            // MAXATTRIBUTE and MAXATTRIBUTECFG share the column name MAXATTRIBUTEID, so only
            // tbname separates their rows; the same holds for the object and view-column pairs.
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxattributeid) from maxattribute) " +
                    "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxattributeid) from maxattributecfg) " +
                    "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(...,0) stores 0 for an empty organization table, as the site, classspec and
            // propertydefault updates also do; the others store max()'s result unchanged.
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(organizationid),0) from organization) " +
                    "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxobjectid) from maxobject) " +
                    "where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxobjectid) from maxobjectcfg) " +
                    "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(contractdefaultid) from contractdefault) " +
                    "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(propertyassocid) from propertyassoc) " +
                    "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(synonymdomainid) from synonymdomain) " +
                    "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(siteuid),0) from site) " +
                    "where tbname='SITE' and name='SITEUID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(classspecid),0) from classspec) " +
                    "where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxvarsid) from maxvars) " +
                    "where tbname='MAXVARS' and name='MAXVARSID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(autokeyid) from autokey) " +
                    "where tbname='AUTOKEY' and name='AUTOKEYID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxviewcolumnid) from maxviewcolumn) " +
                    "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxviewcolumnid) from maxviewcolumncfg) " +
                    "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(propertydefaultid),0) from propertydefault) " +
                    "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list was cleared after the grant batch ran, or was still empty, so this call
            // carries only the maxsequence updates, all in one batch.
            if (sql.isEmpty() != true)
            {
                executeSql(sql);
                sql.clear();
            }
        }
    }
}
