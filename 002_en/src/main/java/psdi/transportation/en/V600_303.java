/*
 * Adds the PLUSTVS option FTSHOWCONF for each group that has READ on PLUSTVS, then sets
 * maxsequence maxreserved to the present highest id of a fixed list of tables. All work sits in
 * process and happens only when dbIn is 2. It counts upward from the largest applicationauthid,
 * builds one INSERT per qualifying group and runs them through the inherited executeSql. It then
 * runs the sequence updates as a second batch, after the grants, so the new applicationauth ids
 * are included.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_303 extends AutoUpgradeTemplate implements UpgConstants{		
	
	/**
	 * The three constructors only forward their arguments to AutoUpgradeTemplate, which supplies
	 * the con used in process.
	 */
	public V600_303(Connection con) throws Exception {
		super(con);
	}
	
	public V600_303(Connection con, PrintStream sqlout) throws Exception {
		super(con, sqlout);		
	}
	
	public V600_303(Connection con, HashMap params, PrintStream sqlout) throws Exception {
		super(con, params, sqlout);		
	}
	
	@Override
	protected void init() throws Exception {
		scriptFileName = "V600_303";
	}

	/**
	 * Failures while granting FTSHOWCONF are printed and rethrown, so the maxsequence updates
	 * do not execute.
	 */
	@Override
	protected void process() throws Exception {

		// Any other dbIn value leaves process without touching the database.
		if (dbIn == 2) { // insert records into applicationauth
			int applicationauthid = 0;
			
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList recs = new ArrayList();
			// The next id is the current maximum plus one, for example 800 becomes 801. An empty
			// table yields SQL NULL, which getInt returns as 0, so the first id is 1.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1)+1;
			rs.close();
			// insert application auth for FTSHOWCONF
			try {
				// Finds the groups with READ on PLUSTVS. The INSERT repeats the same EXISTS check,
				// so a group that lost READ before execution gets no row.
				rs = st.executeQuery(
						  "select maxgroupid FROM  maxgroup where   exists   (" +
						  "   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVS'    )");
				String groupId;
				while (rs.next()){
					groupId = "'"+rs.getString(1).toUpperCase() + "'";
						// Each group consumes one id and moves the counter on, so three groups
						// starting at 801 receive 801, 802 and 803.
						recs.add(
								 "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVS',    'FTSHOWCONF',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVS'    ) and maxgroupid = "+groupId
								);  
				}
				rs.close();
				if (!recs.isEmpty()) {
					executeSql(recs);
					// The same list carries the sequence updates next, so without this clear the
					// INSERTs would be sent again.
					recs.clear(); 
				}
			}
			catch (Exception e) {e.printStackTrace(System.out); throw e;}
			
			// bring the reserved sequence values up to the current maximum ids
			recs.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// After three grants from 801, this leaves the APPLICATIONAUTHID maxreserved at 803.
			recs.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			recs.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			recs.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			recs.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			recs.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			recs.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The CFG tables share a sequence name with their non-CFG tables, and tbname
			// distinguishes the maxsequence rows.
			recs.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) appears only for organization, site, classspec and propertydefault,
			// turning an empty table's NULL max into 0.
			recs.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			recs.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			recs.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			recs.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			recs.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			recs.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			recs.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			recs.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			recs.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			recs.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			recs.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			recs.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			recs.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// This batch always holds the 21 updates, so it runs even if no group received the
			// grant.
			if (!recs.isEmpty()) {
				executeSql(recs);
				recs.clear(); 
			}
			} finally {
				// The finally clause releases the Statement even after a rethrow, and any open
				// ResultSet closes with it.
				st.close();
			}
	    }

	}

}
