/*
 * Adds a PLUSTVR view object by copying the WORKORDER row of maxobject and of maxobjectcfg, then
 * resets the reserved values in maxsequence. init only names the script, and process acts only
 * when dbIn equals 2. process reads the current maximum maxobjectid of each of the two tables and
 * uses each as the start of its own counter. It copies maxobject, then maxobjectcfg, and finally
 * runs the sequence updates, all through executeSql.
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

public class V600_226 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each of the three constructors only passes its arguments to the template constructor with
     * the same parameters.
     */
    public V600_226(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_226(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_226(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // init sets no column lists here, so the template gets only the script name.
        scriptFileName = "V600_226";
    }

    protected void process()
        throws Exception
    {
        // For any other dbIn value nothing is read or written.
        if(dbIn == 2)
        {
            // Two counters are kept because maxobject and maxobjectcfg each hold their own
            // maxobjectid values. If maxobject's maximum is 500 and maxobjectcfg's is 502, the new
            // rows get 501 and 503.
            int maxobjectid = 0;
            int maxobjectcfgid = 0;
            // The one Statement is used for every query and is closed in the finally block, even
            // when the copy or the updates throw.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            // An empty table gives a NULL maximum, which getInt reads as 0, so its counter starts
            // at 1.
            resultset = statement.executeQuery("select max(maxobjectid) from maxobject");
            resultset.next();
            maxobjectid = resultset.getInt(1) + 1;
            resultset.close();
            resultset = statement.executeQuery("select max(maxobjectid) from maxobjectcfg");
            resultset.next();
            maxobjectcfgid = resultset.getInt(1) + 1;
            resultset.close();
            String sql;
            // Create the PLUSTVR view object from the WORKORDER object definition
            try
            {
                // Each WORKORDER id is quoted and used to re-select just that row, and the counter
                // gives the copy a new maxobjectid. If several rows matched, each would take the
                // next id in turn.
                resultset = statement.executeQuery("select maxobjectid FROM  maxobject where objectname  = 'WORKORDER'");
                for(; resultset.next(); arraylist.add(sql))
                {
                    sql = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The copy fixes objectname and entityname to PLUSTVR, sets classname and
                    // description, names WORKORDER as extendsobject and stores '1' in isview. The
                    // audit, persistence, service and site columns are taken from the WORKORDER
                    // row.
                    sql = "INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSTVR',    'psdi.plust.app.workorder.PlusTVRSet',    'Vehicle Request view',    eauditenabled,    eauditfilter,    'PLUSTVR',    esigfilter,    'WORKORDER',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    " + maxobjectid++ + " FROM  maxobject where objectname  = 'WORKORDER' and maxobjectid = " + sql;
                }

                // The result set is closed before executeSql runs the collected insert, and the
                // call is skipped when no WORKORDER row exists.
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // maxobjectcfg is copied the same way with its own counter. Its column list also
                // carries changed, which the maxobject insert does not have.
                resultset = statement.executeQuery("select maxobjectid FROM  maxobjectcfg where objectname  = 'WORKORDER'");
                for(; resultset.next(); arraylist.add(sql))
                {
                    sql = "'" + resultset.getString(1).toUpperCase() + "'";
                    sql = "INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSTVR',    'psdi.plust.app.workorder.PlusTVRSet',    'Vehicle Request view',    eauditenabled,    eauditfilter,    'PLUSTVR',    esigfilter,    'WORKORDER',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    " + maxobjectcfgid++ + " FROM  maxobjectcfg where objectname  = 'WORKORDER' and maxobjectid = " + sql;
                }

                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
            }
            catch(Exception exception)
            {
                // A failure is printed and rethrown, so the sequence updates below do not run. If
                // the maxobject batch fails, the maxobjectcfg copy is skipped.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // Resynchronize the reserved sequence values with the current maximum ids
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
            arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            // The list was just filled, so the empty check always passes and executeSql runs.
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
