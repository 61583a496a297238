/*
 * When dbIn is 2, init records column specifications in the inherited newPColumns and
 * sameasNPcolumns arrays. process then sets maxreserved in 21 maxsequence rows to the highest id
 * in each matching table. This class only fills the arrays and never reads them itself. process
 * collects its updates into one list for a single call to the inherited executeSql.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_209 extends AutoUpgradeTemplate
	implements UpgConstants
{
	/**
	 * The constructors forward their arguments to the matching superclass constructors without
	 * adding state.
	 */
	public V600_209(Connection conIn)
		throws Exception
	{
		super(conIn);
	}

	public V600_209(Connection conIn, PrintStream printstreamIn)
		throws Exception
	{
		super(conIn, printstreamIn);
	}

	public V600_209(Connection conIn, HashMap hashmapIn, PrintStream printstreamIn)
		throws Exception
	{
		super(conIn, hashmapIn, printstreamIn);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_209";
		// The arrays are assigned only when dbIn is 2; for other values they keep whatever the
		// superclass gave them.
		if(dbIn == 2)
		{
			// newPColumns gets one row with two entries, INVOICECOST then PLUSTSERVTYPE.
			newPColumns = (new String[][]{
				{
					"INVOICECOST", "PLUSTSERVTYPE"
				}
			});
			// sameasNPcolumns gets eleven rows, each starting with MAXVARINPUT followed by a name.
			// Ten rows have two entries, and the PLUSTNOTICEWOTYPE row has four, ending with
			// WORKTYPE twice, so code reading these rows meets more than one length.
			sameasNPcolumns = (new String[][]{
				{
					"MAXVARINPUT", "PLUSTWARRWOSAVE"
				}, {
					"MAXVARINPUT", "PLUSTWARRPOSAVE"
				}, {
					"MAXVARINPUT", "PLUSTWARRLABOR"
				}, {
					"MAXVARINPUT", "PLUSTWARRINV"
				}, {
					"MAXVARINPUT", "PLUSTWARRWOSTATUS"
				}, {
					"MAXVARINPUT", "PLUSTWARRPOSTATUS"
				}, {
					"MAXVARINPUT", "PLUSTNCPOTYPE"
				}, {
					"MAXVARINPUT", "PLUSTCLAIMSTATUS"
				}, {
					"MAXVARINPUT", "PLUSTCRINVTYPE"
				}, {
					"MAXVARINPUT", "PLUSTWARREXPTYPE"
				}, {
					"MAXVARINPUT", "PLUSTNOTICEWOTYPE", "WORKTYPE", "WORKTYPE"
				}
			});
		}
	}

	protected void process()
		throws Exception
	{
		// process, like init, acts only when dbIn equals 2.
		if(dbIn == 2)
		{
			java.util.ArrayList arraylist = new ArrayList();
			// Each statement writes the highest id of its table into maxreserved of the
			// maxsequence row named by tbname and name; with sigoption ids up to 300 the SIGOPTION
			// row gets 300.
			arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG keeps the name MAXATTRIBUTEID but reads from maxattributecfg, so it
			// can differ from the MAXATTRIBUTE row above.
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			// isnull gives 0 for an empty site table; the updates without isnull store null when
			// their table is empty.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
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
