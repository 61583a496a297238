/*
 * Same kind of upgrade step as its neighbours, active only when dbIn is 2: it gives the CONDHIS
 * option of PLUSTASSET to each group holding READ on PLUSTASSET, numbering the new applicationauth
 * rows from the current maximum. It then rewrites maxreserved in maxsequence for a fixed set of
 * tables to their current highest ids, so the hand-assigned ids are covered. The grant runs inside
 * a try whose finally closes the statement. The sequence updates run after that block and are
 * reached only if the grant did not throw.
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

public class V600_05 extends AutoUpgradeTemplate implements UpgConstants
{

    public V600_05(Connection conn)
        throws Exception
    {
        super(conn);
    }

    public V600_05(Connection conn, PrintStream printstream)
        throws Exception
    {
        super(conn, printstream);
    }

    public V600_05(Connection conn, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(conn, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_05";
    }

    protected void process()
        throws Exception
    {
        // Any other dbIn value leaves the database untouched.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            Statement statement = con.createStatement();
            ResultSet resultset = null;
            // The list is declared outside the try so that, once emptied after the grant batch, it
            // can carry the sequence updates past the finally block.
            ArrayList arraylist = new ArrayList();
            try
            {
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            // Ids start one above the current maximum, so a maximum of 80 gives 81. An empty table
            // makes getInt return 0 from the NULL max, so numbering starts at 1.
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
                // grant CONDHIS to every group that can read PLUSTASSET
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )");
                while(resultset.next())
                {
                    // The maxgroupid text is upper-cased and single-quoted so it can be used as a
                    // literal in the filter below.
                    String groupId = new StringBuffer().append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // One INSERT ... SELECT is queued per group, limited to that maxgroupid and
                    // still guarded by the READ test. Each gets the next id, so two groups receive
                    // 81 and 82.
                    arraylist.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'CONDHIS',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     ) and maxgroupid = ").append(groupId).toString());
                }

                // The result set is closed before the queued inserts run.
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // Emptying the list keeps the grant inserts out of the sequence batch that
                    // follows.
                    arraylist.clear();
                }
            }
            catch(Exception exception)
            {
                // A failure in the grant step is printed and passed on to the caller.
                exception.printStackTrace(System.out);
                // Because of this rethrow, none of the maxsequence updates below run after a
                // failed grant.
                throw exception;
            }
            finally
            {
                // The statement is closed before the sequence updates. Those updates go through
                // executeSql and do not touch this local statement.
                statement.close();
            }
            // resynchronize the reserved sequence values with the table contents
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // After the grant, this row's maxreserved equals the last applicationauthid used
            // above, for example 82.
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // This row and the site, classspec and propertydefault rows use isnull(..., 0), so an
            // empty table stores 0 there rather than NULL.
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
                // The twenty-one updates are always queued at this point, so this check always
                // passes, and they run as one list.
                executeSql(arraylist);
                arraylist.clear();
            }
        }
    }
}
