/*
 * When dbIn is 2, sets maxreserved in maxsequence to the current highest id of each of twenty-one
 * tables, matching on tbname and column name. Nothing else is changed. The constructors pass their
 * arguments to AutoUpgradeTemplate, and init only records the script name.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_122 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * The three constructors forward the connection, optional parameter map and output stream to
	 * the base class unchanged.
	 */
	public V600_122(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_122(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_122(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	/**
	 * Sets only the script name. No column pairs are configured for any dbIn value.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_122";
	}

	protected void process() throws Exception
	{
		// No statements are built or run unless dbIn equals 2.
		if(dbIn == 2)
		{
			// The updates read the tables as they stand when the batch runs. For example, if
			// maxmenu's highest maxmenuid is 512, the MAXMENU/MAXMENUID row of maxsequence gets
			// maxreserved 512.
			ArrayList inserts = new ArrayList();
			inserts.add ("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			inserts.add ("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			inserts.add ("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			inserts.add ("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// The isnull(...,0) wrapper appears only for ORGANIZATION, SITE, CLASSSPEC and
			// PROPERTYDEFAULT. Those rows get 0 when their table is empty.
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			inserts.add ("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			inserts.add ("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			inserts.add ("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			inserts.add ("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			inserts.add ("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// All twenty-one statements are always present here, so executeSql runs them together
			// and the list is then emptied.
			if (!inserts.isEmpty())
			{
				executeSql(inserts);
				inserts.clear();
			}
		}
	}
}
