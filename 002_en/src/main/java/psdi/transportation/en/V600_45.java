/*
 * Runs only when dbIn is 2, which matches the SQL Server isnull used in its statements; for any
 * other dbIn process does nothing. It grants the SEARCHSQRY option on app PLUSTCOMP to every group
 * that has READ on PLUSTCOMP, writing applicationauth ids from a Java counter. It then resets
 * maxsequence.maxreserved for a fixed set of tables to each table's current highest id. Both steps
 * share one Statement and one list of SQL, and the grant batch runs before the maxsequence
 * updates, so the APPLICATIONAUTH update sees the new rows.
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

public class V600_45 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * All three constructors hand their arguments unchanged to the matching template constructor
     * and do nothing else.
     */
    public V600_45(Connection con) throws Exception {
        super(con);
    }

    public V600_45(Connection con, PrintStream printstream) throws Exception {
        super(con, printstream);
    }

    public V600_45(Connection con, HashMap param, PrintStream printstream)
    throws Exception {
        super(con, param, printstream);
    }

    protected void init() throws Exception {
        scriptFileName = "V600_45";
    }

    protected void process() throws Exception {

        int applicationauthid = 0;
        Statement st = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        if(dbIn == 2 ){
            
          st = con.createStatement();
          try {
          // MAX returns one row even for an empty table; then it is NULL, getInt yields 0 and the
          // counter starts at 1.
          rs = st.executeQuery("select max(applicationauthid) from applicationauth");
          rs.next();
          applicationauthid = rs.getInt(1);
          // The inserts post-increment, so the first id written is one above the current maximum:
          // with a maximum of 100, the first insert uses 101 and the next 102.
          applicationauthid = applicationauthid + 1;
          rs.close();

           // A failure while granting is printed and rethrown, so the maxsequence updates below
           // do not run.
           try{

                rs = st.executeQuery("select maxgroupid "
                                            + "FROM  maxgroup "
                                            + "where   exists "
                                            + "  (   "
                                            + "SELECT *    "
                                            + "FROM  applicationauth   "
                                            + "WHERE    "
                                            + "applicationauth.groupname  = maxgroup.groupname     "
                                            + "AND    "
                                            + "applicationauth.optionname  = 'READ'     "
                                            + "AND    "
                                            + "applicationauth.app  = 'PLUSTCOMP'  "
                                            + ")"
                                            );
                while(rs.next()){
                    // The maxgroupid value is uppercased and wrapped in single quotes before being
                    // appended as the right side of the maxgroupid comparison.
                    String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

                    // Each group gets one INSERT ... SELECT whose EXISTS clause repeats the outer
                    // condition and whose maxgroupid filter limits it to that group; the counter's
                    // current value is written as a literal id before it is incremented.
                    list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  "
                        + "SELECT    'PLUSTCOMP',    'SEARCHSQRY',    groupname,    " + applicationauthid++
                        + " FROM  maxgroup where "
                        + "  exists "
                        + " (   "
                        + "SELECT *    "
                        + "FROM  applicationauth   "
                        + "WHERE    "
                        + "applicationauth.groupname  = maxgroup.groupname     "
                        + "AND    "
                        + "applicationauth.optionname  = 'READ'     "
                        + "AND    "
                        + "applicationauth.app  = 'PLUSTCOMP'  "
                        + ") and maxgroupid = "
                        + str);
                    
                }
                rs.close();

                
                // Runs only when at least one group matched; the list is cleared so it can be
                // reused for the maxsequence updates.
                if(!list.isEmpty()){
                    executeSql(list);
                    list.clear();
                }
            }
            catch(Exception e){
                e.printStackTrace(System.out);
                throw e;
            }

            // Each statement sets one maxsequence row, keyed by tbname and name, to the highest id
            // in the named table; the CFG tables share their id column name with their base table
            // and are told apart by tbname.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // Statements using isnull write 0 when the table has no rows; the others write NULL in
            // that case, since MAX over no rows is NULL.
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
          

            // Always true here, since the list was just filled; the whole set of updates runs as
            // one batch.
            if(!list.isEmpty()){
                executeSql(list);
                list.clear();
            }
          } finally {
              st.close();
          }
        }
    }
}
