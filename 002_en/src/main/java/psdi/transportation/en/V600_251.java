/*
 * Gives every maxgroup group that already holds READ on PLUSTTMPLT the further PLUSTTMPLT option
 * SEARCHSQRY, then realigns the maxsequence reserve values with the current id maxima. process
 * reads the highest applicationauthid and builds one INSERT per qualifying group, numbering them
 * upward from that value. It runs those inserts, then reuses the same list for a fixed batch of
 * maxsequence updates. One Statement serves every query and is closed at the end.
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
 * The fields con, dbIn and scriptFileName and the method executeSql are not declared here and come
 * from AutoUpgradeTemplate or UpgConstants; this class supplies only the constructors, init and
 * process.
 */
public class V600_251 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_251(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_251(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_251(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_251";
    }

    protected void process()
        throws Exception
    {
        // All work depends on dbIn being 2; for any other value process returns without touching
        // the database.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            // Both queries run on this one Statement, and each result set is closed before the
            // next query or the batch runs.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            // An aggregate without GROUP BY yields exactly one row, so next() is not checked. On
            // an empty applicationauth the max is SQL NULL, getInt reports 0, and numbering starts
            // at 1; with a max of 500 it starts at 501.
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            // Failures while collecting or running the inserts are printed and rethrown, so the
            // maxsequence updates below do not run.
            try
            {
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTTMPLT'     )");
                // Each selected group adds one INSERT…SELECT limited to its maxgroupid and takes
                // the next id by post-increment: starting at 501 with three matching groups, the
                // rows get 501, 502 and 503, and the counter ends at 504. The maxgroupid is
                // upper-cased and quoted as a string literal.
                for(; resultset.next(); arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTTMPLT',    'SEARCHSQRY',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTTMPLT'     ) and maxgroupid = " + "'" + resultset.getString(1).toUpperCase() + "'"));
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // Clearing matters because the same list is refilled with the updates below;
                    // without it the inserts would be sent again.
                    arraylist.clear();
                }
            }
            catch(Exception exception) { exception.printStackTrace(System.out); throw exception; }
            // Each update sets maxreserved for one tbname/name pair to the highest id now in that
            // table, so the APPLICATIONAUTH row also takes in the ids inserted above.
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID and differ only in
            // tbname, as do the MAXOBJECT and MAXVIEWCOLUMN pairs.
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull stores 0 rather than NULL when the table is empty; the site, classspec and
            // propertydefault updates do the same.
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
                statement.close();
            }
        }
    }
}
