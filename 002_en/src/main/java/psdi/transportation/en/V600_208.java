/*
 * When dbIn is 2, sets maxreserved in 21 maxsequence rows to the highest id found in each matching
 * table, and inserts no rows of its own. process builds all updates as strings in one list and
 * hands the list to the inherited executeSql in a single call.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_208 extends AutoUpgradeTemplate
	implements UpgConstants
{
	/**
	 * Each constructor forwards its arguments unchanged to the matching AutoUpgradeTemplate
	 * constructor.
	 */
	public V600_208(Connection conIn)
		throws Exception
	{
		super(conIn);
	}

	public V600_208(Connection conIn, PrintStream printstreamIn)
		throws Exception
	{
		super(conIn, printstreamIn);
	}

	public V600_208(Connection conIn, HashMap hashmapIn, PrintStream printstreamIn)
		throws Exception
	{
		super(conIn, hashmapIn, printstreamIn);
	}

	protected void init()
		throws Exception
	{
		// init sets nothing but scriptFileName.
		scriptFileName = "V600_208";
	}

	protected void process()
		throws Exception
	{
		// Any dbIn other than 2 makes process do nothing.
		if(dbIn == 2)
		{
			java.util.ArrayList arraylist = new ArrayList();
			// Each statement picks the maxsequence row whose tbname and name match and writes that
			// table's max id into maxreserved; if maxapps holds ids up to 42, the MAXAPPS row gets
			// 42.
			arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG shares the name MAXATTRIBUTEID with MAXATTRIBUTE but takes its value
			// from maxattributecfg, so the two rows can hold different numbers.
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			// isnull turns the null max of an empty site table into 0; the updates written without
			// it store null in that case.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			// MAXVIEWCOLUMNCFG likewise reuses MAXVIEWCOLUMNID as its name, reading from
			// maxviewcolumncfg rather than maxviewcolumn.
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if(!arraylist.isEmpty())
			{
				executeSql(arraylist);
				arraylist.clear();
			}
		}
	}
}
