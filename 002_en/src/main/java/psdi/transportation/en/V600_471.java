/*
 * Copies the ASSET attribute definitions in maxattributecfg whose persistent flag is 1 or 0, apart
 * from PLUSTALIAS, into new rows for the PLUSTALIASVIEW object, as an upgrade step built on
 * AutoUpgradeTemplate. The process method first reads the current maximum of many id columns. It
 * then makes two passes over maxattributecfg, one for persistent and one for non-persistent
 * attributes, queueing one INSERT ... SELECT per source row and executing each batch once its
 * cursor is closed. The new maxattributeid comes from a Java counter seeded from the table maximum
 * when dbIn is 2, or from a database sequence when dbIn is 1 or 3. When dbIn is 2 the method ends
 * by setting maxreserved in maxsequence to each table's current highest id.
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
 * Each constructor only hands its arguments to the matching AutoUpgradeTemplate constructor; the
 * work lives in init and process, which rely on the inherited con, dbIn, scriptFileName and
 * executeSql.
 */
public class V600_471 extends AutoUpgradeTemplate implements UpgConstants {
	public V600_471(Connection connection) throws Exception {
		super(connection);
	}

	public V600_471(Connection connection, PrintStream printstream) throws Exception {
		super(connection, printstream);
	}

	public V600_471(Connection connection, HashMap hashmap, PrintStream printstream) throws Exception {
		super(connection, hashmap, printstream);
	}

	protected void init() throws Exception {
		// Setting the inherited scriptFileName field is the only thing init does.
		scriptFileName = "V600_471";
	}

	/**
	 * The steps must run in this order: the id maxima are read first, then the persistent copies
	 * are executed, then the non-persistent copies, and only then, for dbIn 2, the maxsequence
	 * resets that depend on the rows just inserted.
	 */
	protected void process() throws Exception {
		
		// Each counter starts at zero and is overwritten by a maximum-plus-one read below; only
		// maxattributecfgid is advanced again later, and only on the dbIn 2 path.
		int applicationauthid=0;
		int maxmenuid=0;
		int sigoptionid=0;
		int appdoctypeid=0;
		int maxappsid=0;
		int maxgroupid=0;
		int maxattributeid=0;
		int maxattributecfgid=0;
		int organizationid=0;
		int maxobjectid=0;
		int maxobjectcfgid=0;
		int contractdefaultid=0;
		int propertyassocid=0;
		int synonymdomainid=0;
		int siteuid=0;
		int classspecid=0;
		int maxvarsid=0;
		int autokeyid=0;
		int maxviewcolumnid=0;
		int maxviewcolumncfgid=0;
		int propertydefaultid=0;
		int worktypeid=0;
		
		// Every query in process goes through this one Statement; under JDBC a new executeQuery
		// closes the previous ResultSet, and the explicit rs.close calls release each cursor
		// before the next query anyway.
		Statement st = this.con.createStatement();
		try {
		ResultSet rs = null;
		// Holds the statements of one batch; it is cleared after each executeSql call so that a
		// later batch never re-runs earlier statements.
		ArrayList<String> sqlList = new ArrayList<String>();
		
		// An aggregate max query always returns exactly one row, so the result of rs.next is not
		// checked; on an empty table the max is SQL NULL, which getInt reads as 0, giving 1, while
		// a maximum of 42 gives 43.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(maxgroupid) from maxgroup");
		rs.next();
		maxgroupid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(maxattributeid) from maxattribute");
		rs.next();
		maxattributeid=rs.getInt(1)+1;
		rs.close();
		
		// maxattributecfg is keyed on a column named maxattributeid, and its maximum seeds
		// maxattributecfgid; the dbIn 2 inserts pre-increment this counter, so a maximum of 500
		// gives 501 here and the first copied row gets 502, the next 503.
		rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
		rs.next();
		maxattributecfgid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(organizationid) from organization");
		rs.next();
		organizationid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(maxobjectid) from maxobject");
		rs.next();
		maxobjectid=rs.getInt(1)+1;
		rs.close();

		// Like maxattributecfg, maxobjectcfg is read through the maxobjectid column name, giving a
		// counter separate from the one read from maxobject.
		rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
		rs.next();
		maxobjectcfgid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(contractdefaultid) from contractdefault");
		rs.next();
		contractdefaultid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(propertyassocid) from propertyassoc");
		rs.next();
		propertyassocid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(synonymdomainid) from synonymdomain");
		rs.next();
		synonymdomainid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(siteuid) from site");
		rs.next();
		siteuid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(classspecid) from classspec");
		rs.next();
		classspecid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(maxvarsid) from maxvars");
		rs.next();
		maxvarsid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(autokeyid) from autokey");
		rs.next();
		autokeyid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
		rs.next();
		maxviewcolumnid=rs.getInt(1) + 1;
		rs.close();
		
		// maxviewcolumncfg is likewise read through the maxviewcolumnid column, separately from
		// maxviewcolumn.
		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		rs.next();
		maxviewcolumncfgid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
		rs.next();
		propertydefaultid=rs.getInt(1)+1;
		rs.close();
		
		rs = st.executeQuery("select max(worktypeid) from worktype");
		rs.next();
		worktypeid=rs.getInt(1)+1;
		rs.close();
		
		
		/*
		 * Merge Start for PERSISTANT=1
		*/
		ResultSet rs1 = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = 1 and attributename not in ('PLUSTALIAS') ");
		// Walks the ids of ASSET attributes with persistent 1, except PLUSTALIAS; each id yields
		// one queued statement, and nothing is executed while this cursor is open.
		while (rs1.next()) {
			// The id is read as text so it can be appended to the WHERE clause; a null id would
			// make toUpperCase throw, ending process with that exception after the finally block
			// closes st.
			String attributeIds = rs1.getString(1).toUpperCase();

			if (this.dbIn == 2) {
				// The copy keeps every column of the source row except objectname and entityname,
				// both set to PLUSTALIASVIEW, columnname, set to the attribute name, and
				// maxattributeid; ++maxattributecfgid advances the counter before its value is
				// spliced in, so ids in both passes form one run with no repeats.
				sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    "+(++maxattributecfgid)+"  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = '1' and attributename not in ('PLUSTALIAS') and maxattributeid = "+ attributeIds);
			} else if (this.dbIn == 1) {
				// Same copy, but the id comes from the maxattributecfgseq sequence in the
				// seq.nextval form, so maxattributecfgid is not advanced on this path.
				sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    maxattributecfgseq.nextval  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = '1' and attributename not in ('PLUSTALIAS') and maxattributeid = "+ attributeIds);
			} else if (this.dbIn == 3) {
				// Same copy, using the nextval for maxattributecfgseq form of the sequence
				// expression and comparing persistent with the number 1 rather than the string
				// '1'.
				sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributecfgseq  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = 1 and attributename not in ('PLUSTALIAS') and maxattributeid = "+ attributeIds);
			}
		}
		rs1.close();
		
		// The batch runs only after rs1 is closed, and the copies carry objectname PLUSTALIASVIEW,
		// so the ASSET-only query of the next pass does not pick them up again.
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			sqlList.clear();
		}
		/*
		 * Merge End for PERSISTANT=1
		*/
		
		/*
		 * Merge Start for PERSISTANT=0
		*/
		ResultSet rs2 = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = 0 and attributename not in ('PLUSTALIAS') ");
		// Second pass over ASSET attributes with persistent 0; it starts after the first batch has
		// been executed, and under dbIn 2 it keeps advancing the same maxattributecfgid counter,
		// so with the example above a third copy would get 504.
		while (rs2.next()) {
			String attributeIds = rs2.getString(1).toUpperCase();

			if (this.dbIn == 2) {
				// Non-persistent copies get null entityname and columnname instead of
				// PLUSTALIASVIEW and the attribute name; every other column is copied as in the
				// first pass.
				sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    "+(++maxattributecfgid)+"  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = '0' and attributename not in ('PLUSTALIAS') and maxattributeid = "+ attributeIds);
			} else if (this.dbIn == 1) {
				sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    maxattributecfgseq.nextval  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = '0' and attributename not in ('PLUSTALIAS') and maxattributeid = "+ attributeIds);
			} else if (this.dbIn == 3) {
				// This form leaves entityname and columnname out of the column list altogether, so
				// the new rows take those columns' defaults, which are null unless the table
				// declares others.
				sqlList.add("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributecfgseq  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = 0 and attributename not in ('PLUSTALIAS') and maxattributeid = "+ attributeIds);
			}
		}
		rs2.close();
		
		// Executes the non-persistent copies as their own batch; when no ASSET row has persistent
		// 0 the list is empty and executeSql is not called.
		if (!sqlList.isEmpty()) {
			executeSql(sqlList);
			sqlList.clear();
		}
		/*
		 * Merge End for PERSISTANT=0
		*/
		
		if (this.dbIn == 2)
		{
			// Only when dbIn is 2 is maxsequence rewritten: each maxreserved is set to its table's
			// current highest id, with isnull turning the NULL maximum of an empty table into 0.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			
			// Runs after both copy batches, so maxreserved for MAXATTRIBUTECFG already counts the
			// ids assigned through ++maxattributecfgid; with a starting maximum of 500 and three
			// copies it becomes 504.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			
			// CONTRACTTYPE is reset the same way, from contracttypeuid, although no contracttype
			// maximum was read at the start of process.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			
			// The list holds the 23 updates queued above at this point, so this check never skips
			// the batch.
			if (!sqlList.isEmpty()) {
				executeSql(sqlList);
				sqlList.clear();
			}
		}
		} finally {
			// Closing st in finally also closes any ResultSet still open on it, which covers a
			// cursor left open when an exception interrupts one of the loops.
			st.close();
		}
	}

}
