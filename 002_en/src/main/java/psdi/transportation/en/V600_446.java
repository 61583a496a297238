/*
 * Copies the ASSET object's PLUSTDIRECTCHARGESONLY attribute definition to objectname 'ASSETCUST',
 * in both maxattribute and maxattributecfg, using the connection con, the database code dbIn and
 * the executeSql helper inherited from AutoUpgradeTemplate. init supplies the script name and a
 * table of column references to the base class. process first reads a one-past-maximum value for
 * many id columns. It then builds one INSERT ... SELECT per matching source row and runs each
 * batch through executeSql. On SQL Server it finally realigns the maxsequence counters with the
 * ids now stored.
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
 * The class adds no fields of its own. All state it touches (con, dbIn, scriptFileName,
 * sameasNPcolumns) and the executeSql helper come from AutoUpgradeTemplate or UpgConstants.
 */
public class V600_446 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each of the three constructors passes its arguments unchanged to the matching
	 * AutoUpgradeTemplate constructor and does nothing else.
	 */
	public V600_446(Connection con) throws Exception{
		super(con);
	}
	
	/**
	 * Same as the connection-only form, but also passes the PrintStream on to the base class.
	 */
	public V600_446(Connection con, PrintStream out) throws Exception{
		super(con,out);
	}
	
	/**
	 * Passes the connection, a raw HashMap of settings and the PrintStream straight to the base
	 * class.
	 */
	public V600_446(Connection con, HashMap settings, PrintStream out) throws Exception{
		super(con, settings, out);
	}
	
	/**
	 * Fills the two base-class fields this step sets; process reads neither of them.
	 */
	protected void init() throws Exception{
		scriptFileName = "V600_446";
		// Each entry is either a two-string pair (table, column) or a four-string entry (table,
		// column, second table, second column). For example, PLUSTASSETCHARGE.ITEMNUM is paired
		// with ITEM.ITEMNUM and PLUSTASSETCHARGE.REFWO with WORKORDER.WONUM. How the base class
		// uses these arrays is not shown here.
		sameasNPcolumns = new String[][]{{"MAXVARINPUT", "PLUSTASSETHISTORY"}, {"PLUSTASSETCHRON", "CHRONDATE"}, {"PLUSTASSETCHRON", "RECORDTYPE"}, {"PLUSTASSETCHRON", "SHORTDETAILS"}, 
				{"PLUSTASSETCHRON", "LARGEDETAILS"}, {"PLUSTCHRONOPTION", "ASSETMOVES"}, {"PLUSTCHRONOPTION", "CONDCHANGES"}, {"PLUSTCHRONOPTION", "LOGPROBLEMS"}, 
				{"PLUSTCHRONOPTION", "LOGTRIPS"}, {"PLUSTCHRONOPTION", "METERREADINGS"}, {"PLUSTCHRONOPTION", "MOTORPOOLDISP"}, 
				{"PLUSTCHRONOPTION", "OUTWARRREPAIRS"}, {"PLUSTCHRONOPTION", "SERVICES"}, {"PLUSTCHRONOPTION", "STATUSCHANGE"}, {"PLUSTCHRONOPTION", "WARRCLAIMS"}, 
				{"PLUSTCHRONOPTION", "WORKORDERS"}, {"PLUSTASSETCHARGE", "CHARGEDATE", "MATUSETRANS", "ACTUALDATE"}, {"PLUSTASSETCHARGE", "RECORDTYPE"}, 
				{"PLUSTASSETCHARGE", "ITEMNUM", "ITEM", "ITEMNUM"}, {"PLUSTASSETCHARGE", "DESCRIPTION", "ITEM", "DESCRIPTION"}, 
				{"PLUSTASSETCHARGE", "QUANTITY", "MATUSETRANS", "QUANTITY"}, {"PLUSTASSETCHARGE", "LINECOST", "MATUSETRANS", "LINECOST"}, 
				{"PLUSTASSETCHARGE", "PLUSTCOMP", "PLUSTCOMP", "COMPONENT"}, {"PLUSTASSETCHARGE", "PLUSTPOS", "PLUSTPOS", "POSITION"}, 
				{"PLUSTASSETCHARGE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"}, {"PLUSTASSETCHARGE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"}, 
				{"PLUSTASSETCHARGE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"}, {"PLUSTASSETCHARGE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"}, 
				{"PLUSTASSETCHARGE", "OUTWARRREPAIR"}, {"PLUSTASSETCHARGE", "VENDOR", "COMPANIES", "COMPANY"}, {"PLUSTASSETCHARGE", "INVOICENUM", "INVOICE", "INVOICENUM"}, 
				{"PLUSTASSETCHARGE", "WONUM", "WORKORDER", "WONUM"}, {"PLUSTASSETCHARGE", "TASKID", "WORKORDER", "TASKID"}, {"PLUSTASSETCHARGE", "SITEID", "SITE", "SITEID"}, 
				{"PLUSTASSETCHARGE", "REFWO", "WORKORDER", "WONUM"}, {"PLUSTASSETCHARGE", "DESCRIPTION_LONGDESCRIPTION"}, {"PLUSTASSETCHARGE", "HASLD"}, 
				{"PLUSTASSETCHARGE", "CRAFT", "CRAFT", "CRAFT"}, {"PLUSTASSETCHARGE", "ORIGINALRECORDID", "MATUSETRANS", "MATUSETRANSID"}, {"ASSET", "PLUSTDIRECTCHARGESONLY"}};
	}

	/**
	 * Works in three phases that must run in this order: read the current maximum ids, copy the
	 * attribute rows, then (SQL Server only) set maxsequence from the new maximums.
	 */
	protected void process() throws Exception{
		// Every counter below starts at zero and is replaced by one past the column's current
		// maximum. Only maxattributeid and maxattributecfgid feed the SQL that follows.
		int applicationauthid = 0;
		int maxmenuid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;
		int maxgroupid = 0;
		int maxattributeid = 0;
		int maxattributecfgid = 0;
		int organizationid = 0;
		int maxobjectid = 0;
		int maxobjectcfgid = 0;
		int contractdefaultid = 0;
		int propertyassocid = 0;
		int synonymdomainid = 0;
		int siteuid = 0;
		int classspecid = 0;
		int maxvarsid = 0;
		int autokeyid =0;
		int maxviewcolumnid=0;
		int maxviewcolumncfgid =0;
		int propertydefaultid=0;
		int worktypeid=0;
		
		// A single Statement serves every query. The finally block closes it, and under JDBC that
		// also closes whichever ResultSet it still has open if an exception interrupts a loop.
		Statement st = con.createStatement();
		try {
		ResultSet rs = null;
		// A raw list that collects SQL strings for executeSql. It is reused for each batch and
		// cleared after every run.
		ArrayList list = new ArrayList();
		// MAX over an empty table yields one row holding SQL NULL, so next() still succeeds and
		// getInt returns 0, giving a counter of 1. If the table's maximum is 500, the counter
		// becomes 501.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(maxgroupid) from maxgroup");
		rs.next();
		maxgroupid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(maxattributeid) from maxattribute");
		rs.next();
		maxattributeid =rs.getInt(1)+1;
		rs.close();

		// maxattributecfg stores its ids in a column that is also named maxattributeid, hence the
		// different variable name on the left.
		rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
		rs.next();
		maxattributecfgid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(organizationid) from organization");
		rs.next();
		organizationid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(maxobjectid) from maxobject");
		rs.next();
		maxobjectid =rs.getInt(1)+1;
		rs.close();

		// As with maxattributecfg, maxobjectcfg reuses the maxobjectid column name.
		rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
		rs.next();
		maxobjectcfgid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(contractdefaultid) from contractdefault");
		rs.next();
		contractdefaultid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(propertyassocid) from propertyassoc");
		rs.next();
		propertyassocid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(synonymdomainid) from synonymdomain");
		rs.next();
		synonymdomainid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(siteuid) from site");
		rs.next();
		siteuid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(classspecid) from classspec");
		rs.next();
		classspecid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(maxvarsid) from maxvars");
		rs.next();
		maxvarsid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(autokeyid) from autokey");
		rs.next();
		autokeyid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
		rs.next();
		maxviewcolumnid =rs.getInt(1)+1;
		rs.close();

		// maxviewcolumncfg likewise keeps its ids in a maxviewcolumnid column.
		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		rs.next();
		maxviewcolumncfgid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
		rs.next();
		propertydefaultid =rs.getInt(1)+1;
		rs.close();

		rs = st.executeQuery("select max(worktypeid) from worktype");
		rs.next();
		worktypeid =rs.getInt(1)+1;
		rs.close();

		// Finds the ids of the ASSET object's PLUSTDIRECTCHARGESONLY attribute rows. Each id
		// drives one copy statement, so the outcome depends on how many rows match. With no match
		// nothing is inserted.
		rs= st.executeQuery("select maxattributeid FROM  maxattribute " +
				"where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  )");
		while(rs.next()){
			// The id is read as text so it can be spliced into the WHERE clause of the copy
			// statement.
			String str = rs.getString(1).toUpperCase();
			// 2 = SQL Server, 1 = Oracle, 3 = DB2
			if(dbIn==2){
				// Copies the source row with objectname 'ASSETCUST', attributeno 992 and null
				// entityname and columnname. The new id comes from the Java counter and is
				// pre-incremented. With a table maximum of 500 the counter holds 501, so the first
				// copy gets 502 and a second would get 503.
				list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ," +
						"    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ," +
						"    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ," +
						"    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'ASSETCUST',    attributename," +
						"    null,    null,    alias,    autokeyname,    992,    maxtype,    length,    scale,    required,    isldowner," +
						"    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq," +
						"    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype," +
						"    mlsupported,    mlinuse,    "+(++maxattributeid)+" FROM  maxattribute where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  ) and maxattributeid = "+ str +"");
			}else if(dbIn==1){
				// Same copy, but the id comes from the maxattributeseq sequence using Oracle's
				// nextval syntax, so the Java counter is not advanced.
				list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ," +
						"    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ," +
						"    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ," +
						"    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'ASSETCUST',    attributename," +
						"    null,    null,    alias,    autokeyname,    992,    maxtype,    length,    scale,    required,    isldowner," +
						"    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq," +
						"    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype," +
						"    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  ) and maxattributeid = "+ str +"");
			}else if(dbIn==3){
				// The DB2 form omits entityname and columnname from both the column list and the
				// SELECT, leaving them at their column defaults. It draws the id with the NEXTVAL
				// FOR expression. For any dbIn other than 1, 2 or 3 nothing is added to the list.
				list.add("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ," +
						"    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ," +
						"    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ," +
						"    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'ASSETCUST',    attributename," +
						"    alias,    autokeyname,    992,    maxtype,    length,    scale,    required,    isldowner," +
						"    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq," +
						"    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype," +
						"    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  ) and maxattributeid = "+ str +"");
			}
		}
		// The result set is closed before executeSql runs, so all source rows are read before any
		// copies are written.
		rs.close();
		// Skipped when no source row matched or dbIn was unrecognised. Clearing the list keeps
		// this batch from being run again with the next one.
		if(!list.isEmpty()){
			executeSql(list);
			list.clear();
		}

		// Repeats the copy for maxattributecfg, whose rows also carry a changed column that is
		// copied as-is.
		rs= st.executeQuery("select maxattributeid FROM  maxattributecfg " +
				"where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  )");
		while(rs.next()){
			String str = rs.getString(1).toUpperCase();
			if(dbIn==2){
				// Uses maxattributecfgid, pre-incremented in the same way as the maxattribute
				// copy. With a maximum of 40 the first copied row gets id 42.
				list.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ," +
						"    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ," +
						"    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ," +
						"    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ," +
						"    maxattributeid )  SELECT    'ASSETCUST',    attributename," +
						"    null,    null,    alias,    autokeyname,    992,    maxtype,    length,    scale,    required,    isldowner," +
						"    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq," +
						"    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype," +
						"    mlsupported,    mlinuse,    changed,    "+(++maxattributecfgid)+" FROM  maxattributecfg where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  ) and maxattributeid = "+ str +"");
			}else if(dbIn==1){
				// The id is taken from maxattributecfgseq, a different sequence from the one used
				// for maxattribute.
				list.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ," +
						"    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ," +
						"    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ," +
						"    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ," +
						"    maxattributeid )  SELECT    'ASSETCUST',    attributename," +
						"    null,    null,    alias,    autokeyname,    992,    maxtype,    length,    scale,    required,    isldowner," +
						"    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq," +
						"    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype," +
						"    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  ) and maxattributeid = "+ str +"");
			}else if(dbIn==3){
				// As with maxattribute, the DB2 form leaves out entityname and columnname and uses
				// the NEXTVAL FOR syntax on maxattributecfgseq.
				list.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ," +
						"    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ," +
						"    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ," +
						"    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ," +
						"    maxattributeid )  SELECT    'ASSETCUST',    attributename," +
						"    alias,    autokeyname,    992,    maxtype,    length,    scale,    required,    isldowner," +
						"    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq," +
						"    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype," +
						"    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'ASSET'  AND\tattributename  " +
				"in ( 'PLUSTDIRECTCHARGESONLY'  ) and maxattributeid = "+ str +"");
			}
		}
		// Closing here, before executing, matches the first phase and ends the read before the
		// writes start.
		rs.close();
		if(!list.isEmpty()){
			executeSql(list);
			list.clear();
		}

		// SQL Server keeps its id counters in maxsequence
		if(dbIn==2){
			// Each update sets maxreserved to the column's current maximum. isnull turns an empty
			// table's NULL into 0. These run after the copies, so the MAXATTRIBUTE and
			// MAXATTRIBUTECFG rows include the ids just inserted.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where " +
			"tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where " +
			"tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where " +
			"tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where " +
			"tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where " +
			"tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where " +
			"tbname='MAXGROUP' and name='MAXGROUPID'");
			// With the example above, two copied rows would leave maxreserved at 503 for
			// MAXATTRIBUTE.MAXATTRIBUTEID.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where " +
			"tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The maxattributecfg row is matched by name MAXATTRIBUTEID because that is the cfg
			// table's id column name.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where " +
			"tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where " +
			"tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where " +
			"tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where " +
			"tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where " +
			"tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where " +
			"tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where " +
			"tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where " +
			"tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where " +
			"tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where " +
			"tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where " +
			"tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where " +
			"tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where " +
			"tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where " +
			"tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where " +
			"tbname='WORKTYPE' and name='WORKTYPEID'");
			// contracttype was not read in the first phase, but its maxsequence row is realigned
			// here with the others.
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where " +
			"tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			
			// The list always holds the update statements at this point, since they were just
			// added unconditionally.
			if(!list.isEmpty()){
				executeSql(list);
				list.clear();
			}
		}
		} finally {
			// Runs on success and on failure alike, releasing the Statement and any result set it
			// still has open.
			st.close();
		}
	}
}
