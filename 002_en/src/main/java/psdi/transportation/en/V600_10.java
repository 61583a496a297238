/*
 * Upgrade step that, only when dbIn is 2, adds view columns for five JOBITEM attributes to the
 * JOBMATERIAL, JOBSERVICE and JOBTOOL views and then resynchronises maxsequence. init hands
 * newPColumns to the inherited template. process reads the current largest view column ids and
 * builds one INSERT ... SELECT per matching attribute row for each view. It does this once against
 * maxviewcolumn/maxattribute and once against maxviewcolumncfg/maxattributecfg, and sends each
 * batch through the inherited executeSql. Two counters run across all three views so that every
 * inserted row gets a distinct id, and a fixed list of maxsequence updates follows the inserts.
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
 * The three constructors only forward their arguments to AutoUpgradeTemplate; the behaviour lies
 * in the init and process overrides.
 */
public class V600_10 extends AutoUpgradeTemplate implements UpgConstants
{

    public V600_10(Connection con) throws Exception
    {
        super(con);

    }

    public V600_10(Connection con, PrintStream aps) throws Exception
    {
        super(con, aps);

    }

    public V600_10(Connection con, HashMap hm, PrintStream aps) throws Exception
    {
        super(con, hm, aps);

    }

    protected void init() throws Exception
    {
        // scriptFileName is set whatever dbIn is; everything else in init and process is skipped
        // unless dbIn is 2.
        scriptFileName = "V600_10";

        if(dbIn==2) 
        {
            // Each row starts with a table name and a column name. The four-entry rows add
            // WORKORDER and the same column name as a second pair, while the PLUSTCOMP and
            // PLUSTPOS rows carry only the first pair. Each of the three tables gets the same five
            // columns, which makes 15 rows in all.
            String apcols[][] = {
                {
                    "INVOICELINE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, {
                    "INVOICELINE", "PLUSTCOMP"
                }, {
                    "INVOICELINE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, {
                    "INVOICELINE", "PLUSTPOS"
                }, {
                    "INVOICELINE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, {
                    "INVRESERVE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, {
                    "INVRESERVE", "PLUSTCOMP"
                }, {
                    "INVRESERVE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, {
                    "INVRESERVE", "PLUSTPOS"
                }, {
                    "INVRESERVE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, {
                    "JOBITEM", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, {
                    "JOBITEM", "PLUSTCOMP"
                }, {
                    "JOBITEM", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, {
                    "JOBITEM", "PLUSTPOS"
                }, {
                    "JOBITEM", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }
            };
            newPColumns = apcols;
        }
    }

    protected void process() throws Exception
    {
        if(dbIn==2) 
        {
            
            // These are the next free ids for the two view column tables. Each is incremented as
            // every INSERT is built, so the counters run on across the JOBMATERIAL, JOBSERVICE and
            // JOBTOOL batches instead of restarting.
            int maxviewcolumnid=0;
            int maxviewcolumncfgid=0;
            Statement st=con.createStatement();
            ResultSet rs =null;
            // One list holds the statements of one batch at a time and is cleared after each
            // executeSql. It is reused for the maxsequence updates after the statement has been
            // closed.
            ArrayList list = new ArrayList();
            try {
            // getInt returns 0 for SQL NULL, so an empty maxviewcolumn gives a start id of 1; with
            // a current maximum of 100, the first inserted row gets 101.
            rs=st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
	    rs.next();
	    maxviewcolumnid=rs.getInt(1) + 1;
	    rs.close();
            // The cfg table has its own counter, read from its own maximum, so its ids do not
            // depend on those in maxviewcolumn.
            rs=st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
	    rs.next();
	    maxviewcolumncfgid=rs.getInt(1) + 1;
	    rs.close();
    
    
    try{
        // The query returns one row for each of the five JOBITEM attributes that exists in
        // maxattribute; if an attribute is absent, there are simply fewer inserts.
        rs=st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = ".concat("'JOBITEM'  AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )"));
        while(rs.next()){
    
        // The id is upper-cased and wrapped in single quotes so it can be spliced into the WHERE
        // clause of the generated INSERT as a string literal.
        String quotedId="'".concat(rs.getString(1).toUpperCase()).concat("'");
	// Each statement copies columnname and entityname of one attribute row into a JOBMATERIAL view
	// column and gives it the current counter value, so maxviewcolumnid++ hands out 101, 102 and
	// so on. The SELECT repeats the object and name filter and narrows it to the single
	// maxattributeid, so each INSERT adds at most one row.
	list.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'JOBMATERIAL',    columnname,    null,    entityname,    columnname,    ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(maxviewcolumnid++))).append(" FROM  maxattribute where objectname  = 'JOBITEM'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId )))));
       }
        	
        
        // The result set is closed before executeSql runs the batch; if no attribute matched, the
        // list is empty and nothing is sent.
        rs.close();
        if (!list.isEmpty()) {
            executeSql(list);
            // Clearing is needed because the next batch appends to the same list; without it,
            // earlier INSERTs would run again with the same ids.
            list.clear();
        }
    
        // The configuration copy follows the same pattern, but its rows come from maxattributecfg,
        // the changed flag is copied as well, and its ids come from maxviewcolumncfgid.
        rs=st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'JOBITEM'  AND attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
        while(rs.next()){
    
        String quotedId="'".concat(rs.getString(1).toUpperCase()).concat("'");
	list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'JOBMATERIAL',    columnname,    null,    entityname,    columnname,    changed,    ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(maxviewcolumncfgid++))).append(" FROM  maxattributecfg where objectname  = 'JOBITEM'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId )))));
       }
        	
        
        rs.close();
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }
    
        // JOBSERVICE reuses the same attribute query. Because maxviewcolumnid was not reset, its
        // ids follow on from those of JOBMATERIAL: for example, 106 to 110 after 101 to 105 when
        // all five attributes exist.
        rs=st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'JOBITEM'  AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
        while(rs.next()){
    
        String quotedId="'".concat(rs.getString(1).toUpperCase()).concat("'");
	list.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'JOBSERVICE',    columnname,    null,    entityname,    columnname,    ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(maxviewcolumnid++))).append(" FROM  maxattribute where objectname  = 'JOBITEM'  AND attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId )))));
       }
        	
        
        rs.close();
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }
    
        rs=st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'JOBITEM'  AND attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
        while(rs.next()){
    
        String quotedId="'".concat(rs.getString(1).toUpperCase()).concat("'");
	list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'JOBSERVICE',    columnname,    null,    entityname,    columnname,    changed,    ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(maxviewcolumncfgid++))).append(" FROM  maxattributecfg where objectname  = 'JOBITEM'  AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId )))));
       }
        	
        
        rs.close();
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }
    
        // JOBTOOL continues the same counter (111 to 115 in that example), so no two of the three
        // views share an id.
        rs=st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'JOBITEM'  AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
        while(rs.next()){
    
        String quotedId="'".concat(rs.getString(1).toUpperCase()).concat("'");
	list.add("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'JOBTOOL',    columnname,    null,    entityname,    columnname,    ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(maxviewcolumnid++))).append(" FROM  maxattribute where objectname  = 'JOBITEM'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId )))));
       }
        	
        
        rs.close();
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }
    
        // This is the last cfg batch; maxviewcolumncfgid likewise runs on from the JOBMATERIAL and
        // JOBSERVICE cfg batches.
        rs=st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'JOBITEM'  AND attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
        while(rs.next()){
    
        String quotedId="'".concat(rs.getString(1).toUpperCase()).concat("'");
	list.add("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'JOBTOOL',    columnname,    null,    entityname,    columnname,    changed,    ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(maxviewcolumncfgid++))).append(" FROM  maxattributecfg where objectname  = 'JOBITEM'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId )))));
       }
        	
        
        rs.close();
        if (!list.isEmpty()) {
            executeSql(list);
            list.clear();
        }
    }
    catch (Exception e) {
        // Any failure from the first attribute query to the last batch is printed and
        // rethrown, so process does not go on to the updates below.
        e.printStackTrace(System.out);
        throw e;
    }
            } finally {
                // The statement is closed whether or not a batch failed. The updates below run
                // only after every insert batch has succeeded, and they go through executeSql
                // rather than st.
                st.close();
            }
    	// Each update sets a maxsequence row's maxreserved to the current largest id of its table.
    	// They must follow the inserts so that the MAXVIEWCOLUMN and MAXVIEWCOLUMNCFG rows take in
    	// the ids assigned above.
    	list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
	list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
	list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
	list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
	list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
	list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
	// isnull turns the NULL that max returns for an empty table into 0; the updates without isnull
	// store NULL when their table is empty.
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
	
	// At this point the list always holds the 21 updates, so the check never skips them.
	if(!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
            
        }
    }
}
