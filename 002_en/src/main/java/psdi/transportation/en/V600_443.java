/*
 * Gives object ASSETCUST its own copy of the ASSET attribute PLUSTINCLUDEWOTASKS, in both the
 * maxattribute and the maxattributecfg metadata tables. The process method first reads the highest
 * id of many metadata tables and keeps each plus one. It then queries the source rows and queues
 * one INSERT ... SELECT per source row, using SQL chosen by the inherited dbIn value, and runs
 * each queue through the inherited executeSql. For dbIn 2 it ends by writing each table's current
 * highest id into maxsequence.maxreserved. All queries share one Statement, which is closed in a
 * finally block.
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
 * Upgrade script built on AutoUpgradeTemplate: init supplies the script name and the
 * ASSET/PLUSTINCLUDEWOTASKS pair, and process does the database work on the inherited connection
 * con.
 */
public class V600_443 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * Each of the three constructors only forwards its arguments to the matching
     * AutoUpgradeTemplate constructor; this class declares no state of its own.
     */
    public V600_443(Connection con) throws Exception{
        super(con);
    }

    public V600_443(Connection con, PrintStream pout) throws Exception{
        super(con, pout);
    }

    public V600_443(Connection con, HashMap hashmap, PrintStream pout) throws Exception{
        super(con, hashmap, pout);
    }

    /**
     * Sets the two inherited fields this script is configured by: scriptFileName, and
     * sameasNPcolumns, an array of object/attribute pairs that here holds the single pair
     * ASSET/PLUSTINCLUDEWOTASKS, the same pair the queries in process select on.
     */
    protected void init() throws Exception{
        scriptFileName = "V600_443";
        sameasNPcolumns = (new String[][] {
		{"ASSET", "PLUSTINCLUDEWOTASKS"}
		});
	}

    /**
     * Runs in three phases whose order matters: the id snapshot, the row copies (maxattribute
     * before maxattributecfg), then the maxsequence resync, which comes last so that it sees the
     * ids written by the inserts.
     */
    protected void process() throws Exception{
        // Each counter holds the highest existing id of its table plus one; only maxattribute_id
        // and maxattributecfg_id are advanced later, and only on the dbIn 2 path.
        int applicationauth_id = 0;int maxmenu_id = 0;int sigoption_id = 0;int appdoctype_id = 0;int maxapps_id = 0;
        int maxgroup_id = 0;int maxattribute_id = 0;int maxattributecfg_id = 0;int organization_id = 0;
        int maxobject_id = 0;int maxobjectcfg_id = 0;int contractdefault_id = 0;int propertyassoc_id = 0;int synonymdomain_id = 0;
        int site_uid = 0;int classspec_id = 0;int maxvars_id = 0;int autokey_id = 0;int maxviewcolumn_id = 0;int maxviewcolumncfg_id = 0;
        int propertydefault_id = 0;int worktype_id = 0;
        // One Statement serves every query, and each ResultSet is closed before the next
        // executeQuery reuses it.
        Statement stmt = con.createStatement();
        try {
        ResultSet rss = null;
        // Holds SQL text for executeSql; it is cleared after each batch so that no statement is
        // run a second time by a later batch.
        ArrayList<String> sqlList = new ArrayList();

        rss = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        rss.next();
        // max() returns one row even for an empty table; its value is then SQL NULL, which getInt
        // reads as 0, so the id becomes 1. For example, a highest applicationauthid of 120 gives
        // 121.
        applicationauth_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxmenuid) from maxmenu");
        rss.next();
        maxmenu_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(sigoptionid) from sigoption");
        rss.next();
        sigoption_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(appdoctypeid) from appdoctype");
        rss.next();
        appdoctype_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxappsid) from maxapps");
        rss.next();
        maxapps_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxgroupid) from maxgroup");
        rss.next();
        maxgroup_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxattributeid) from maxattribute");
        rss.next();
        maxattribute_id = rss.getInt(1) + 1;
        rss.close();

        // maxattributecfg also names its key column maxattributeid, but its maximum is read from
        // its own table and kept in a separate counter.
        rss = stmt.executeQuery("select max(maxattributeid) from maxattributecfg");
        rss.next();
        maxattributecfg_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(organizationid) from organization");
        rss.next();
        organization_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxobjectid) from maxobject");
        rss.next();
        maxobject_id = rss.getInt(1) + 1;
        rss.close();

        // As with the attribute tables, maxobjectcfg shares the column name maxobjectid with
        // maxobject but gets its own counter.
        rss = stmt.executeQuery("select max(maxobjectid) from maxobjectcfg");
        rss.next();
        maxobjectcfg_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(contractdefaultid) from contractdefault");
        rss.next();
        contractdefault_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(propertyassocid) from propertyassoc");
        rss.next();
        propertyassoc_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(synonymdomainid) from synonymdomain");
        rss.next();
        synonymdomain_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(siteuid) from site");
        rss.next();
        site_uid = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(classspecid) from classspec");
        rss.next();
        classspec_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxvarsid) from maxvars");
        rss.next();
        maxvars_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(autokeyid) from autokey");
        rss.next();
        autokey_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
        rss.next();
        maxviewcolumn_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
        rss.next();
        maxviewcolumncfg_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(propertydefaultid) from propertydefault");
        rss.next();
        propertydefault_id = rss.getInt(1) + 1;
        rss.close();

        rss = stmt.executeQuery("select max(worktypeid) from worktype");
        rss.next();
        worktype_id = rss.getInt(1) + 1;
        rss.close();

        // Selects the id of every ASSET row for PLUSTINCLUDEWOTASKS; each id found yields exactly
        // one queued INSERT, and if none exist nothing is queued and the batch below is skipped.
        rss = stmt.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  )");
        while (rss.next()) 
        {
        // The id is spliced into the SQL as text; upper-casing leaves a numeric id unchanged.
        String attributeid=rss.getString(1).toUpperCase();
                    // dbIn 1: the copy gets object ASSETCUST, attributeno 991, null entityname and
                    // columnname, and its new id from maxattributeseq.nextval; every other column
                    // is taken unchanged from the one source row picked by the trailing
                    // maxattributeid filter.
                    if(dbIn==1)
                        sqlList.add(new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'ASSETCUST',    attributename,    null,    null,    alias,    autokeyname,    991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  ) and maxattributeid = ").append(attributeid).toString());
                    else if(dbIn==2)      
                        sqlList.add(new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'ASSETCUST',    attributename,    null,    null,    alias,    autokeyname,    991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattribute_id).append(" FROM  maxattribute where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  ) and maxattributeid = ").append(attributeid).toString());
                    else if(dbIn==3) 
                        sqlList.add(new StringBuffer().append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'ASSETCUST',    attributename,    alias,    autokeyname,    991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  ) and maxattributeid = ").append(attributeid).toString());

        }
        // The cursor is closed before executeSql runs, so the inserts never execute while the
        // source rows are still being read; the copies carry ASSETCUST, so they would not match
        // the source filter anyway.
        rss.close();
       // The guard keeps executeSql from being called with an empty list.
       if(!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }

        // Repeats the copy for maxattributecfg; the SQL matches the maxattribute step except that
        // the changed column is also copied and the ids come from maxattributecfgseq or
        // maxattributecfg_id.
        rss = stmt.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  )");
        while (rss.next()) 
        {
        String attributeid=rss.getString(1).toUpperCase();
                    if(dbIn==1)
                        sqlList.add(new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'ASSETCUST',    attributename,    null,    null,    alias,    autokeyname,    991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  ) and maxattributeid = ").append(attributeid).toString());
                    else if(dbIn==2)      
                        sqlList.add(new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'ASSETCUST',    attributename,    null,    null,    alias,    autokeyname,    991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    ").append(++maxattributecfg_id).append(" FROM  maxattributecfg where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  ) and maxattributeid = ").append(attributeid).toString());
                    else if(dbIn==3) 
                        sqlList.add(new StringBuffer().append("INSERT INTO  maxattributecfg      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid )  SELECT    'ASSETCUST',    attributename,    alias,    autokeyname,    991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg where objectname  = 'ASSET'  AND\tattributename  in ( 'PLUSTINCLUDEWOTASKS'  ) and maxattributeid = ").append(attributeid).toString());

        }
        rss.close();
       if(!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }

        // Only this database type keeps ids in maxsequence, so resync the reserved values
        if(dbIn == 2)
        {
            // Each update sets maxreserved to the highest id now stored, with isnull turning an
            // empty table's NULL into 0. The match on tbname and name picks the maxsequence row,
            // and if no such row exists nothing is updated.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            // Because this runs after the inserts, it picks up the ids the dbIn 2 copies took from
            // maxattribute_id, for example 502 rather than the 500 read at the start.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // maxattributecfg is recorded under its own tbname even though its column is also
            // named MAXATTRIBUTEID.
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
            // CONTRACTTYPE is resynced here although no contracttype id was read at the start; the
            // update needs only the table itself.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // The list was just filled with these updates, so on the dbIn 2 path this batch always
            // runs.
            if(!sqlList.isEmpty())
            {
                executeSql(sqlList);
                sqlList.clear();
            }
        }
        } finally {
            // Closing the Statement also closes any ResultSet it still has open when an exception
            // cuts a step short.
            stmt.close();
        }
    }
}
