/*
 * Adds four WORKORDER attributes (PLUSTASSETTYPE, PLUSTPASSENGER, PLUSTDRIVERREQ and PLUSTDRIVER)
 * to the column metadata of three views (WOACTIVITY, WOCHANGE and WORELEASE), then resyncs
 * reserved sequence values, only when dbIn equals 2. init names the script and fills newPColumns
 * and sameasNPcolumns. process reads the next free maxviewcolumnid for maxviewcolumn and for
 * maxviewcolumncfg, then runs six passes, a base pass and a cfg pass for each view, building one
 * INSERT ... SELECT per matching attribute row. The two counters are shared by all passes, so ids
 * keep climbing from one view to the next. Afterwards it sets maxreserved in maxsequence to each
 * listed table's current maximum id.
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

public class V600_231 extends AutoUpgradeTemplate implements UpgConstants
{

    /**
     * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate
     * constructor.
     */
    public V600_231(Connection con) throws Exception
    {
        super(con);
    }

    public V600_231(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    public V600_231(Connection con, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(con, hashmap, printstream);
    }

    /**
     * scriptFileName is set for every dbIn value, but the column lists are set only under the same
     * dbIn == 2 test that process uses. A newPColumns row holds either an object and an attribute,
     * or an object and an attribute followed by a second object and attribute, as in WORKORDER
     * PLUSTDRIVER with LABOR LABORCODE.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_231";
        if(dbIn == 2){
        	newPColumns = (new String[][] {
                {
                    "WORKORDER", "PLUSTASSETTYPE", "ASSET", "ASSETTYPE"
                }, {
                  "WORKORDER", "PLUSTPASSENGER"
                }, {
                    "WORKORDER", "PLUSTDRIVERREQ"
                  }, {
                   "WORKORDER", "PLUSTDRIVER", "LABOR", "LABORCODE"
                  }
            });
        	// WORKORDER PLUSTQUAL goes into sameasNPcolumns rather than newPColumns. The attribute
        	// lists in process name only the other four WORKORDER attributes.
        	sameasNPcolumns = (new String[][]{
        			
        			{
        				"WORKORDER", "PLUSTQUAL"
        			}
        	});
        }    
        
    }

    protected void process()
        throws Exception
    {
    	if(dbIn == 2)
	        {
	            // Both counters start at zero and are replaced by the queried maximum plus one
	            // before any insert uses them.
	            int maxviewcolumnid = 0;
	            int maxviewcolumncfgid = 0;
	            Statement st = con.createStatement();
	            try
	            {
	            ResultSet rs = null;
	            ArrayList list = new ArrayList();
	            // JDBC getInt returns 0 for a SQL NULL, so an empty maxviewcolumn table gives a
	            // first id of 1.
	            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
	            rs.next();
	            maxviewcolumnid = rs.getInt(1) + 1;
	            rs.close();
	            // The cfg table has its own counter, read separately, so cfg ids follow the
	            // maximum of maxviewcolumncfg, not of maxviewcolumn.
	            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
	            rs.next();
	            maxviewcolumncfgid = rs.getInt(1) + 1;
	            rs.close();
	            try
	            {
	                // First pass, WOACTIVITY rows in maxviewcolumn: one INSERT is built for each
	                // matching maxattribute row, so each row gets a distinct id.
	                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' )");
	                while(rs.next()) 
	                {
	                    // The id is read as text, upper-cased and wrapped in single quotes so that
	                    // it can be appended to the SQL as a literal.
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    // With a starting counter of 901 and four matching attributes, WOACTIVITY
	                    // takes ids 901 to 904 and leaves the counter at 905 for WOCHANGE.
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' ) and maxattributeid = ").append(maxattributeid).toString());
	                }
	                rs.close();
	                // When no attribute matched, executeSql is not called. Clearing the list
	                // afterwards lets the same list carry the next pass's batch.
	                if(!list.isEmpty())
	                {
	                    executeSql(list);
	                    list.clear();
	                }
	                // Second pass, the mirror of the first against maxattributecfg. It uses the
	                // cfg counter.
	                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' )");
	                while(rs.next()) 
	                {
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    // Besides the column and entity names, the cfg insert copies the attribute
	                    // row's changed value into maxviewcolumncfg.
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' ) and maxattributeid = ").append(maxattributeid).toString());
	                }
	
	                rs.close();
	                if(!list.isEmpty())
	                {
	                    executeSql(list);
	                    list.clear();
	                }
	                // The attribute query is run again for each view because each pass closes its
	                // result set. WOCHANGE continues from wherever WOACTIVITY left the base
	                // counter.
	                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' )");
	                while(rs.next()) 
	                {
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' ) and maxattributeid = ").append(maxattributeid).toString());
	                }
	                rs.close();
	                if(!list.isEmpty())
	                {
	                    executeSql(list);
	                    list.clear();
	                }
	                // cfg pass for WOCHANGE. Its ids follow the WOACTIVITY cfg ids, for example
	                // 905 to 908 if the cfg counter started at 901 and four rows matched.
	                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' )");
	                while(rs.next()) 
	                {
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' ) and maxattributeid = ").append(maxattributeid).toString());
	                }
	
	                rs.close();
	                if(!list.isEmpty())
	                {
	                    executeSql(list);
	                    list.clear();
	                }
	                // WORELEASE base pass. Continuing the example, it takes ids 909 to 912 from
	                // the base counter.
	                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' )");
	                while(rs.next()) 
	                {
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND    attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' ) and maxattributeid = ").append(maxattributeid).toString());
	                }
	
	                rs.close();
	                if(!list.isEmpty())
	                {
	                    executeSql(list);
	                    list.clear();
	                }
	                // WORELEASE cfg pass, the last use of the cfg counter. After it, both counters
	                // are one past the highest id this script assigned.
	                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' )");
	                while(rs.next()) 
	                {
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND  attributename  in ( 'PLUSTASSETTYPE'  , 'PLUSTPASSENGER'  , 'PLUSTDRIVERREQ'  , 'PLUSTDRIVER' ) and maxattributeid = ").append(maxattributeid).toString());
	                }
	
	                rs.close();
	                if(!list.isEmpty())
	                {
	                    executeSql(list);
	                    list.clear();
	                }
	            }
	            catch(Exception e)
	            {
	                // An exception in any pass skips the remaining passes and the maxsequence
	                // resync, and is passed on to the caller.
	                e.printStackTrace(System.out);
	                throw e;
	            }
	            // These updates run only after all six passes succeed. Each one sets maxreserved
	            // to its table's current highest id, so the MAXVIEWCOLUMN and MAXVIEWCOLUMNCFG
	            // entries include the ids the passes assigned. The statements that use isnull
	            // write 0 rather than NULL when their table is empty.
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
	            if(!list.isEmpty())
	            {
	                executeSql(list);
	                list.clear();
	            }
	            }
	            finally
	            {
	            	// The statement is closed whether process finishes or throws. Under JDBC,
	            	// closing a statement also closes its open result set.
	            	st.close();
	            }
	        }
    
    }
}
