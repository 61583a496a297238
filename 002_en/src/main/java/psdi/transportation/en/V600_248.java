/*
 * Adds the option SAVE on application PLUSTTMPLT to applicationauth for every group holding READ
 * on PLUSTTMPLT, then sets maxsequence's maxreserved to the current highest id of a fixed list of
 * tables. The three constructors only forward the connection, output stream and parameters to
 * AutoUpgradeTemplate, and init records the script name. process acts only when the inherited dbIn
 * is 2. It seeds a counter from the highest applicationauthid, queries the qualifying groups and
 * builds one INSERT per group using the next counter value. It runs them through the inherited
 * executeSql, then reuses the same list for the sequence updates.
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

public class V600_248 extends AutoUpgradeTemplate implements UpgConstants
{

    public V600_248(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_248(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_248(Connection con, HashMap param, PrintStream out)
        throws Exception
    {
        super(con, param, out);
    }

    protected void init()
        throws Exception
    {
        // Stores this class's own name in the inherited scriptFileName; a step copied from this
        // one must set its own value.
        scriptFileName = "V600_248";
    }

    protected void process()
        throws Exception
    {
        // The whole step is gated on the inherited dbIn being 2; any other value leaves the
        // database untouched.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            Statement st = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList list = new ArrayList();
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // The counter begins one past the current maximum, for example 301 when the highest
            // applicationauthid is 300. If the table is empty, max yields NULL, getInt returns 0
            // for it, and the first new id is 1.
            applicationauthid = rs.getInt(1) + 1;
            rs.close();
            try
            {
                // Grant the option to every group that already has READ on the application
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where  "+ 
						" exists   ( "+ 
						" SELECT * "+ 
						" FROM  applicationauth "+
						" WHERE "+
						" applicationauth.groupname  = maxgroup.groupname " + 
                    " AND " + 
                    " applicationauth.optionname  = 'READ' "+
                    " AND " + 
					" applicationauth.app  = 'PLUSTTMPLT' "+
					" ) ");
                while(rs.next()) 
                {
                    // Produces a quoted, upper-cased literal from the group id, for example 7
                    // becomes '7', for the final maxgroupid condition of the INSERT.
                    String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    // Builds an INSERT ... SELECT that writes PLUSTTMPLT, SAVE, the group's name
                    // and the counter value, then increments the counter. Successive groups
                    // therefore get 301, 302 and so on. The SELECT keeps the READ condition and
                    // narrows it to the one maxgroupid just read.
                    list.add(new StringBuffer().append("INSERT INTO  applicationauth ").
                            append(" ( app , ").
                            append(" optionname , ").
                            append(" groupname , ").
                            append(" applicationauthid ) ").
                            append(" SELECT ").append(" 'PLUSTTMPLT', ").append(" 'SAVE', ").
							append(" groupname, ").
                            append(applicationauthid++).    append(" FROM  maxgroup where  ").
                            append(" exists   ( ").
                            append(" SELECT * ").
                            append("  FROM  applicationauth ").
                            append(" WHERE ").
                            append(" applicationauth.groupname  = maxgroup.groupname "). 
                            append(" AND ").
                            append(" applicationauth.optionname  = 'READ' ").append(" AND ").
                            append("  applicationauth.app  = 'PLUSTTMPLT' ").
							append(" ) ").
							append(" and maxgroupid = ").append(str).toString());
                }
                rs.close();
                // All inserts are built from the fully read result set and run together after it
                // is closed. If no group qualifies the list is empty and nothing is executed.
                if(!list.isEmpty())
                {
                    executeSql(list);
                    // Emptying the list before it is reused keeps the inserts from running a
                    // second time with the sequence updates.
                    list.clear();
                }
            }
            catch(Exception e1)
            {
                // A failure while granting is printed and rethrown; the sequence resync below
                // does not run.
                e1.printStackTrace(System.out);
                throw e1;
            }
            // Resynchronize the reserved sequence values with the current table maxima
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Because the inserts ran first, this entry takes the newest highest id, for example
            // 302 after two groups, and ids drawn later from maxsequence begin above it.
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Each update matches on both tbname and name; MAXATTRIBUTEID appears for two tables
            // and only tbname tells them apart.
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(...,0) makes an empty table give 0 rather than NULL. The updates written
            // without it store NULL when their table has no rows.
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
            // The twenty-one updates just added mean this check always succeeds here.
            if(!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
            }
            finally
            {
                // Closing in the finally block releases the statement on success and when either
                // batch throws.
                st.close();
            }
        }
    }
}
