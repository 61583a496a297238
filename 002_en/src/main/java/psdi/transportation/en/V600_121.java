/*
 * When dbIn is 2, resets maxreserved in maxsequence for twenty-one tbname/name pairs to the
 * highest id currently in the matching table. No rows are copied or inserted. The constructors
 * only hand their arguments to AutoUpgradeTemplate, and init only names the script.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_121 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * All three constructors delegate straight to the matching AutoUpgradeTemplate constructor and
	 * add no state of their own.
	 */
	public V600_121(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_121(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_121(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	/**
	 * Only scriptFileName is set. Unlike V600_120, sameasNPcolumns is not touched here.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_121";
	}

	protected void process() throws Exception
	{
		// For any dbIn value other than 2 the method does nothing.
		if(dbIn == 2)
		{
			// Each statement keys on both tbname and the id column name. MAXATTRIBUTE and
			// MAXATTRIBUTECFG therefore stay separate rows even though both use the name
			// MAXATTRIBUTEID, and the same holds for the MAXOBJECT and MAXVIEWCOLUMN pairs.
			ArrayList inserts = new ArrayList();
			inserts.add ("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			inserts.add ("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			inserts.add ("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			inserts.add ("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			inserts.add ("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// ORGANIZATION, SITE, CLASSSPEC and PROPERTYDEFAULT wrap max() in isnull(...,0), so an
			// empty table stores 0 for them. The other updates carry no such default.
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
			// The list is filled unconditionally just above, so the guard always passes and all
			// twenty-one updates go to executeSql in one call.
			if (!inserts.isEmpty())
			{
				executeSql(inserts);
				inserts.clear();
			}
		}
	}
}
