/*
 * When dbIn equals 2, sets maxreserved in 21 maxsequence rows to the largest key currently in the
 * table each row names. For example, a highest maxmenuid of 1200 stores 1200 on the
 * MAXMENU/MAXMENUID row. The updates are gathered into one list and sent through the executeSql
 * inherited from AutoUpgradeTemplate. Nothing is read back.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_201 extends AutoUpgradeTemplate
		implements UpgConstants {
	/**
	 * Constructors just forward their arguments to AutoUpgradeTemplate.
	 */
	public V600_201(Connection con) throws Exception {
		super(con);
	}

	public V600_201(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_201(Connection con, HashMap propMap, PrintStream out) throws Exception {
		super(con, propMap, out);
	}

	/**
	 * Records the script name with the superclass and does nothing more.
	 */
	protected void init() throws Exception {
		this.scriptFileName = "V600_201";
	}

	protected void process() throws Exception {
		// Other dbIn values leave the database untouched.
		if (this.dbIn == 2) {
			ArrayList sysList = new ArrayList();

			// Bring the reserved sequence values up to the current table maxima
			sysList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname=" + "'MAXMENU' and name='MAXMENUID'");
			sysList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname=" + "'APPLICATIONAUTH' and name='APPLICATIONAUTHID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname=" + "'SIGOPTION' and name='SIGOPTIONID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname=" + "'APPDOCTYPE' and name='APPDOCTYPEID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname=" + "'MAXAPPS' and name='MAXAPPSID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname=" + "'MAXGROUP' and name='MAXGROUPID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname=" + "'MAXATTRIBUTE' and name='MAXATTRIBUTEID'"); 
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID but differ in tbname,
			// so each row gets the maximum of its own table.
			sysList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname=" + "'MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"); 
			// isnull makes an empty table give 0 here.
			sysList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname=" + "'ORGANIZATION' and name='ORGANIZATIONID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname=" + "'MAXOBJECT' and name='MAXOBJECTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname=" + "'MAXOBJECTCFG' and name='MAXOBJECTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname=" + "'CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname=" + "'PROPERTYASSOC' and name='PROPERTYASSOCID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname=" + "'SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname=" + "'SITE' and name='SITEUID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname=" + "'CLASSSPEC' and name='CLASSSPECID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname=" + "'MAXVARS' and name='MAXVARSID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname=" + "'AUTOKEY' and name='AUTOKEYID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname=" + "'MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname=" + "'MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname=" + "'PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'"); 

			if (!sysList.isEmpty()) {
				// All 21 statements go to executeSql in a single call.
				executeSql(sysList);
				// The list is emptied after its single use.
				sysList.clear();
			}
		}
	}
}
