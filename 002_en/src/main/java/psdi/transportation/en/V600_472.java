/*
 * Upgrade step that gives the PLUSTALIASVIEW object a copy of the attribute configuration of
 * PLUSTASSETALIAS, leaving out a fixed set of key and description attributes, and then realigns
 * sequence bookkeeping. The constructors hand the connection, optional properties and output
 * stream to AutoUpgradeTemplate, init names the script, and process does all the database work.
 * process uses one Statement plus the inherited executeSql and dbIn. It first reads the current
 * maximum of many id columns, then builds one INSERT ... SELECT per source attribute in two
 * passes, persistent first and non-persistent second, choosing the SQL text by dbIn. Each pass
 * runs as a batch only after its query's cursor is closed; when dbIn is 2 the new keys come from a
 * local counter and the maxsequence table is refreshed at the end.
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
 * Fills in init and process for the upgrade template, relying on the inherited members con, dbIn,
 * scriptFileName and executeSql, none of which are declared here.
 */
public class V600_472 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Passes only the connection on; the two overloads below add an output stream and a property
	 * map, and all three forward their arguments unchanged to the template.
	 */
	public V600_472(Connection con) throws Exception
	{
		super(con);
	}

	public V600_472(Connection con,PrintStream out) throws Exception
	{
		super(con, out);
	}

        /**
         * The raw HashMap goes to the template as it is; nothing in this class reads a property
         * from it.
         */
        public V600_472(Connection con,HashMap props,PrintStream out) throws Exception
	{
		super(con, props, out);
	}

	/**
	 * Sets the script name the template records for this step; it matches the class's simple name.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_472";
	}

	/**
	 * Makes every change in a fixed order: read id maxima, copy persistent attributes, copy
	 * non-persistent attributes, then, for dbIn 2 only, refresh maxsequence. Any SQL failure
	 * propagates out as an exception after st is closed.
	 */
	protected void process() throws Exception
	{
   
    
      // Each of these starts at zero and is overwritten below with one more than the highest id
      // already stored in its table.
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
      int autokeyid = 0;
      int maxviewcolumnid = 0;
      int maxviewcolumncfgid = 0;
      int propertydefaultid = 0;
      int worktypeid = 0;
      
      
      // One Statement serves every query in the method; each ResultSet is closed before the next
      // query reuses it, and the finally block closes the statement on success or failure.
      Statement st = con.createStatement();
      try {
      ResultSet rs = null;
      // Holds SQL text waiting for executeSql; it is cleared after each batch so that no statement
      // runs twice.
      ArrayList list = new ArrayList();
      
      // max() over an empty table yields SQL NULL, which getInt reads as 0, so an empty table
      // gives 1; with ids up to 40 the value is 41. rs.next() is not checked because an aggregate
      // query without GROUP BY returns exactly one row.
      rs = st.executeQuery("select max(applicationauthid) from applicationauth");
      rs.next();
      applicationauthid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxmenuid) from maxmenu");
      rs.next();
      maxmenuid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(sigoptionid) from sigoption");
      rs.next();
      sigoptionid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
      rs.next();
      appdoctypeid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxappsid) from maxapps");
      rs.next();
      maxappsid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxgroupid) from maxgroup");
      rs.next();
      maxgroupid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxattributeid) from maxattribute");
      rs.next();
      maxattributeid = rs.getInt(1)+1;
      rs.close();
      
      // The cfg table's key column keeps the base table's name, maxattributeid. This counter feeds
      // the explicit keys of the dbIn 2 inserts below.
      rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
      rs.next();
      maxattributecfgid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(organizationid) from organization");
      rs.next();
      organizationid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxobjectid) from maxobject");
      rs.next();
      maxobjectid = rs.getInt(1)+1;
      rs.close();
      
      // Same pattern as maxattributecfg: the cfg table is keyed by maxobjectid.
      rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
      rs.next();
      maxobjectcfgid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(contractdefaultid) from contractdefault");
      rs.next();
      contractdefaultid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(propertyassocid) from propertyassoc");
      rs.next();
      propertyassocid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(synonymdomainid) from synonymdomain");
      rs.next();
      synonymdomainid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(siteuid) from site");
      rs.next();
      siteuid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(classspecid) from classspec");
      rs.next();
      classspecid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxvarsid) from maxvars");
      rs.next();
      maxvarsid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(autokeyid) from autokey");
      rs.next();
      autokeyid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
      rs.next();
      maxviewcolumnid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
      rs.next();
      maxviewcolumncfgid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
      rs.next();
      propertydefaultid = rs.getInt(1)+1;
      rs.close();
      
      rs = st.executeQuery("select max(worktypeid) from worktype");
      rs.next();
      worktypeid = rs.getInt(1)+1;
      rs.close();
     
     /***********************************************Data for PLUSTALIASVIEW**********************************************/
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  )");
        // Yields one row per PLUSTASSETALIAS attribute that is persistent and not in the excluded
        // list. The same filter is repeated inside each INSERT and narrowed by maxattributeid, so
        // every generated statement copies at most one row.
        while(rs.next()){
            // The id is spliced into the SQL as text rather than bound as a parameter.
            String maxAttributeId=rs.getString(1).toUpperCase();
            // Only dbIn values 1, 2 and 3 produce a statement; for any other value the list stays
            // empty and the executeSql call below is skipped.
            if(dbIn==2){
                // Copies the row under PLUSTALIASVIEW, with entityname PLUSTALIASVIEW, the
                // attribute name reused as columnname, attributeno shifted by 991 and
                // primarykeycolseq set to null. The key is ++maxattributecfgid, which is
                // incremented before use: if the highest key was 500, the counter starts at 501,
                // so the first insert gets 502 and the second gets 503.
                list.add(new StringBuffer().
                 append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributecfgid).append("  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(maxAttributeId).toString());
            
            }
            else if(dbIn==1){  
            // Same copy as the dbIn 2 branch, but the key comes from maxattributecfgseq.nextval,
            // so the local counter is left untouched.
            list.add(new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    maxattributecfgseq.nextval  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(maxAttributeId).toString());
            }
            else if(dbIn==3){
            // Uses the "nextval for maxattributecfgseq" form and leaves primarykeycolseq out of
            // the column list instead of setting it to null. Here persistent is compared as the
            // number 1, while the other two branches compare it with the quoted '1'.
            list.add(new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributecfgseq  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(maxAttributeId).toString());
            }
         
          }
        
          // The cursor is closed before the batch runs, so the inserts into maxattributecfg never
          // execute while its rows are still being read.
          rs.close();
          // Guarding on an empty list skips executeSql when PLUSTASSETALIAS has no matching
          // persistent attribute or dbIn matched no branch.
          if(!list.isEmpty()) { 
            executeSql(list);    
            // Clearing here keeps the persistent inserts from being sent again with the
            // non-persistent batch.
            list.clear();
          }
          
        
        // Second pass over the same attributes with persistent = 0. It runs after the first batch,
        // so with dbIn 2 the counter carries on from the last persistent key and the two passes
        // never hand out the same id.
        rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 0  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  )");
        while(rs.next()){
            String maxAttributeId=rs.getString(1).toUpperCase();
            if(dbIn==2){
                // Unlike the persistent copy, entityname and columnname are set to null. The other
                // columns, the +991 shift and the ++maxattributecfgid key follow the first pass.
                list.add(new StringBuffer().
                 append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributecfgid).append("  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '0'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(maxAttributeId).toString());
            
            }
            else if(dbIn==1){  
            // Sequence-keyed version of the same non-persistent copy, also nulling entityname and
            // columnname.
            list.add(new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    maxattributecfgseq.nextval  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '0'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(maxAttributeId).toString());
            }
            else if(dbIn==3){
             // Here entityname, columnname and primarykeycolseq are left out of the column list
             // altogether, so they take whatever the table supplies for unlisted columns.
             list.add(new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    changed ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributecfgseq  FROM  maxattributecfg where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 0  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(maxAttributeId).toString());
            }
         
          }
        
        // As in the first pass, the cursor closes before any insert from this pass is sent.
        rs.close();
        // An empty list here means no non-persistent attribute matched, so no batch is sent.
        if(!list.isEmpty()) { 
            executeSql(list);    
            list.clear();
          }
        /*********************************************END for PLUSTALIASVIEW*******************************************/      
     
      
    
    	
    
        
        
        
        
        if(dbIn==2)
		{
			// Each update sets maxreserved to the current highest id of one table. The maxima are
			// read after the inserts above, so they include any rows just added; isnull turns the
			// NULL of an empty table into 0.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// This row has tbname MAXATTRIBUTECFG and name MAXATTRIBUTEID. Its table is the one
			// that just received rows numbered from maxattributecfgid, and the new maximum read
			// here includes those keys.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			// Like MAXATTRIBUTECFG, this row is named after the base table's key column,
			// MAXOBJECTID.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			// The cfg view-column table is likewise tracked under the name MAXVIEWCOLUMNID.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			// CONTRACTTYPEUID is refreshed here although no maximum for it was read at the start
			// of process.
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
        	
			// The list holds exactly the 23 updates above at this point, because both earlier
			// batches either cleared it or left it empty.
			if(!list.isEmpty()) 
            {
    		  // All maxsequence updates go out in a single executeSql call after both insert
    		  // passes have finished.
    		  executeSql(list);    
    		  list.clear();
    		}
    	}
      } finally {
          // Closes the shared Statement on every path; under JDBC this also closes a ResultSet
          // still open after a failure.
          st.close();
      }
    }
}
