/*
 * Resets the maxreserved value of 21 maxsequence rows to the highest key currently stored in the
 * matching table, so each reserved counter starts from the data actually present. The work happens
 * in process, and only when the inherited dbIn field equals 2; otherwise the script does nothing.
 * All 21 UPDATE statements are collected in one list and handed to the inherited executeSql in a
 * single call. init only records the script name.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_203 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * The three constructors pass their arguments straight to the matching superclass constructor
	 * and add no state of their own.
	 */
	public V600_203(Connection con, HashMap parms, PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	public V600_203(Connection con) throws Exception
	{
        super(con);
	}

    public V600_203(Connection con, PrintStream out) throws Exception
    {
        super(con,out);
    }

	protected void init() throws Exception
    {
		this.scriptFileName = "V600_203";
	}

	protected void process() throws Exception
    {
		// Any other dbIn value skips the whole body, so no statement is built or run.
		if(this.dbIn == 2)
        {
            ArrayList sqllist = new ArrayList();

            // Bring the reserved sequence values in line with the current table maxima
            sqllist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Each UPDATE touches only the row whose tbname and name both match; for example, if
			// the highest applicationauthid is 640, the APPLICATIONAUTH/APPLICATIONAUTHID row gets
			// maxreserved 640.
			sqllist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqllist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqllist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG shares the column name MAXATTRIBUTEID with MAXATTRIBUTE, so the
            // tbname filter is what keeps the two rows apart, each taking the maximum from its own
            // table.
            sqllist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) turns the NULL that max returns for an empty organization table into
			// 0, so the row gets 0 rather than NULL; the site, classspec and propertydefault
			// updates use the same guard.
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqllist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqllist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqllist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqllist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            if(!sqllist.isEmpty())
            {
                // One call runs the whole batch; the list is never empty here, since 21 statements
                // were just added.
                this.executeSql(sqllist);
                sqllist.clear();
            }
        }
	}
}
