/*
 * When dbIn equals 2, registers eight new WARRANTYLINE columns, adds matching WARRANTYVIEWLINE
 * view-column rows to maxviewcolumn and maxviewcolumncfg, and then realigns maxsequence. init
 * fills the inherited scriptFileName and newPColumns fields. process does the data work through
 * the connection con and the inherited executeSql. In process, each new id starts at the current
 * table maximum plus one and goes up by one for each generated statement. The maxsequence updates
 * run last so that they see the rows just added. For any other dbIn value, init sets only
 * scriptFileName and process does nothing.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Keeps no fields of its own. Everything it reads or sets (dbIn, con, scriptFileName, newPColumns)
 * is inherited, and the three constructors only forward their arguments to the matching superclass
 * constructor.
 */
public class V600_58 extends AutoUpgradeTemplate implements UpgConstants {

    public V600_58(Connection connection)
        throws Exception {
        super(connection);
    }

    public V600_58(Connection connection, PrintStream printstream)
        throws Exception {
        super(connection, printstream);
    }

    public V600_58(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception {

        scriptFileName = "V600_58";
        if (dbIn == 2) {
            // Each entry starts with a table name and a column name. The PLUSTGWUNITS entry
            // carries two further strings, PM and FREQUNIT, which are passed on as given.
            newPColumns = (new String[][] {
                    new String[] {
                            "WARRANTYLINE", "PLUSTCOMP"
                            }
                    , new String[] {
                            "WARRANTYLINE", "PLUSTFULLCOVERAGE"
                            }
                    , new String[] {
                            "WARRANTYLINE", "PLUSTCHILDCOMP"
                            }
                    , new String[] {
                            "WARRANTYLINE", "PLUSTGWDURATION"
                            }
                    , new String[] {
                            "WARRANTYLINE", "PLUSTGWUNITS", "PM", "FREQUNIT"
                            }
                    , new String[] {
                            "WARRANTYLINE", "PLUSTNOTICELEAD"
                            }
                    , new String[] {
                            "WARRANTYLINE", "PLUSTNOTIFICATION"
                            }
                    , new String[] {
                            "WARRANTYLINE", "PLUSTPCTSERVCOVER"
                            }
                    }
            );
        }
    }

    protected void process()
        throws Exception {
        if (dbIn == 2) {
            int maxviewcolumnid = 0;
            int maxviewcolumncfgid = 0;
            java.sql.ResultSet resultset = null;

            java.sql.Statement statement = con.createStatement();
            try {
            java.util.ArrayList arraylist = new ArrayList();

            // Each counter holds the next free id, which is the maximum plus one. JDBC getInt
            // returns 0 for the NULL maximum of an empty table, so ids then start at 1. With a
            // maximum of 500, the first new row gets 501.
            resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
            resultset.next();
            maxviewcolumnid = resultset.getInt(1) + 1;
            resultset.close();

            // maxviewcolumncfg keeps its own numbering, so its next id is counted apart from
            // maxviewcolumn's, even though both tables use a column named maxviewcolumnid.
            resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
            resultset.next();
            maxviewcolumncfgid = resultset.getInt(1) + 1;
            resultset.close();
            try {
                // One row comes back per matching attribute, and each drives one INSERT ...
                // SELECT. The loop reads only the id; the generated SQL takes the column and
                // entity names from maxattribute itself.
                resultset = statement.executeQuery(                
                    "select maxattributeid FROM  maxattribute " + "where objectname  = 'WARRANTYLINE'  AND  " + "attributename  in ( 'PLUSTCOMP'  , 'PLUSTFULLCOVERAGE'  , 'PLUSTCHILDCOMP'  , 'PLUSTGWDURATION'  , 'PLUSTGWUNITS'  , 'PLUSTNOTICEJPNUM'  , 'PLUSTNOTICELEAD'  , 'PLUSTNOTIFICATION'  , 'PLUSTPCTSERVCOVER'  )"
                );
                String s;
                while (resultset.next()) {
                    // The id is read as text, upper-cased and wrapped in single quotes, so the
                    // insert below compares maxattributeid with a quoted literal.
                    s = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();

                    // Copies the maxattribute row with that id, if it also passes the
                    // attribute-name filter, and stamps it with the current maxviewcolumnid. The
                    // counter is post-incremented, so three attributes after a maximum of 500
                    // become 501, 502 and 503. Statements are only queued here, not yet executed.
                    arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WARRANTYVIEWLINE',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WARRANTYLINE'  AND  attributename  in ( 'PLUSTCOMP'  , 'PLUSTFULLCOVERAGE'  , 'PLUSTCHILDCOMP'  , 'PLUSTGWDURATION'  , 'PLUSTGWUNITS'  ,").append("'PLUSTNOTICELEAD'  , 'PLUSTNOTIFICATION'  , 'PLUSTPCTSERVCOVER'  ) and maxattributeid = ").append(s).toString());

                }
                resultset.close();
                // The queued inserts run in one executeSql call and the list is then cleared, so
                // the same list can collect the cfg inserts next. With no matching attributes,
                // nothing is executed.
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // Repeats the copy for the configuration side. Ids come from maxattributecfg, and
                // each insert also carries that table's changed column into maxviewcolumncfg.
                resultset = statement.executeQuery(                
                    "select maxattributeid FROM  maxattributecfg where objectname  = 'WARRANTYLINE'  AND    attributename  in ( 'PLUSTCOMP'  , 'PLUSTFULLCOVERAGE'  , 'PLUSTCHILDCOMP'  , 'PLUSTGWDURATION'  , 'PLUSTGWUNITS'  , 'PLUSTNOTICEJPNUM'  , 'PLUSTNOTICELEAD'  , 'PLUSTNOTIFICATION'  , 'PLUSTPCTSERVCOVER'  )"
                );
                while (resultset.next()) {
                    s = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();

                    // Uses maxviewcolumncfgid, not maxviewcolumnid, so the two tables' numbering
                    // stays separate.
                    arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WARRANTYVIEWLINE',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WARRANTYLINE'  AND    attributename  in ( 'PLUSTCOMP'  , 'PLUSTFULLCOVERAGE'  , 'PLUSTCHILDCOMP'  , 'PLUSTGWDURATION'  , 'PLUSTGWUNITS'  ,").append("'PLUSTNOTICELEAD'  , 'PLUSTNOTIFICATION'  , 'PLUSTPCTSERVCOVER'  ) and maxattributeid = ").append(s).toString());

                }
                resultset.close();
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }
            }
            catch (Exception exception1) {
                // Any failure in the copy is printed and rethrown, so the maxsequence realignment
                // below does not run. Statements already executed are not undone here.
                exception1.printStackTrace(System.out);
                throw exception1;
            }

	      // These updates are queued only after both insert batches have run, so each max()
	      // subquery already counts the new view-column rows. Each one sets maxreserved for one
	      // tbname/name pair to that table's current highest id. Subqueries wrapped in
	      // isnull(...,0) give 0 for an empty table; the others give NULL.
	      arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
          arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
          arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");          
          arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");          
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
          arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");               
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
   
        // All twenty-one updates are queued unconditionally, so executeSql runs here whenever
        // process gets past the copy step without an exception.
        if (!arraylist.isEmpty()) {
            executeSql(arraylist);
            arraylist.clear();
         }    
            } finally {
                // The statement is closed even when a query or insert throws, and the exception
                // still propagates to the caller.
                statement.close();
            }
        }
    }
}
