/*
 * When the inherited dbIn field equals 2, adds ITEMWARRANTY property defaults for every pairing of
 * a warranty contract default with an organization, then refreshes twenty-one MAXSEQUENCE
 * counters. process reads the largest propertydefaultid and numbers new rows from there. It walks
 * the ITEMWARRANTY contractdefault rows, lists all organizations for each one, and queues one
 * INSERT ... SELECT per pair. The INSERTs run through executeSql before the counter UPDATEs are
 * queued, so the PROPERTYDEFAULT counter already includes the new ids.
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

public class V600_127 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * The constructors forward their arguments unchanged to the matching AutoUpgradeTemplate
	 * constructors.
	 */
	public V600_127(Connection con) throws Exception{ super(con); }
	public V600_127(Connection con, PrintStream out) throws Exception{ super(con, out); }
	public V600_127(Connection con, HashMap upg_config, PrintStream out) throws Exception{ super(con, upg_config, out); }

	protected void init() throws Exception
	{
		// Stores this class's name in the inherited scriptFileName.
		scriptFileName = "V600_127";
	}


	protected void process() throws Exception 
	{

		// For any dbIn other than 2, nothing below runs and no SQL is issued.
		if (this.dbIn == 2)
		{
			int propertydefaultid = 0;
			Statement st = con.createStatement();
			ResultSet rs = null;
			ArrayList sqlList = new ArrayList();

			// Next free PROPERTYDEFAULT id
			rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
			// An aggregate with no GROUP BY returns exactly one row, so the result of next() is
			// not checked.
			rs.next();
			// getInt returns 0 for SQL NULL, so an empty propertydefault table starts numbering at
			// 1. A current maximum of 40 makes the first new id 41.
			propertydefaultid = rs.getInt(1) + 1;
			rs.close();
			Statement lclStmt = null;
			try
			{
				// Each warranty contractdefaultid drives one pass over all organizations. Two such
				// rows and three organizations give six INSERTs.
				rs = st.executeQuery("select contractdefaultid FROM  contractdefault where maxcontracttype  = 'ITEMWARRANTY'");
				String strSQL;
				while (rs.next())
				{
					// The id is upper-cased and wrapped in single quotes so it can be placed in
					// the WHERE clause as a string literal.
					String str = "'" + rs.getString(1).toUpperCase() + "'";
					// Insert warranty property default values for all organizations into PROPERTYDEFAULT table
					lclStmt = con.createStatement();
					// A separate statement is needed because rs, from st, is still open in the
					// outer loop. This statement is opened and closed once per contract row.
					ResultSet rs2 = lclStmt.executeQuery("select organizationid from organization");
					
					while (rs2.next())
					{
						String str2 = "'" + rs2.getString(1).toUpperCase() + "'";
						// The INSERT ... SELECT copies propertyid, defaultvalue and editable from
						// contractdefault and orgid from organization, and fixes contracttypeid to
						// ITEMWARRANTY.
						strSQL = new StringBuffer().append("INSERT INTO  propertydefault      ").toString();
						strSQL = new StringBuffer().append(strSQL + "( contracttypeid ,    propertyid ,    defaultvalue ,    editable ,    orgid ,    propertydefaultid )  SELECT  ").toString();
						strSQL = new StringBuffer().append(strSQL + "  'ITEMWARRANTY',    propertyid,    defaultvalue,    editable,    organization.orgid,    ").toString();
						// The post-increment writes the current id into this statement's text and
						// advances it, so the pairs get 41, 42, 43 and so on in loop order.
						strSQL = new StringBuffer().append(strSQL + propertydefaultid++).toString();
					    strSQL = new StringBuffer().append(strSQL + " FROM  contractdefault, organization where maxcontracttype  = 'ITEMWARRANTY' and contractdefaultid = ").toString();
						// These two filters pin the cross join of contractdefault and organization
						// to one contract row and one organization.
						strSQL = new StringBuffer().append(strSQL + str+" and organizationid = "+str2).toString();
	
						sqlList.add(strSQL);
					}
					rs2.close();
					lclStmt.close();
				}
				rs.close();
				if (!sqlList.isEmpty())
				{
					// Runs every queued INSERT in loop order. With no warranty rows or no
					// organizations, the list stays empty and the call is skipped.
					executeSql(sqlList);
					sqlList.clear();
				}


			} 
			catch (Exception e) 
			{
				 // A failure while building or running the INSERTs is printed and rethrown, so the
				 // step stops before the counter refresh below.
				 e.printStackTrace(System.out);
				 throw e;
			}
			finally
			{
				// Also closes the inner statement when an exception leaves the loop early. Closing
				// an already closed JDBC Statement has no effect.
				if (lclStmt != null)
					lclStmt.close();
				// Closing st also closes any result set it still has open.
				st.close();
			}

			// The counter UPDATEs reuse the emptied list and run as a second batch, after the
			// INSERTs.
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
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			// Because this runs after the INSERTs, PROPERTYDEFAULT's maxreserved becomes the last
			// id just assigned, for example 46 after six rows numbered from 41.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if (!sqlList.isEmpty())
			{
				executeSql(sqlList);
				sqlList.clear();
			}
		}
	}

}
