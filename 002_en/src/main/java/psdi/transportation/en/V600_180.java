/*
 * When dbIn is 2, sets maxreserved in maxsequence to the current highest id of 21 tables. process
 * builds the list of update statements and passes it to the inherited executeSql once. Unlike
 * scripts that insert rows first, it makes no inserts and reads no data in Java; every maximum is
 * computed by the database inside each update.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_180 extends AutoUpgradeTemplate implements UpgConstants

{
    /**
     * The constructors pass their arguments to AutoUpgradeTemplate unchanged.
     */
    public V600_180(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_180(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    public V600_180(Connection con, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(con, hashmap, printstream);
    }

    /**
     * Sets the inherited scriptFileName to the class name.
     */
    protected void init() throws Exception 
    {
        scriptFileName = "V600_180";
    }

    protected void process() throws Exception 
    {
		// For any dbIn other than 2, process ends without running any SQL.
		if(this.dbIn == 2)
		{
	        // Realign the reserved sequence values with the current table maxima
	        ArrayList<String> list = new ArrayList<String>();
            // Each update matches on both tbname and name. For example, MAXATTRIBUTEID appears
            // twice, once for maxattribute and once for maxattributecfg, and tbname keeps the two
            // rows apart.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add( "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add( "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add( "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add( "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add( "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull makes an empty organization table give 0 instead of NULL; site, classspec and
            // propertydefault are wrapped the same way.
            list.add( "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            // Without isnull, an empty maxobject table would make max return NULL, and that NULL
            // would be stored in maxreserved.
            list.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            list.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            list.add( "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            list.add( "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            list.add( "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            list.add( "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            list.add( "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            list.add( "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            list.add( "update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            list.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            list.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            list.add( "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list was just filled with 21 statements, so this check always passes and
            // executeSql is always called.
            if(!list.isEmpty()){
                executeSql(list);
                list.clear();
            }

		}		

    }
}
