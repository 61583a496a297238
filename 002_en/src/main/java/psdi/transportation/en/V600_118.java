/*
 * Copies the ASSETWARRANTY and ITEMWARRANTY contract types from synonymdomain into contracttype
 * once per organization, and copies the ASSETWARRANTY rows of contractdefault into propertydefault
 * once per organization. It then rewrites maxsequence.maxreserved for a fixed list of tables. All
 * of this happens in process(), and only when the inherited dbIn equals 2; init() only names the
 * script. New keys come from two local counters, each seeded at its table's current maximum plus
 * one and advanced once per generated statement. The statements are gathered in one list that is
 * passed to the inherited executeSql in batches and cleared between them, and the maxsequence
 * updates are queued last so they see the rows just inserted.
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

public class V600_118 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_118(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_118(Connection connection, PrintStream out)
        throws Exception
    {
        super(connection,out);
    }

    public V600_118(Connection connection, HashMap paramsMap, PrintStream out)
        throws Exception
    {
        super(connection, paramsMap, out);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_118";
    }

    protected void process()
        throws Exception
    {
        // Every step, including the maxsequence updates, is skipped unless dbIn equals 2, so for
        // any other value process() changes nothing.
        if (dbIn == 2)
        {
            // These are the next free keys for propertydefault and contracttype. Each counter goes
            // up once per generated INSERT and is never reset, so keys stay distinct across all
            // blocks of one run.
            int propertydefaultid = 0;
            int contracttypeuid = 0;
            Statement stmt = con.createStatement();
            // separate statement so the inner query does not close the outer result set
            Statement stmt2 = con.createStatement();
            ResultSet rs = null;
            // One list is reused for every batch; it is cleared after each executeSql call so that
            // no statement runs twice.
            ArrayList sql = new ArrayList();
            try
            {

            // An aggregate max() always returns exactly one row, so the unchecked rs.next() lands
            // on it. On an empty table max is SQL NULL, getInt reads that as 0, and the first key
            // becomes 1; a maximum of 57 gives 58.
            rs = stmt.executeQuery(
                "select max(propertydefaultid) " +
                "from propertydefault"
            );
            rs.next();
            propertydefaultid = rs.getInt(1) + 1;
            rs.close();

            // This is the same seeding for contracttype keys, done before any insert, so the
            // counter starts past every existing contracttypeuid.
            rs = stmt.executeQuery(
                "select max(contracttypeuid) " +
                "from contracttype"
            );
            rs.next();
            contracttypeuid = rs.getInt(1) + 1;
            rs.close();

            try
            {

                // The outer loop walks the matching synonym rows, and for each one the inner loop
                // walks every organization, giving one INSERT per pair. For example, 2 synonym
                // rows and 3 organizations give 6 statements with contracttypeuid N to N+5.
                rs = stmt.executeQuery(
                    "select synonymdomainid " +
                    "FROM  synonymdomain " +
                    "where domainid  = 'CONTRACTTYPE'  " +
                    "AND  maxvalue  = 'ASSETWARRANTY'"
                );
                while (rs.next())
                {
                    // The id is upper-cased and wrapped in single quotes so that it is spliced
                    // into the generated SQL as a string literal.
                    String quotedId = new StringBuffer().append("'").append( rs.getString(1).toUpperCase() ).append("'").toString();
                    // Organizations are re-read for every synonym row, and each new execution of
                    // stmt2 replaces the previous rs2.
                    ResultSet rs2 = stmt2.executeQuery(
                        "select organizationid from organization"
                    );
                    while (rs2.next())
                    {
                        String quotedOrgId = new StringBuffer().append("'").append( rs2.getString(1).toUpperCase() ).append("'").toString();

                        // The INSERT ... SELECT is narrowed by both ids, so it copies at most one
                        // row, and the counter value is embedded as a literal so each statement
                        // carries its own contracttypeuid. The counter advances even if the SELECT
                        // matches nothing.
                        sql.add(new StringBuffer()
                            .append("INSERT INTO  contracttype      ")
                            .append( "( contracttypeid ,    maxcontracttype ,    description ,    orgid ,    contracttypeuid )  " )
                            .append( "SELECT    value,    maxvalue,    synonymdomain.description,    organization.orgid,    " )
                            .append( contracttypeuid++ )
                            .append( " FROM  synonymdomain, organization " )
                            .append( "where domainid  = 'CONTRACTTYPE'  AND   maxvalue  = 'ASSETWARRANTY' " )
                            .append( "and synonymdomainid = " )
                            .append( quotedId )
                            .append( " and organizationid = " )
                            .append( quotedOrgId ).toString());
                    }
                }
                // The queued INSERTs run only after the scan is closed, so the scan never sees
                // rows this block adds. When there are no matching synonym rows or no
                // organizations, the list is empty and the call is skipped.
                rs.close();
                if (sql.isEmpty() != true)
                {
                    executeSql(sql);
                    sql.clear();
                }

                // The ITEMWARRANTY block follows the same pattern. contracttypeuid continues from
                // where the ASSETWARRANTY block stopped, so the two sets of keys cannot overlap.
                rs = stmt.executeQuery(
                    "select synonymdomainid " +
                    "FROM  synonymdomain " +
                    "where domainid  = 'CONTRACTTYPE'  " +
                    "AND  maxvalue  = 'ITEMWARRANTY'"
                );
                while (rs.next())
                {
                    String quotedId = new StringBuffer().append("'").append( rs.getString(1).toUpperCase() ).append("'").toString();
                    ResultSet rs2 = stmt2.executeQuery(
                        "select organizationid from organization"
                    );
                    while (rs2.next())
                    {
                        String quotedOrgId = new StringBuffer().append("'").append( rs2.getString(1).toUpperCase() ).append("'").toString();

                        sql.add(new StringBuffer()
                            .append("INSERT INTO  contracttype      ")
                            .append( "( contracttypeid ,    maxcontracttype ,    description ,    orgid ,    contracttypeuid )  " )
                            .append( "SELECT    value,    maxvalue,    synonymdomain.description,    organization.orgid,    " )
                            .append( contracttypeuid++ )
                            .append( " FROM  synonymdomain, organization " )
                            .append( "where domainid  = 'CONTRACTTYPE'  AND   maxvalue  = 'ITEMWARRANTY' " )
                            .append( "and synonymdomainid = " )
                            .append( quotedId )
                            .append( " and organizationid = " )
                            .append( quotedOrgId ).toString());
                    }
                }
                rs.close();
                if (sql.isEmpty() != true)
                {
                    executeSql(sql);
                    sql.clear();
                }

                // Each ASSETWARRANTY row of contractdefault is copied into propertydefault once
                // per organization. The contract type is written as the literal 'ASSETWARRANTY',
                // and keys are drawn from propertydefaultid, which no earlier block has touched.
                rs = stmt.executeQuery(
                    "select contractdefaultid " +
                    "FROM  contractdefault " +
                    "where maxcontracttype  = 'ASSETWARRANTY'"
                );
                while (rs.next())
                {
                    String quotedId = new StringBuffer().append("'").append( rs.getString(1).toUpperCase() ).append("'").toString();
                    ResultSet rs2 = stmt2.executeQuery(
                        "select organizationid from organization"
                    );
                    while (rs2.next())
                    {
                        String quotedOrgId = new StringBuffer().append("'").append( rs2.getString(1).toUpperCase() ).append("'").toString();

                        // propertyid, defaultvalue and editable come unchanged from the
                        // contractdefault row; only orgid and the new key differ per statement.
                        sql.add(new StringBuffer()
                            .append("INSERT INTO  propertydefault      ")
                            .append( "( contracttypeid ,    propertyid ,    defaultvalue ,    editable ,    orgid ,    propertydefaultid )  " )
                            .append( "SELECT    'ASSETWARRANTY',    propertyid,    defaultvalue,    editable,    organization.orgid,    " )
                            .append( propertydefaultid++ )
                            .append( " FROM  contractdefault, organization " )
                            .append( "where maxcontracttype  = 'ASSETWARRANTY' " )
                            .append( "and contractdefaultid = " )
                            .append( quotedId )
                            .append( " and organizationid = " )
                            .append( quotedOrgId ).toString());
                    }
                }
                rs.close();
                if (sql.isEmpty() != true)
                {
                    executeSql(sql);
                    sql.clear();
                }

            }
            catch (Exception e)
            {
                // Any failure in the three copy blocks is printed and ends the step before the
                // maxsequence updates run.
                e.printStackTrace(System.out);
                throw e;
            }
            }
            finally
            {
                // The nested try/finally closes stmt even when closing stmt2 throws.
                try
                {
                    stmt2.close();
                }
                finally
                {
                    stmt.close();
                }
            }

            // These updates are queued after the copy blocks so that the recorded maxima include
            // the contracttype and propertydefault rows added above. Each one writes a table's
            // current highest id into maxreserved on the maxsequence row whose tbname and name
            // match that table and its id column.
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
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxattributeid) from maxattribute) " +
                    "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTE and MAXATTRIBUTECFG share the column name MAXATTRIBUTEID, so only
            // tbname tells their maxsequence rows apart; the same holds for the MAXOBJECT and
            // MAXVIEWCOLUMN pairs.
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxattributeid) from maxattributecfg) " +
                    "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(...,0) stores 0 rather than NULL when the table is empty. The updates written
            // without it store whatever max() returns.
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
            // This entry covers contracttype, whose new keys this script generated itself.
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(contracttypeuid),0) from contracttype) " +
                    "where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

            // Each copy block cleared the list after its batch ran, or left it empty, so this call
            // carries only the maxsequence updates, all in one batch.
            if (sql.isEmpty() != true)
            {
                executeSql(sql);
                sql.clear();
            }
        }
    }
}
