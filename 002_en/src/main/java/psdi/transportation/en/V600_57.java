/*
 * Registers a new PLUSTAWC application by copying the CONTWARRTY application's records, but only
 * when dbIn equals 2. process reads the current highest id of five tables: maxmenu,
 * applicationauth, sigoption, appdoctype and maxapps. It then copies the matching CONTWARRTY rows
 * of each table under the PLUSTAWC name, giving every copy the next id from that table's counter.
 * Last, it resets maxreserved in maxsequence to the new maxima.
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

public class V600_57 extends AutoUpgradeTemplate implements UpgConstants {
	public V600_57(Connection con) throws Exception
	{
		super(con);
	}

	public V600_57(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	public V600_57(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

	/**
	 * Unlike V600_56, no column list is set here; init only names the script.
	 */
	protected void init() throws Exception
	{	//V600_57
		this.scriptFileName = "V600_57";

		return;
	}

	protected void process() throws Exception
	{
		// Everything below runs only when dbIn is 2; for any other value process returns without
		// touching the database.
		if(dbIn==2)
		{
			// One counter per target table, so ids in one table never depend on how many rows were
			// copied into another.
			int maxmenuid = 0 ;
			int applicationauthid = 0 ;
			int sigoptionid = 0 ;
			int appdoctypeid = 0 ;
			int maxappsid = 0 ;

			Statement st = con.createStatement ();
			try
			{
			ResultSet rs = null;

			ArrayList list = new ArrayList();

			//Fetch maxmenuid value
			rs = st.executeQuery("select max(maxmenuid) from maxmenu");
			rs.next();
			// A NULL max from an empty maxmenu table reads as 0 through getInt, so numbering
			// starts at 1; otherwise it starts one past the existing highest id.
			maxmenuid = rs.getInt(1) + 1;
			rs.close();

			//Fetch applicationauthid value
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();

			//Fetch sigoptionid value
			rs = st.executeQuery("select max(sigoptionid) from sigoption");
			rs.next();
			sigoptionid = rs.getInt(1) + 1;
			rs.close();

			//Fetch appdoctypeid value
			rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
			rs.next();
			appdoctypeid = rs.getInt(1) + 1;
			rs.close();

			//Fetch maxappsid value
			rs = st.executeQuery("select max(maxappsid) from maxapps");
			rs.next();
			// All five starting ids are read before any insert, so rows added by earlier passes
			// cannot shift a later counter.
			maxappsid = rs.getInt(1) + 1;
			rs.close();



			try {
				//Inserting into maxapps
				rs = st.executeQuery("select maxappsid FROM  maxapps where app  = 'CONTWARRTY'");
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// Copies the CONTWARRTY application row under the PLUSTAWC name with its own
					// description and a null originalapp; apptype, restrictions and maintbname are
					// kept from the source row.
					list.add(new StringBuffer().append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTAWC',    'Asset Warranty Contracts (Tr)',    apptype,    restrictions,    maintbname,    null,    ").append(maxappsid++).append(" FROM  maxapps where app  = 'CONTWARRTY' and maxappsid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into sigoption
				rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'CONTWARRTY'");
				while(rs.next()) {
					// Each source id is quoted and spliced into the WHERE clause so that each
					// INSERT ... SELECT copies exactly one source row.
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// Every signature option of CONTWARRTY is duplicated with app set to PLUSTAWC;
					// with sigoptionid starting at 901 and three options found, the copies get
					// 901, 902 and 903.
					list.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTAWC',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append(sigoptionid++).append(",    langcode,    hasld FROM  sigoption where app  = 'CONTWARRTY' and sigoptionid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into applicationauth
				rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'CONTWARRTY'");
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// Group grants are copied one for one, so every group authorised for a
					// CONTWARRTY option receives the same option on PLUSTAWC.
					list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTAWC',    optionname,    ").append(applicationauthid++).append(" FROM  applicationauth where app  = 'CONTWARRTY' and applicationauthid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into maxmenu for child
				rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'CONTWARRTY'  AND   menutype  != 'MODULE'");
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					list.add(new StringBuffer().append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTAWC',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append(maxmenuid++).append(" FROM  maxmenu where moduleapp  = 'CONTWARRTY'  AND    menutype  != 'MODULE' and maxmenuid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into appdoctype
				rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'CONTWARRTY'");
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					list.add(new StringBuffer().append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTAWC',    doctype,    ").append(appdoctypeid++).append(" FROM  appdoctype where app  = 'CONTWARRTY' and appdoctypeid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

			} catch (Exception e){
				// The exception is logged and rethrown, so a failure in any copy pass ends process
				// before the maxsequence updates run.
				e.printStackTrace (System.out);
				throw e;
			}

			// Updating maxsequence table
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// The list always holds the twenty-one updates here, so they run together as one
			// batch.
			if(!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
			}
			finally
			{
				// Closing the Statement in finally releases it whether the copies succeed or the
				// rethrown exception leaves process.
				st.close();
			}
		}
	}
}
