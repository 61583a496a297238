/*
 * When dbIn equals 2, brings the maxreserved value of 21 maxsequence rows up to the maximum key
 * found in each row's table. A table whose largest siteuid is 35 leaves 35 on the SITE/SITEUID
 * row. The statements are collected first and then handed together to the inherited executeSql. No
 * query result is read.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_202 extends AutoUpgradeTemplate
		implements UpgConstants {
	/**
	 * All three constructors delegate unchanged to AutoUpgradeTemplate.
	 */
	public V600_202(Connection con) throws Exception {
		super(con);
	}

	public V600_202(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_202(Connection con, HashMap propMap, PrintStream out) throws Exception {
		super(con, propMap, out);
	}

	/**
	 * Sets the script name kept by the superclass.
	 */
	protected void init() throws Exception {
		this.scriptFileName = "V600_202";
	}

	protected void process() throws Exception {
		// Work happens only for dbIn equal to 2; otherwise process does nothing.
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
			sysList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname=" + "'MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname=" + "'ORGANIZATION' and name='ORGANIZATIONID'"); 
			// MAXOBJECT and MAXOBJECTCFG both use name MAXOBJECTID, and tbname keeps their rows
			// apart, each taking its own table's maximum.
			sysList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname=" + "'MAXOBJECT' and name='MAXOBJECTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname=" + "'MAXOBJECTCFG' and name='MAXOBJECTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname=" + "'CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname=" + "'PROPERTYASSOC' and name='PROPERTYASSOCID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname=" + "'SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"); 
			// With isnull, an empty site table stores 0 on this row.
			sysList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname=" + "'SITE' and name='SITEUID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname=" + "'CLASSSPEC' and name='CLASSSPECID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname=" + "'MAXVARS' and name='MAXVARSID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname=" + "'AUTOKEY' and name='AUTOKEYID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname=" + "'MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname=" + "'MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname=" + "'PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'"); 

			if (!sysList.isEmpty()) {
				// The whole list is sent in one executeSql call.
				executeSql(sysList);
				// Cleared once the batch has been sent.
				sysList.clear();
			}
		}
	}
}
