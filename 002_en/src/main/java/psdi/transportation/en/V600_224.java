/*
 * Runs one upgrade step whose work happens only when dbIn is 2; for every other value both init
 * and process do nothing. init names the script and fills two column arrays with one four-name row
 * each. process then adds PLUSTSTKRG rows to applicationauth for the groups in maxgroup. It first
 * adds READ for every group, then runs fourteen more option passes that reach only groups already
 * holding READ. Each pass builds its list from a fresh group query and executes it before the next
 * pass starts. Each new row takes its applicationauthid from one local counter, and the step ends
 * by setting maxreserved on twenty-one maxsequence rows to the current maximum key of each table.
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
 * Supplies init and process to AutoUpgradeTemplate. Both methods branch on dbIn, and only the
 * value 2 does any work; the class adds no fields of its own.
 */
public class V600_224 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor passes its arguments unchanged to the matching AutoUpgradeTemplate
     * constructor and does nothing else.
     */
    public V600_224(Connection conn)
        throws
            Exception
    {
        super(conn);
    }

    /**
     * Same as the connection-only form, plus a PrintStream handed to the base constructor.
     */
    public V600_224(Connection conn, PrintStream ps)
        throws
            Exception
    {
        super(conn, ps);
    }

    /**
     * Also passes a raw-typed HashMap of properties, so key and value types are not checked at
     * this point.
     */
    public V600_224(Connection conn, HashMap props, PrintStream ps)
        throws
            Exception
    {
        super(conn, props, ps);
    }

    protected void init()
        throws
            Exception
    {
        // The script name is set before the switch, so every dbIn value gets the same name.
        scriptFileName = "V600_224";
        // Only case 2 assigns anything. Values 1, 3, 4, 5, 6 and any unlisted value reach a bare
        // break, which leaves newPColumns and sameasNPcolumns untouched here.
        switch(dbIn)
        {
        // The default label sits among cases 1, 4 and 6; where it sits does not change which
        // values reach it.
        case 1:
        case 4:
        case 6:
        default:
            break;

        case 2:
            // One row of four names in this order: CONTLINEASSET, PLUSTJOBPLANID, JOBPLAN,
            // JOBPLANID. The code that reads newPColumns decides how the four positions are used.
            newPColumns = (new String[][] {
                        {
                            "CONTLINEASSET", "PLUSTJOBPLANID", "JOBPLAN", "JOBPLANID"
                        }
                    });
            // Same four-name row shape as newPColumns, here holding CONTLINEASSET,
            // PLUSTNOTICEJPNUM, JOBPLAN and JPNUM.
            sameasNPcolumns = (new String[][] {
                        {
                            "CONTLINEASSET", "PLUSTNOTICEJPNUM", "JOBPLAN", "JPNUM"
                        }
                    });
            break;

        case 3:
        case 5:
            break;
        }
    }

    protected void process()
        throws
            Exception
    {
        // As in init, only dbIn 2 does work; every other value leaves at once without touching the
        // connection.
        switch(dbIn)
        {
        case 1:
        default:
            break;

        case 2:
            // The statement is created before the try, so a failure in createStatement leaves
            // nothing for the finally block to close. Once created, the same statement runs every
            // query below and is closed in finally.
            Statement st = null;
            st = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList al = new ArrayList();
            // The first new key comes from the current maximum. JDBC getInt returns 0 for SQL
            // NULL, so an empty applicationauth gives a start of 1; with a maximum of 500 the
            // first inserted row gets 501.
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            // An aggregate max with no GROUP BY returns exactly one row, so the result of next()
            // is not checked.
            rs.next();
            int applicationauthid = rs.getInt(1) + 1;
            rs.close();
            try
            {
                // First pass: every maxgroup row, with no filter, gets READ. Each later pass
                // selects only groups that already have a READ row, so this pass has to be
                // executed first, or those passes would find no groups.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup");
                String group = null;
                // In this for loop the body runs before the update clause. For each row, group is
                // first set to that row's maxgroupid, upper-cased and quoted as a SQL literal, and
                // then one INSERT for it is queued and the counter moves on. With groups 3 and 7
                // and a counter of 501, the two statements carry ids 501 and 502 and the counter
                // ends at 503. The INSERT selects groupname from the matching maxgroup row rather
                // than taking it from the query result.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    "
                        + "'READ',    groupname,    " +
                        +applicationauthid++ + " FROM  maxgroup where maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                // Each ResultSet is closed before the variable is reused for the next query on the
                // same statement.
                rs.close();
                // Executing only when rows were queued skips an empty list, for example when
                // maxgroup has no rows.
                if(!al.isEmpty())
                {
                    executeSql(al);
                    // Clearing after each execution keeps the next pass from sending these inserts
                    // again along with its own.
                    al.clear();
                }
                // The group query and the INSERT both test for a READ row for PLUSTSTKRG. A group
                // therefore gets BOOKMARK only if its READ row exists when this pass runs.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname   "
                        + "  AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // The counter goes on from where the READ pass stopped, so ids do not repeat
                // across passes within one run. For example, if READ used 501 and 502, the
                // BOOKMARK rows start at 503.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    "
                        + "'BOOKMARK',    groupname,    " + 
                        +applicationauthid++ + " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname" +
                        "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                // Every later pass reruns the same group query, because the previous ResultSet is
                // already closed and its rows have been used.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth" +
                        "   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth." +
                        "optionname  = 'READ'     AND    applicationauth.app "+
                        " = 'PLUSTSTKRG'     )");
                // Same pattern for CLEAR: one queued INSERT per qualifying group, each with the
                // next counter value.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'CLEAR',    groupname,    " +
                        +applicationauthid++ + " FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   W" +
                        "HERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.option" +
                        "name  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // CREATEKPI pass. The two passes before it added only rows for other options, not
                // READ, so the set of qualifying groups is the same as in the BOOKMARK pass.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    group" +
                        "name ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'CREATEKPI',  " +
                        "  groupname,    " + 
                        +applicationauthid++ + " FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHE" +
                        "RE    applicationauth.groupname  = maxgroup.groupname     AND  "+
                        "  applicationauth.optionname  = 'READ'     AND    ap" +
                        "plicationauth.app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                // Every pass after READ filters on READ, not on the option just added. So the
                // order of these fourteen passes does not change which groups qualify; it only
                // changes which ids each option receives.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT * " +
                        "   FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.g" +
                        "roupname     AND    applicationauth.optionname  = 'READ'     AND    app" +
                        "licationauth.app  = 'PLUSTSTKRG'     )");
                // FIELDDEFS pass. Only the optionname literal differs from the passes around it;
                // the group literal and counter work the same way.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,   " +
                        " applicationauthid )  SELECT    'PLUSTSTKRG',    'FIELDDEFS',    groupname,    " +
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists  (   SELECT *    FROM  app" +
                        "licationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND   " +
                        " applicationauth.optionname  = 'READ'     AND    applicationauth.app  " +
                        "= 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // NEXT pass. The counter now stands at the start value plus the number of rows
                // queued in all earlier passes.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    grou" +
                        "pname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'NEXT',    gro" +
                        "upname,    " + 
                        +applicationauthid++ + " FROM  maxgroup where   exists   (   SELECT *    FROM  a" +
                        "pplicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname    " +
                        " AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app" +
                        "  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // PREVIOUS pass. It follows the same queue, execute and clear cycle as the passes
                // before it.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    grou" +
                        "pname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'PREVIOUS',    gro" +
                        "upname,    " + 
                        +applicationauthid++ + " FROM  maxgroup where   exists   (   SELECT *    FROM  a" +
                        "pplicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname    " +
                        " AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app" +
                        "  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT * " +
                        "   FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.g" +
                        "roupname     AND    applicationauth.optionname  = 'READ'     AND    app" +
                        "licationauth.app  = 'PLUSTSTKRG'     )");
                // RUNREPORTS pass. Each row inserted here also needs READ, so a group missed by
                // the first pass gets none of these rows.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,   " +
                        " applicationauthid )  SELECT    'PLUSTSTKRG',    'RUNREPORTS',    groupname,    "+
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *   "+
                        " FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupnam"+
                        "e     AND    applicationauth.optionname  = 'READ'     AND    applicationauth." +
                        "app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // SAVE pass.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupn" +
                        "ame ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'SAVE',    groupn" +
                        "ame,    " + 
                        +applicationauthid++ + " FROM  maxgroup where   exists   (   SELECT *    FROM  applicat" +
                        "ionauth   WHERE    applicationauth.groupname  = maxgroup.groupname   " +
                        "  AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app" +
                        "  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // SEARCHBOOK pass. It starts the run of SEARCH options that ends with SEARCHWHER.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupn" +
                        "ame ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'SEARCHBOOK',    g" +
                        "roupname,    "+
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *   "+
                        " FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"+
                        "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth" +
                        ".app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // SEARCHMORE pass.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    grou" +
                        "pname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'SEARCHMORE',   " +
                        " groupname,    "+
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *   "+
                        " FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"+
                        "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth" +
                        ".app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // SEARCHSQRY pass.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    grou" +
                        "pname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'SEARCHSQRY',   " +
                        " groupname,    "+
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *   "+
                        " FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"+
                        "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth" +
                        ".app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // SEARCHTIPS pass.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    grou" +
                        "pname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'SEARCHTIPS',   " +
                        " groupname,    "+
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *   "+
                        " FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"+
                        "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth" +
                        ".app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"
                        + "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app "
                        + " = 'PLUSTSTKRG'     )");
                // SEARCHVMQR pass.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    grou" +
                        "pname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'SEARCHVMQR',   " +
                        " groupname,    "+
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *   "+
                        " FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"+
                        "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth" +
                        ".app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *  "
                        + "  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"+"    "
                        +" AND    applicationauth.optionname  = 'READ' " +
                        "    AND    applicationauth.app  = 'PLUSTSTKRG'     )");
                // Last grant pass, SEARCHWHER. After it, the counter stands one above the highest
                // applicationauthid used in this run.
                for(; rs.next(); al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    grou" +
                        "pname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'SEARCHWHER',   " +
                        " groupname,    "+
                        
                        +applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *   "+
                        " FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname"+
                        "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth" +
                        ".app  = 'PLUSTSTKRG'     ) and maxgroupid = " + group))
                    group = "'" + rs.getString(1).toUpperCase() + "'";
                rs.close();
                if(!al.isEmpty())
                {
                    executeSql(al);
                    al.clear();
                }
            }
            catch(Exception e)
            {
                // The exception is printed and rethrown. Batches already executed stay in the
                // table, later option passes are skipped, and the maxsequence updates below do not
                // run.
                e.printStackTrace(System.out);
                throw e;
            }
            // Each update sets maxreserved on one maxsequence row, picked by tbname and name, to
            // the largest key now stored in that table. For APPLICATIONAUTH this value includes
            // the ids added by the grant passes above.
            al.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            al.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            al.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            al.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            al.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            al.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            al.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG uses the same name value, MAXATTRIBUTEID, as the MAXATTRIBUTE row,
            // so tbname is what tells the two apart. MAXOBJECTCFG and MAXVIEWCOLUMNCFG below
            // follow the same rule.
            al.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull is a SQL Server function. It turns the null max of an empty table into 0 for
            // ORGANIZATION and, further down, for SITE, CLASSSPEC and PROPERTYDEFAULT.
            al.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            al.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            al.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            al.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            al.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            al.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            // SITE is keyed by siteuid rather than by a column ending in ID; the name value
            // SITEUID matches that column.
            al.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            al.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            al.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            al.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            al.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            al.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            al.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            // All of these updates run as one list after the grant passes.
            if(!al.isEmpty())
            {
                // Twenty-one statements were just added, so the list always holds them here and
                // the empty check always passes.
                executeSql(al);
                al.clear();
            }
            }
            finally
            {
                // Runs both after success and when the exception from the grant passes is
                // rethrown, so the statement is closed in both cases.
                st.close();
            }
            break;

        // Values 3 to 6 do nothing here, like 1 and any unlisted value.
        case 3:
        case 4:
        case 5:
        case 6:
            break;
        }
    }
   

}
