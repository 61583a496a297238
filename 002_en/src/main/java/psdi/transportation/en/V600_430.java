/*
 * Adds a PLUSTLOGTRIP view entry to the maxobject and maxobjectcfg tables by copying each
 * PLUSTLOGS row. Each copy keeps most columns but sets a new name, class, description, entity
 * name, parent object and view flag. process first reads the highest existing ids. Then, for each
 * table, it walks the PLUSTLOGS rows, builds one INSERT ... SELECT per row in the SQL form picked
 * by dbIn, and runs that list once the result set is closed. When dbIn is 2 it finishes by setting
 * the maxreserved counters in maxsequence to the current highest ids of a fixed set of tables.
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
 * The three constructors only forward to the template; the upgrade work is in init and process.
 */
public class V600_430 extends AutoUpgradeTemplate implements UpgConstants {
	
	public V600_430(Connection con) throws Exception {
		super(con);
	}

	public V600_430(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_430(Connection con, HashMap inputs, PrintStream out)
			throws Exception {
		super(con, inputs, out);
	}
	
	/**
	 * Only the script name is set here; no changeViews list is given in this step.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_430";
	}
	
	/**
	 * Expects dbIn to be 1, 2 or 3; for any other value no insert string is built, both lists stay
	 * empty and only the id queries run.
	 */
	protected void process() throws Exception {
        int maxobjectid=0;
        int maxobjectcfgid=0;
    	// One Statement serves every query below and is closed in the finally block even when a
    	// query or an insert fails.
    	Statement st= con.createStatement();
    	try {
        ResultSet rs = null;
        String str = null;
        String strSql;
        ArrayList list = new ArrayList();

        // The table's max plus one gives the first free id; on an empty table max is SQL NULL,
        // getInt maps it to 0, and the counter starts at 1.
        rs = st.executeQuery("select max(maxobjectid) from maxobject");
        rs.next();
        // Only the dbIn 2 branch uses these counters; the other branches take ids from database
        // sequences.
        maxobjectid = rs.getInt(1)+1;
        rs.close();

        rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
        rs.next();
        maxobjectcfgid = rs.getInt(1)+1;
        rs.close();

        // Each PLUSTLOGS row found becomes one copy; if none is found, nothing is inserted into
        // maxobject.
        rs = st.executeQuery("select maxobjectid FROM  maxobject where objectname  = 'PLUSTLOGS'");
        while(rs.next()){
            // For dbIn 3 the id is embedded unquoted as a number; otherwise it is wrapped in
            // single quotes, so id 120 becomes '120' in the where clause.
            str = (dbIn == 3 ? "" : "'")+rs.getString(1).toUpperCase()+(dbIn == 3 ? "" : "'");

            // Explicit ids: the pre-increment bumps the counter before use, so with a current max
            // of 500 the counter starts at 501, the first copy gets 502 and the next 503.
            if(dbIn == 2){
            // The copy keeps the PLUSTLOGS audit, e-signature, service, site/org type and flag
            // columns, and replaces name, class, description, entity name, extendsobject and
            // isview.
            strSql = "INSERT INTO  maxobject " +
                                "     ( objectname ,    classname ,    description ,    eauditenabled ,    "+
                                "eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview "+
                                ",    imported ,    persistent ,    servicename ,    siteorgtype ,    "+
                                "userdefined ,    mainobject ,    internal ,    maxobjectid ) " +
                                " SELECT" +
                                "    'PLUSTLOGTRIP'," +
                                "    'psdi.plust.app.plustlogs.PlusTLogTripSet'," +
                                "    'Trip view'," +
                                "    eauditenabled," +
                                "    eauditfilter," +
                                "    'PLUSTLOGTRIP'," +
                                "    esigfilter," +
                                "    'PLUSTLOGS'," +
                                "    '1'," +
                                "    imported," +
                                "    persistent," +
                                "    servicename," +
                                "    siteorgtype," +
                                "    userdefined," +
                                "    mainobject," +
                                "    internal," +
                                "    "+ ++maxobjectid+"" +
                                " FROM  maxobject" +
                                " where objectname  = 'PLUSTLOGS'" +
                                " and maxobjectid = "+str;
            list.add(strSql);
            }
            else if(dbIn == 1){
            // Same insert, but the id comes from maxobjectseq in the sequence.nextval form, so the
            // local counter is left untouched.
            strSql = "INSERT INTO  maxobject "+
                                "     ( objectname ,    classname ,    description ,    eauditenabled ,    "+
                                "eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview "+
                                ",    imported ,    persistent ,    servicename ,    siteorgtype ,    "+
                                "userdefined ,    mainobject ,    internal ,    maxobjectid ) " +
                                " SELECT" +
                                "    'PLUSTLOGTRIP'," +
                                "    'psdi.plust.app.plustlogs.PlusTLogTripSet'," +
                                "    'Trip view'," +
                                "    eauditenabled," +
                                "    eauditfilter," +
                                "    'PLUSTLOGTRIP'," +
                                "    esigfilter," +
                                "    'PLUSTLOGS'," +
                                "    '1'," +
                                "    imported," +
                                "    persistent," +
                                "    servicename," +
                                "    siteorgtype," +
                                "    userdefined," +
                                "    mainobject," +
                                "    internal," +
                                "    maxobjectseq.nextval"+
                                " FROM  maxobject" +
                                " where objectname  = 'PLUSTLOGS'" +
                                " and maxobjectid = "+str;
            list.add(strSql);
            }
            else if(dbIn == 3){
            // Same insert in the NEXTVAL FOR form, with isview given as the number 1 rather than
            // the string '1'.
            strSql = "INSERT INTO  maxobject "+
                                "     ( objectname ,    classname ,    description ,    eauditenabled ,    "+
                                "eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview "+
                                ",    imported ,    persistent ,    servicename ,    siteorgtype ,    "+
                                "userdefined ,    mainobject ,    internal ,    maxobjectid ) " +
                                " SELECT" +
                                "    'PLUSTLOGTRIP'," +
                                "    'psdi.plust.app.plustlogs.PlusTLogTripSet'," +
                                "    'Trip view'," +
                                "    eauditenabled," +
                                "    eauditfilter," +
                                "    'PLUSTLOGTRIP'," +
                                "    esigfilter," +
                                "    'PLUSTLOGS'," +
                                "    1," +
                                "    imported," +
                                "    persistent," +
                                "    servicename," +
                                "    siteorgtype," +
                                "    userdefined," +
                                "    mainobject," +
                                "    internal," +
                                "    NEXTVAL FOR MAXOBJECTSEQ" +
                                " FROM  maxobject" +
                                " where objectname  = 'PLUSTLOGS'" +
                                " and maxobjectid = "+str;
            list.add(strSql);
            }
        }
        rs.close();

        // The inserts run as one list only after the result set is closed; clearing the list lets
        // the maxobjectcfg inserts start from empty.
        if(!list.isEmpty()){
            executeSql(list);
            list.clear();
        }
        // Same copy for maxobjectcfg, which also carries the changed column; its ids come from
        // maxobjectcfgid or maxobjectcfgseq, separate from the maxobject ids, so one copy can get
        // a different id in each table.
        rs = st.executeQuery("select maxobjectid FROM  maxobjectcfg where objectname  = 'PLUSTLOGS'");
        while(rs.next()){
            str = (dbIn == 3 ? "" : "'")+rs.getString(1).toUpperCase()+(dbIn == 3 ? "" : "'");

            // Pre-increment as above: a maxobjectcfg max of 300 gives 302 for the first copy.
            if(dbIn == 2){
            strSql = "INSERT INTO  maxobjectcfg "+
                                "     ( objectname ,    classname ,    description ,    eauditenabled ,    "+
                                "eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview "+
                                ",    imported ,    persistent ,    servicename ,    siteorgtype ,    "+
                                "userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid ) " +
                                " SELECT" +
                                "    'PLUSTLOGTRIP'," +
                                "    'psdi.plust.app.plustlogs.PlusTLogTripSet'," +
                                "    'Trip view'," +
                                "    eauditenabled," +
                                "    eauditfilter," +
                                "    'PLUSTLOGTRIP'," +
                                "    esigfilter," +
                                "    'PLUSTLOGS'," +
                                "    '1'," +
                                "    imported," +
                                "    persistent," +
                                "    servicename," +
                                "    siteorgtype," +
                                "    userdefined," +
                                "    changed," +
                                "    mainobject," +
                                "    internal," +
                                "    "+ ++maxobjectcfgid+"" +
                                " FROM  maxobjectcfg" +
                                " where objectname  = 'PLUSTLOGS'" +
                                " and maxobjectid = "+str;
            list.add(strSql);
            }
            else if(dbIn == 1){
            // Sequence form again, here drawing from maxobjectcfgseq.
            strSql = "INSERT INTO  maxobjectcfg "+
                                "     ( objectname ,    classname ,    description ,    eauditenabled ,    "+
                                "eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview "+
                                ",    imported ,    persistent ,    servicename ,    siteorgtype ,    "+
                                "userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid ) " +
                                " SELECT" +
                                "    'PLUSTLOGTRIP'," +
                                "    'psdi.plust.app.plustlogs.PlusTLogTripSet'," +
                                "    'Trip view'," +
                                "    eauditenabled," +
                                "    eauditfilter," +
                                "    'PLUSTLOGTRIP'," +
                                "    esigfilter," +
                                "    'PLUSTLOGS'," +
                                "    '1'," +
                                "    imported," +
                                "    persistent," +
                                "    servicename," +
                                "    siteorgtype," +
                                "    userdefined," +
                                "    changed," +
                                "    mainobject," +
                                "    internal," +
                                "    maxobjectcfgseq.nextval"+
                                " FROM  maxobjectcfg" +
                                " where objectname  = 'PLUSTLOGS'" +
                                " and maxobjectid = "+str;
            list.add(strSql);
            }
            else if(dbIn == 3){
            // NEXTVAL FOR form on MAXOBJECTCFGSEQ, with the numeric isview value as in the
            // maxobject branch.
            strSql = "INSERT INTO  maxobjectcfg "+
                                "     ( objectname ,    classname ,    description ,    eauditenabled ,    "+
                                "eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview "+
                                ",    imported ,    persistent ,    servicename ,    siteorgtype ,    "+
                                "userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid ) " +
                                " SELECT" +
                                "    'PLUSTLOGTRIP'," +
                                "    'psdi.plust.app.plustlogs.PlusTLogTripSet'," +
                                "    'Trip view'," +
                                "    eauditenabled," +
                                "    eauditfilter," +
                                "    'PLUSTLOGTRIP'," +
                                "    esigfilter," +
                                "    'PLUSTLOGS'," +
                                "    1," +
                                "    imported," +
                                "    persistent," +
                                "    servicename," +
                                "    siteorgtype," +
                                "    userdefined," +
                                "    changed," +
                                "    mainobject," +
                                "    internal," +
                                "    NEXTVAL FOR MAXOBJECTCFGSEQ" +
                                " FROM  maxobjectcfg" +
                                " where objectname  = 'PLUSTLOGS'" +
                                " and maxobjectid = "+str;
            list.add(strSql);
            }
        }
        rs.close();

        if(!list.isEmpty()){
            executeSql(list);
            list.clear();
        }
        
        // Only dbIn 2 wrote explicit ids, so only then is maxsequence resynced, with each
        // maxreserved set to the current max id of its table.
        if (dbIn == 2) {
        	  list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        	  list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");  
        	  list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        	  list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        	  list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        	  list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        	  list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        	  list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
        	  // isnull(..., 0) turns the NULL that max gives on an empty table into 0.
        	  list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
        	  // These two updates pick up the rows just inserted; for example, one copy inserted
        	  // with id 502 sets the MAXOBJECT maxreserved to 502.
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
        	  list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        	  list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
        	  if(!list.isEmpty()){
        	   executeSql(list);
        	   list.clear();
        	  }
        }
        

    	} finally {
    		st.close();
    	}
	}
}
