/*
 * Grants the CLEAR option of the PLUSTCLAIM application to each group that already holds READ on
 * it, then sets maxsequence reservations to the current maximum ids of a fixed list of tables.
 * process() reads the highest applicationauthid and finds the qualifying groups. It builds one
 * INSERT ... SELECT per group with consecutive ids and sends them to the inherited executeSql. The
 * sequence updates run only after the inserts succeed, so the APPLICATIONAUTHID reservation
 * already counts the new rows.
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

/**
 * This script is used to add idefault PLUSTCLAIM security attributes
 * This script adds CLEAR capability
 */
public class V600_157 extends AutoUpgradeTemplate implements UpgConstants {
	/**
	 * All three constructors just forward their arguments to AutoUpgradeTemplate; the class
	 * declares no fields of its own.
	 */
	public V600_157(Connection con)
		throws Exception {

		super(con);
	}

	public V600_157(Connection con, PrintStream output) throws Exception {
		super(con, output);
	}

	public V600_157(Connection con, HashMap args , PrintStream output) throws Exception {
		super(con, args,output);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_157";
	}

	protected void process() throws Exception {
		// All work is skipped unless the inherited dbIn equals 2; con and executeSql also come
		// from the template.
		if (dbIn == 2) {
			//get the maximum applicationauthid in table applicationauth
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqlList = new ArrayList();
			// MAX yields one row even for an empty table, and getInt reads that SQL NULL as 0, so
			// numbering then starts at 1; with a maximum of 500 the first new row gets 501.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			
			try{
				// The same Statement can run this query because the previous result set is closed;
				// groups are picked by the READ-on-PLUSTCLAIM test that each insert repeats.
				rs = st.executeQuery(
				" select maxgroupid "+
				" FROM  maxgroup "+
				" where   exists "+
				"   (   SELECT *  "+
				"   FROM  applicationauth "+
				"   WHERE   "+
				"     applicationauth.groupname  = maxgroup.groupname "+
				"    AND "+
				"     applicationauth.optionname  = 'READ' "+
				"    AND "+
				"     applicationauth.app  = 'PLUSTCLAIM' "+
				"    )");
			
				while(rs.next()){
					// The id is uppercased and wrapped in single quotes so it can be spliced into
					// the SQL text as a string literal.
					String maxgroupid = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// The SELECT is narrowed to this iteration's group id, and the post-increment
					// gives the next group the next id, so groups found in the order A, B get 501
					// and 502.
					sqlList.add(new StringBuffer().append(
					" INSERT INTO  applicationauth "+
					"     ( app , "+
					"   optionname , "+
					"   groupname , "+
					"   applicationauthid ) "+  
					" SELECT  "+
					"   'PLUSTCLAIM', "+
					"   'CLEAR', "+
					"   groupname, "+
					"   ").append(applicationauthid++).append(
					" FROM  maxgroup "+
					" where   exists "+  
					" (   SELECT *  "+
					"  FROM  applicationauth "+
					"  WHERE   "+
					"    applicationauth.groupname  = maxgroup.groupname "+
					"   AND "+
					"    applicationauth.optionname  = 'READ' "+
					"   AND "+
					"    applicationauth.app  = 'PLUSTCLAIM' "+
					"   ) "+
					" and maxgroupid = ").append(maxgroupid).toString());							      
				}
				rs.close();
				// All inserts go to executeSql in one call, and only if some group qualified; with
				// none, the method goes straight to the sequence updates.
				if(!sqlList.isEmpty()){
					executeSql(sqlList);
					sqlList.clear();
			   }
		   }catch(Exception e){
			   // Failures are printed and rethrown, so the sequence updates below do not run.
			   e.printStackTrace(System.out);
			   throw e;
		   }
		   
		   
			// The list was cleared after the inserts, so this second batch holds only updates;
			// each sets maxreserved to the highest id now stored in its table.
			sqlList.add(
				"update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlList.add(
				"update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add(
				"update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add(
				"update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) "
							+" where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) "
							+  " where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull makes an empty organization table reserve 0 instead of NULL.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) "
							+  " where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) "
							+  " where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) "
							+  " where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) "
							+ " where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) "
							+   " where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) "
					+    " where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) " 
					+ " where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			if (!sqlList.isEmpty()) {
				executeSql(sqlList);
				sqlList.clear();
		   }
			} finally {
				// The finally block closes the Statement even when a query or executeSql throws.
				st.close();
			}
		}
	}
}
