/*
 * Resets the reserved counter of twenty-one sequences in maxsequence to the current maximum of
 * each sequence's table and id column. The work runs only when the inherited dbIn field equals 2.
 * The statements are gathered into one list and handed to the inherited executeSql in a single
 * call, and nothing is read back.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_27 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each of the three constructors only forwards its arguments to the matching
	 * AutoUpgradeTemplate constructor.
	 */
	public V600_27(Connection aCon)
		throws Exception
	{
		super(aCon);
	}

	public V600_27(Connection aCon, PrintStream stream)
		throws Exception
	{
		super(aCon, stream);
	}

	public V600_27(Connection aCon, HashMap parms,	PrintStream stream)
		throws Exception
	{
		super(aCon, parms, stream);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_27";
	}

	protected void process()
		throws Exception
	{
		// Any dbIn value other than 2 leaves the database untouched.
		if (dbIn == 2)
		{
			ArrayList aSql = new ArrayList();

			// tbname together with name selects one maxsequence row. Its maxreserved becomes the
			// highest id currently stored in that table.
			aSql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			aSql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			aSql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			aSql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG both use the name MAXATTRIBUTEID, so only tbname
			// separates the two counters.
			aSql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull maps an empty organization table to 0; updates without it store null when
			// their table is empty.
			aSql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			aSql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			aSql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			aSql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			aSql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			aSql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			aSql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			aSql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			aSql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			if (!aSql.isEmpty())
			{
				// All twenty-one updates are passed to executeSql together, and the list is
				// cleared afterwards.
				executeSql(aSql);
				aSql.clear();
			}
		}
	}
}
