/*
 * Sets the maxreserved value of fixed maxsequence rows to the largest ID currently stored in each
 * matching table, as one upgrade step built on AutoUpgradeTemplate. The constructors only forward
 * the connection, an optional map and an optional print stream to the superclass. init stores the
 * script name in the inherited scriptFileName field. process builds a list of UPDATE statements
 * and hands it to the inherited executeSql. Each UPDATE picks out a single maxsequence row by
 * tbname and name, so the statements do not depend on each other's order.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_160 extends      AutoUpgradeTemplate     implements UpgConstants
{
    /**
     * The three constructors differ only in which of connection, map and print stream they pass to
     * the matching AutoUpgradeTemplate constructor; they set no state of their own.
     */
    public V600_160(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_160(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_160(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_160";        // sets the value of the SCRIPTNAME variable
    }

    protected void process()
        throws Exception
    {
        // Only when the inherited dbIn equals 2 does process issue any SQL; for any other value
        // this script does nothing.
        if (dbIn == 2)
        {
            ArrayList arraylist = new ArrayList();
            // The scalar subquery yields one maximum for the whole table; for example, if maxmenu
            // holds IDs up to 812, the MAXMENU/MAXMENUID row gets maxreserved 812.
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTE and MAXATTRIBUTECFG share the column name MAXATTRIBUTEID but are
            // separate maxsequence rows told apart by tbname, so each is set from its own table;
            // MAXOBJECT/MAXOBJECTCFG and MAXVIEWCOLUMN/MAXVIEWCOLUMNCFG work the same way.
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns the NULL that max gives over an empty organization table into 0, so
            // this row gets 0; the site, classspec and propertydefault statements do the same.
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
            if (!arraylist.isEmpty())
            {
                // All 21 updates go to the inherited executeSql in one call, in the order they
                // were added.
                executeSql(arraylist);
                arraylist.clear();
            }
        }
    }
}
