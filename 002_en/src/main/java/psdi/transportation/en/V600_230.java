/*
 * Adds the ASSET attribute PLUSTMPRES to the column metadata of the ASSETCUST view, then resyncs
 * reserved sequence values, and does all of this only when dbIn equals 2. init names the script
 * and puts the ASSET/PLUSTMPRES pair in newPColumns. process reads the next free maxviewcolumnid
 * for maxviewcolumn and for maxviewcolumncfg. It then builds one INSERT ... SELECT per matching
 * attribute row, each with an id assigned here, and hands each batch to executeSql. After both
 * inserts it sets maxreserved in maxsequence to the current highest id of a fixed set of metadata
 * tables.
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

public class V600_230 extends AutoUpgradeTemplate implements UpgConstants
{

    /**
     * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate
     * constructor.
     */
    public V600_230(Connection con) throws Exception
    {
        super(con);
    }

    public V600_230(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    public V600_230(Connection con, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(con, hashmap, printstream);
    }

    /**
     * scriptFileName is set for every dbIn value, but the newPColumns row is set only under the
     * same dbIn == 2 test that process uses. The row holds an object name followed by an attribute
     * name.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_230";
        if(dbIn == 2)
            newPColumns = (new String[][] {
                {
                    "ASSET", "PLUSTMPRES"
                }
            });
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
	            // first id of 1. A table whose highest id is 500 gives 501.
	            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
	            rs.next();
	            maxviewcolumnid = rs.getInt(1) + 1;
	            rs.close();
	            // The cfg table has its own counter, read separately, so its ids follow its own
	            // maximum rather than the maximum of maxviewcolumn.
	            rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
	            rs.next();
	            maxviewcolumncfgid = rs.getInt(1) + 1;
	            rs.close();
	            try
	            {
	                // Each matching attribute row gets its own INSERT, so each inserted view
	                // column receives a distinct maxviewcolumnid from the counter.
	                rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ASSET'  AND attributename  in ( 'PLUSTMPRES'  )");
	                while(rs.next()) 
	                {
	                    // The id is read as text, upper-cased and wrapped in single quotes so that
	                    // it can be appended to the SQL as a literal.
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    // Copies the attribute's columnname into both viewcolumnname and
	                    // tablecolumnname, copies entityname into tablename, and leaves
	                    // samestorageas null. Because of the post-increment, the first row takes
	                    // the starting value, for example 501, and the next row takes 502.
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'ASSETCUST',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'ASSET'  AND    attributename  in ( 'PLUSTMPRES'  ) and maxattributeid = ").append(maxattributeid).toString());
	                }
	                rs.close();
	                // When no ASSET attribute matched, executeSql is not called. Clearing the list
	                // afterwards lets the same list carry the next batch.
	                if(!list.isEmpty())
	                {
	                    executeSql(list);
	                    list.clear();
	                }
	                // Same pass against maxattributecfg. It also copies the changed column into
	                // maxviewcolumncfg and draws its ids from the separate cfg counter.
	                rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND   attributename  in ( 'PLUSTMPRES'  )");
	                while(rs.next()) 
	                {
	                    String maxattributeid = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
	                    list.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'ASSETCUST',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'ASSET'  AND  attributename  in ( 'PLUSTMPRES'  ) and maxattributeid = ").append(maxattributeid).toString());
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
	                // A failure in either insert batch is printed and rethrown, so the maxsequence
	                // resync below does not run.
	                e.printStackTrace(System.out);
	                throw e;
	            }
	            // These updates run only after both insert batches succeed. Each one sets
	            // maxreserved to the current highest id of its table, so the MAXVIEWCOLUMN and
	            // MAXVIEWCOLUMNCFG entries include the ids assigned above. The statements that use
	            // isnull write 0 rather than NULL when their table is empty.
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
