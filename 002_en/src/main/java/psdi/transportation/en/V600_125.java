/*
 * Resets twenty-one MAXSEQUENCE counters so that each maxreserved equals the current maximum id of
 * its table, and does so only when the inherited dbIn field is 2. process builds the UPDATE
 * statements in a list and hands them to the inherited executeSql together. When dbIn holds any
 * other value, no statement is sent.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_125 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * The three constructors forward the connection, the optional config map and the output stream
	 * to the same-shaped AutoUpgradeTemplate constructors, and add nothing.
	 */
	public V600_125(Connection con) throws Exception{ super(con);}
	public V600_125(Connection con, PrintStream out) throws Exception{ super(con, out); }
	public V600_125(Connection con, HashMap upg_config, PrintStream out) throws Exception{ super(con, upg_config, out); }

	protected void init() throws Exception
	{
		// Records this class's name in the inherited scriptFileName field.
		scriptFileName = "V600_125";
	}


	protected void process() throws Exception 
	{

		// Only dbIn equal to 2 enters the block. Any other value leaves the database untouched.
		if (this.dbIn == 2)
		{
			ArrayList sqlList = new ArrayList();

			// maxreserved is overwritten with max() of the id column from the live table, and the
			// target row is chosen by the tbname and name pair. For example, a largest
			// applicationauthid of 120 gives the APPLICATIONAUTH row the value 120. A pair with no
			// maxsequence row updates nothing.
			sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			// MAXOBJECTCFG has its own row under the column name MAXOBJECTID, kept apart from the
			// MAXOBJECT row only by tbname.
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			// For an empty site table, max(siteuid) is null and isnull maps it to 0, so the SITE
			// counter becomes 0.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if (!sqlList.isEmpty())
			{
				// The list is executed in insertion order by a single executeSql call and then
				// emptied.
				executeSql(sqlList);
				sqlList.clear();
			}

		}
	}

}
