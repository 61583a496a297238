/*
 * When dbIn is 2, init registers eleven new persistent ASSET columns, and process adds view
 * columns for them to the ASSETCUST view. process looks up each matching attribute's id in
 * maxattribute and in maxattributecfg. It issues one INSERT ... SELECT per attribute, into
 * maxviewcolumn and maxviewcolumncfg respectively. The two tables keep separate id counters, each
 * seeded from its own current maximum. Afterwards, the same fixed set of maxsequence updates
 * records each table's highest id, including both view-column tables just written to.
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
 * Only init and process are overridden, and every constructor delegates directly to the
 * superclass.
 */
public class V600_95 extends AutoUpgradeTemplate implements UpgConstants
{	
	   public V600_95(Connection aCon) throws Exception 
	    {
	    	super(aCon);
	    }

	    public V600_95(Connection aCon,PrintStream out ) throws Exception 
	    {
	    	super(aCon,out);
	    }

	    public V600_95(Connection aCon, HashMap aDataMap, PrintStream out) throws Exception 
	    {
	    	super(aCon,aDataMap,out);
	    }
   
    protected void init() throws Exception 
    {
        // The name is set on every platform, and only the column list and process work depend on
        // dbIn being 2.
        scriptFileName="V600_95";
        
        // new persistent ASSET columns to migrate for this database platform
        if(dbIn == 2)
        {
            // Each row holds an object and a column, and only the PLUSTDEPMETER row carries two
            // more values. The eleven column names match the attribute lists queried in process.
            newPColumns= new String[][] {
            		 {"ASSET","PLUSTDEPCOST"},
            		 {"ASSET","PLUSTDEPEXPLIFE"},
            		 {"ASSET","PLUSTDEPEXPLIFEUOM"},
            		 {"ASSET","PLUSTDEPMETER","METER","METERNAME"},
            		 {"ASSET","PLUSTDEPMETERSTART"},
            		 {"ASSET","PLUSTDEPMETHOD"},
            		 {"ASSET","PLUSTDEPPERIODTYPE"},
            		 {"ASSET","PLUSTDEPPERIODS"},
            		 {"ASSET","PLUSTDEPSALVAGEAMT"},
            		 {"ASSET","PLUSTDEPSTARTDATE"},
            		 {"ASSET","PLUSTREPAIRLIMIT"}
                };
        }
    }

    protected void process() throws Exception
    {
        if(dbIn == 2)
        {
        	// There are two counters because maxviewcolumn and maxviewcolumncfg are numbered
        	// independently, though both store the id in column maxviewcolumnid.
        	int maxviewcolumnid =  0;
        	int maxviewcolumncfgid =  0;
    		Statement st = con.createStatement();
    		try
    		{
    		ResultSet rs = null;
    	    ArrayList list = new ArrayList();
    	    
    	    // An aggregate returns one row even on an empty table, where the NULL maximum reads as
    	    // 0 and the first id is 1. For example, a maximum of 500 seeds the counter at 501.
    	    rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
    	    rs.next();
    	    maxviewcolumnid =  rs.getInt(1) + 1;
    	    rs.close();
    	    
    	    // This counter is seeded separately from the cfg table, so the two id sequences can
    	    // differ.
    	    rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
    	    rs.next();
    	    maxviewcolumncfgid =  rs.getInt(1) + 1;
    	    rs.close();
    	    // Failures in either batch are printed and rethrown. The second batch and the
    	    // maxsequence updates are then skipped.
    	    try
    	    {
    	    	// Only ASSET attributes named in the list are selected. A name with no attribute
    	    	// row produces no insert and uses up no id.
    	    	rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ASSET' " +
    	    			" AND attributename  in ( 'PLUSTDEPCOST'  , 'PLUSTDEPEXPLIFE'  , 'PLUSTDEPEXPLIFEUOM'  , 'PLUSTDEPMETER'  , 'PLUSTDEPMETERSTART'  , 'PLUSTDEPMETHOD'  , 'PLUSTDEPPERIODTYPE'  , 'PLUSTDEPPERIODS'  , 'PLUSTDEPSALVAGEAMT'  , 'PLUSTDEPSTARTDATE'  , 'PLUSTREPAIRLIMIT'  )");
        		while(rs.next())
        		{
        			// Quotes the uppercased attribute id so it can be used as a literal in the
        			// INSERT's WHERE clause.
        			String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
        	    	// The SELECT applies the object and name filters again and narrows to one
        	    	// maxattributeid, so each statement inserts at most the row for that
        	    	// attribute. viewcolumnname and tablecolumnname both take columnname,
        	    	// tablename takes entityname, and samestorageas is null. For example, a
        	    	// counter of 501 with all eleven attributes present gives ids 501 through 511.
        	    	list.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,").append("    viewcolumnname ,").append("    samestorageas ,").append("    tablename ,").append("    tablecolumnname ,").append("    maxviewcolumnid )").append("  SELECT ").append("   'ASSETCUST',").append("    columnname,").append("    null,").append("    entityname,").append("    columnname,").append("    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'ASSET' ").append(" AND    attributename  in ( 'PLUSTDEPCOST'  , 'PLUSTDEPEXPLIFE'  , 'PLUSTDEPEXPLIFEUOM'  , 'PLUSTDEPMETER'  , 'PLUSTDEPMETERSTART'  , 'PLUSTDEPMETHOD'  , 'PLUSTDEPPERIODTYPE'  , 'PLUSTDEPPERIODS'  , 'PLUSTDEPSALVAGEAMT'  , 'PLUSTDEPSTARTDATE'  , 'PLUSTREPAIRLIMIT'  ) and maxattributeid = ").append(str).toString());
        		}
        		rs.close();
        		// The list is cleared after running so the cfg batch below starts empty and does
        		// not repeat these inserts.
        		if(!list.isEmpty()){
        			executeSql(list);
        			list.clear();
        		}
        		
        		// Uses the same attribute filter, but reads from maxattributecfg, so the cfg view
        		// columns get that table's ids and its changed flag.
        		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET' " +
        				" AND   attributename  in ( 'PLUSTDEPCOST'  , 'PLUSTDEPEXPLIFE'  , 'PLUSTDEPEXPLIFEUOM'  , 'PLUSTDEPMETER'  , 'PLUSTDEPMETERSTART'  , 'PLUSTDEPMETHOD'  , 'PLUSTDEPPERIODTYPE'  , 'PLUSTDEPPERIODS'  , 'PLUSTDEPSALVAGEAMT'  , 'PLUSTDEPSTARTDATE'  , 'PLUSTREPAIRLIMIT'  )");
        		while(rs.next())
        		{
        			String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
        	    	// This insert differs from the one above by also copying changed and by
        	    	// drawing ids from the separate cfg counter.
        	    	list.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,").append("    viewcolumnname ,").append("    samestorageas ,").append("    tablename ,").append("    tablecolumnname ,").append("    changed ,").append("    maxviewcolumnid )").append("  SELECT ").append("   'ASSETCUST',").append("    columnname,").append("    null,").append("    entityname,").append("    columnname,").append("    changed,").append("    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'ASSET' ").append(" AND  attributename  in ( 'PLUSTDEPCOST'  , 'PLUSTDEPEXPLIFE'  , 'PLUSTDEPEXPLIFEUOM'  , 'PLUSTDEPMETER'  , 'PLUSTDEPMETERSTART'  , 'PLUSTDEPMETHOD'  , 'PLUSTDEPPERIODTYPE'  , 'PLUSTDEPPERIODS'  , 'PLUSTDEPSALVAGEAMT'  , 'PLUSTDEPSTARTDATE'  , 'PLUSTREPAIRLIMIT'  ) and maxattributeid = ").append(str).toString());
        		}
        		rs.close();
        		if(!list.isEmpty()){
        			executeSql(list);
        			list.clear();
        		}
    	    }
    	    catch(Exception e)
    	    {
    	        // The trace is printed to System.out, then the exception is rethrown out of
    	        // process after the finally block closes the statement.
    	        e.printStackTrace(System.out);
    	        throw e;
    	    }
    	    
    	    // The list is empty on entry. These statements set each table's maxreserved to its
    	    // current highest id, so the MAXVIEWCOLUMN and MAXVIEWCOLUMNCFG entries reflect the
    	    // rows inserted above.
    	    list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // Only some subqueries wrap max in isnull. Those store 0 for an empty table, while the
            // others store NULL.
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
            if(!list.isEmpty()){
    			executeSql(list);
    			list.clear();
    		}
    		}
    		finally
    		{
    			// Closes the statement on success or failure, along with any ResultSet it still
    			// has open.
    			st.close();
    		}
	    	}		
    }
}
