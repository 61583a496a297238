/*
 * Copies the definition of app MULTISITE into a new app PLUSTORG across five tables, maxapps,
 * sigoption, applicationauth, maxmenu and appdoctype, then resets maxreserved in maxsequence for a
 * fixed set of tables. process runs only when dbIn equals 2. It first reads the current maximum id
 * of each of the five tables. Then, table by table, it selects the MULTISITE rows, builds one
 * INSERT ... SELECT per row with the next id from that table's counter, and executes them before
 * moving on. The maxsequence updates run last so they cover every id just used, and one Statement
 * is reused throughout and closed in a finally block.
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

public class V600_52 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_52(Connection con) throws Exception
	{
		super(con);
	}

	public V600_52(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	/**
	 * The constructors hand their arguments to AutoUpgradeTemplate unchanged; this class reads
	 * neither params nor ps.
	 */
	public V600_52(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

  protected void init() throws Exception 
	{
		// Only the script name is set; it matches the class name.
		scriptFileName = "V600_52";
	}

	protected void process() throws Exception
	{

		/* ------------------------------------------------------------
		 | MAXAPPS ADDITION
		 ----------------------------------------------------------- */
		if (dbIn == 2)
		{
			// These five counters each hold the next free id for one table and advance
			// independently; nothing runs unless dbIn equals 2.
			int ma_maxmenuid = 0;
			int ma_applicationauthid = 0;
			int ma_sigoptionid = 0;
			int ma_appdoctypeid = 0;
			int ma_maxappsid = 0;
			Statement ma_st = con.createStatement();
			try
			{
			ResultSet ma_rs = null;
			ArrayList ma_sql = new ArrayList();
			ma_rs = ma_st.executeQuery("select max(maxmenuid) from maxmenu");
			ma_rs.next();
			// getInt returns 0 when max() is NULL, so each counter starts at 1 for an empty table;
			// a maxmenu maximum of 900 starts new menu ids at 901.
			ma_maxmenuid = ma_rs.getInt(1)+1;
			ma_rs.close();
			ma_rs = ma_st.executeQuery("select max(applicationauthid) from applicationauth");
			ma_rs.next();
			ma_applicationauthid = ma_rs.getInt(1)+1;
			ma_rs.close();
			ma_rs = ma_st.executeQuery("select max(sigoptionid) from sigoption");
			ma_rs.next();
			ma_sigoptionid = ma_rs.getInt(1)+1;
			ma_rs.close();
			ma_rs = ma_st.executeQuery("select max(appdoctypeid) from appdoctype");
			ma_rs.next();
			ma_appdoctypeid = ma_rs.getInt(1)+1;
			ma_rs.close();
			ma_rs = ma_st.executeQuery("select max(maxappsid) from maxapps");
			ma_rs.next();
			// All five maxima are read before any insert; each counter feeds rows of its own table
			// only, so inserts into one table do not shift the starting id of another.
			ma_maxappsid = ma_rs.getInt(1)+1;
			ma_rs.close();
			// One try covers all five copies. The first failure is printed to System.out and
			// rethrown, so the remaining copies and the maxsequence updates below are skipped.
			try {
				/* IF MAXAPPS IS FOUND */
				ma_rs = ma_st.executeQuery("select maxappsid FROM  maxapps where app  = 'MULTISITE'");
				while (ma_rs.next())
				{
					// The source id is read as text, uppercased and quoted for use as a literal in
					// the WHERE clause; the 2 suffix separates it from the counter of the same
					// name.
					String ma_maxappsid2 = "'"+ma_rs.getString(1).toUpperCase()+"'";
					// The copy keeps apptype, restrictions and maintbname, sets a new app name and
					// description, and stores the source app name in originalapp.
					ma_sql.add("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTORG',    'Organizations (Tr)',    apptype,    restrictions,    maintbname,    app,    "+ma_maxappsid++ +" FROM  maxapps where app  = 'MULTISITE' and maxappsid = "+ma_maxappsid2);
				}
				ma_rs.close();
				// Each table's inserts are executed and the list cleared before the next table is
				// queried; a table with no MULTISITE rows adds nothing.
				if (!(ma_sql.isEmpty())) {executeSql(ma_sql); ma_sql.clear();}
				/* IF SIGOPTION IS FOUND */
				ma_rs = ma_st.executeQuery("select sigoptionid FROM  sigoption where app  = 'MULTISITE'");
				while (ma_rs.next())
				{
					String ma_sigoptionid2 = "'"+ma_rs.getString(1).toUpperCase()+"'";
					// Every signature option of MULTISITE is copied with its flags, grants,
					// prerequisite, langcode and hasld unchanged; with a start of 3001 and three
					// options they get ids 3001, 3002 and 3003.
					ma_sql.add("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTORG',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "+ma_sigoptionid++ +",    langcode,    hasld FROM  sigoption where app  = 'MULTISITE' and sigoptionid = "+ma_sigoptionid2);
				}
				ma_rs.close();
				if (!(ma_sql.isEmpty())) {executeSql(ma_sql); ma_sql.clear();}
				/* IF APPLICATIONAUTH IS FOUND */
				ma_rs = ma_st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'MULTISITE'");
				while (ma_rs.next())
				{
					String ma_applicationauthid2 = "'"+ma_rs.getString(1).toUpperCase()+"'";
					// Each group's authorization row on MULTISITE is repeated for PLUSTORG with
					// the same option name, so every such group gets the same option names on the
					// new app.
					ma_sql.add("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTORG',    optionname,    "+ma_applicationauthid++ +" FROM  applicationauth where app  = 'MULTISITE' and applicationauthid = "+ma_applicationauthid2);
				}
				ma_rs.close();
				if (!(ma_sql.isEmpty())) {executeSql(ma_sql); ma_sql.clear();}
				/* IF MAXMENU IS FOUND */
				ma_rs = ma_st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'MULTISITE'  AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )");
				while (ma_rs.next())
				{
					String ma_maxmenuid2 = "'"+ma_rs.getString(1).toUpperCase()+"'";
					// Only menu rows of type APPMENU, APPTOOL or SEARCHMENU are copied, with
					// moduleapp changed to PLUSTORG and layout columns such as position and
					// subposition kept.
					ma_sql.add("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTORG',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "+ma_maxmenuid++ +" FROM  maxmenu where moduleapp  = 'MULTISITE'  AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = "+ma_maxmenuid2);
				}
				ma_rs.close();
				if (!(ma_sql.isEmpty())) {executeSql(ma_sql); ma_sql.clear();}
				/* IF APPDOCTYPE IS FOUND */
				ma_rs = ma_st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'MULTISITE'");
				while (ma_rs.next())
				{
					String ma_appdoctypeid2 = "'"+ma_rs.getString(1).toUpperCase()+"'";
					// Document types linked to MULTISITE are linked to PLUSTORG as well, each with
					// the next appdoctypeid.
					ma_sql.add("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTORG',    doctype,    "+ma_appdoctypeid++ +" FROM  appdoctype where app  = 'MULTISITE' and appdoctypeid = "+ma_appdoctypeid2);
				}
				ma_rs.close();
				if (!(ma_sql.isEmpty())) {executeSql(ma_sql); ma_sql.clear();}
			} catch(Exception e) {
				e.printStackTrace(System.out);
				throw e;
			}
			// These updates run after all five copies and set each maxreserved to the live maximum
			// of its table; the MAXMENU entry, for example, becomes 902 if menu ids 901 and 902
			// were used.
			ma_sql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Entries wrapped in isnull(...,0) record 0 for an empty table; the plain max()
			// entries record NULL.
			ma_sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			ma_sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			ma_sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			ma_sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			ma_sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			if (!(ma_sql.isEmpty())) {executeSql(ma_sql); ma_sql.clear();}
			/* ------------------------------------------------------------
			 | END MAXAPPS ADDITION
			 ----------------------------------------------------------- */
			}
			finally
			{
				// The shared Statement is closed on success and after a rethrown failure.
				ma_st.close();
			}
		}
	}
}
