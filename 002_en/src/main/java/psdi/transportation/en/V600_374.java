/*
 * Brings the maxreserved counters in maxsequence into line with the largest id currently stored in
 * each listed table, and supplies one newPColumns entry for the inherited AutoUpgradeTemplate to
 * act on. The constructors pass the connection, optional parameter map and output stream to the
 * template. init and process are the hooks this class overrides. process builds update statements
 * only when dbIn is 2 and passes them to the inherited executeSql in a single call. For any other
 * dbIn value nothing is built and nothing runs.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_374 extends AutoUpgradeTemplate implements UpgConstants  {

	public V600_374(Connection connection) throws Exception  {
		super(connection);
	}

	public V600_374(Connection connection, PrintStream out) throws Exception  {
		super(connection, out);
	}

	public V600_374(Connection connection, HashMap params, PrintStream out) throws Exception  {
		super(connection, params, out);
	}

	protected void init()  throws Exception {
		// The template reads this name through the scriptFileName field, and it matches the class
		// name.
		scriptFileName = "V600_374";
		// The outer array holds a single row of four strings. The template defines what the row
		// means; a further entry would be one more inner array with the same four-value shape.
		newPColumns = new String[][] { { "CONTLINEASSET", "PLUSTWOSITEID", "SITE", "SITEID" } } ;
	}

	protected void process()  throws Exception {
        ArrayList sqlList = new ArrayList();
        // Statements are built only in this branch. Each one copies a column's current max into
        // maxreserved, so the stored counter equals the largest existing id. For example, if the
        // largest maxmenuid is 120, the MAXMENU row gets maxreserved 120.
        if (dbIn == 2) {
            sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The base and cfg tables use the same id name, so the row is picked by tbname.
            // MAXATTRIBUTE and MAXATTRIBUTECFG both carry name MAXATTRIBUTEID.
            sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns the NULL max of an empty organization table into 0. Rows written
            // without it, such as the maxmenu one, would set maxreserved to NULL if their table
            // were empty.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        }
        // The list is empty for every dbIn other than 2, so this guard is what skips executeSql in
        // that case.
        if (!sqlList.isEmpty()) {
            executeSql(sqlList);
            sqlList.clear();
        }
	}
}
