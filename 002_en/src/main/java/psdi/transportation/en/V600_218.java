/*
 * Gives the PLUSTVWARR option on the PLUSTINV application to each group that already holds READ on
 * it, then resets a fixed set of maxsequence rows. All work happens in process(), and only when
 * the inherited dbIn equals 2. The constructors and init() just pass the connection, parameter map
 * and stream to AutoUpgradeTemplate and record the script name. One Statement serves every query
 * and is closed in a finally block. One list of SQL strings is filled, handed to the inherited
 * executeSql, cleared, and filled again.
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
 * con, dbIn, scriptFileName and executeSql all come from the supertypes; this class adds no fields
 * of its own.
 */
public class V600_218 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each constructor only forwards its arguments to the matching superclass constructor; the
     * overloads differ in whether a parameter map and an output stream are supplied.
     */
    public V600_218(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_218(Connection con, PrintStream ps)
        throws Exception
    {
        super(con, ps);
    }

    public V600_218(Connection con, HashMap params, PrintStream ps)
        throws Exception
    {
        super(con, params, ps);
    }

    /**
     * Sets the inherited scriptFileName and nothing else.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_218";
    }

    /**
     * Does nothing unless dbIn equals 2. The inserts must run before the sequence updates so that
     * the APPLICATIONAUTHID row takes in the ids assigned here.
     */
    protected void process()
        throws Exception
    {
        if(dbIn == 2)
        {
            // Next free applicationauthid; each generated INSERT takes the current value and then
            // increments it.
            int iappauthid = 0;
            Statement statement = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList sqlList = new ArrayList();
            // An aggregate with no GROUP BY returns exactly one row, so the result of next() is
            // not tested. On an empty table max yields NULL, getInt returns 0 and numbering starts
            // at 1.
            rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // Example: if the largest id is 40, numbering starts at 41, and three matching groups
            // get 41, 42 and 43 in result-set order.
            iappauthid = rs.getInt(1) + 1;
            rs.close();
            try
            {
                // Each maxgroupid read here is upper-cased and quoted as a literal, so ab becomes
                // 'AB'. It is then appended to an INSERT ... SELECT that repeats this EXISTS test
                // and keeps only rows with that maxgroupid.
                rs = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTINV'   )");
                // one grant per group that already has READ on the application
                for(; rs.next(); sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTINV',    'PLUSTVWARR',    groupname,    ").append(iappauthid++).append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTINV'   ) and maxgroupid = ").append(new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString()).toString()));
                // Closed only after every INSERT string has been built from it.
                rs.close();
                if(!sqlList.isEmpty())
                {
                    // Skipped when no group matched, so nothing is inserted and the counter goes
                    // unused.
                    executeSql(sqlList);
                    // Needed because the same list is refilled with the sequence updates; without
                    // clearing it, executeSql would run the inserts a second time.
                    sqlList.clear();
                }
            }
            catch(Exception exception)
            {
                // A failure here is printed and rethrown, so the sequence updates do not run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // bring the reserved sequence values in line with the current table maxima
            sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Because the inserts have already run, maxreserved becomes the highest id now in
            // applicationauth, including the ones numbered above.
            sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTEID names a row for two tables, so the tbname test is what picks the row;
            // MAXOBJECTID and MAXVIEWCOLUMNID work the same way.
            sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // Four lookups (this one, SITE, CLASSSPEC and PROPERTYDEFAULT) wrap max in isnull, so
            // an empty table gives 0 instead of NULL.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            if(!sqlList.isEmpty())
            {
                // The twenty-one updates go to executeSql in the order they were added.
                executeSql(sqlList);
                sqlList.clear();
            }
            }
            finally
            {
                // Runs on success and on any exception, including the one rethrown above, so the
                // Statement is released either way.
                statement.close();
            }
        }
    }
}
