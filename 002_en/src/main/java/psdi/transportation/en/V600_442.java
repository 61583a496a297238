/*
 * Upgrade script that configures its base template and then seeds data. init sets a script name
 * and lists of tables, columns and views on inherited fields. process first runs the base
 * processing. It then inserts six MAXVARS settings for every organization. Finally it grants
 * applicationauth options to each group that already holds READ on a given app. The branch taken
 * depends on dbIn: with dbIn 2 the code assigns ids itself from running counters and then updates
 * maxsequence, while with dbIn 1 and 3 the database draws ids from the maxvarsseq and
 * applicationauthseq sequences.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * The constructors only forward to the base class. All of this class's own logic is in the init
 * and process overrides.
 */
public class V600_442 extends AutoUpgradeTemplateIS {

	
	/**
	 * Forwards only the connection; any output-stream or parameter defaults are left to the base
	 * class.
	 */
	public V600_442(Connection con) throws Exception 
	{
		super(con);
	}

	/**
	 * Forwards the connection plus a PrintStream to the matching base constructor.
	 */
	public V600_442(Connection con, PrintStream ps) throws Exception 
	{
		super(con,ps);
	}

	/**
	 * Forwards the connection, a raw HashMap of parameters and a PrintStream, unchanged, to the
	 * base constructor.
	 */
	public V600_442(Connection con, HashMap paramMap, PrintStream printstream) throws Exception
    {
        super(con, paramMap, printstream);
    }
	
	/**
	 * Fills the inherited configuration fields. The process override and the base class read these
	 * fields later.
	 */
	protected void init() throws Exception
    {
		// Set before super.init() so the name is already in place while the base initialisation
		// runs.
		scriptFileName = "V600_442";
        super.init();
        // The arrays are assigned after super.init(), so they replace any values the base init may
        // have put in these fields.
        newNPTables = new String[]{"PLUSTRECNREP"};        
        // The entries differ in length: the first names a table and column followed by a second
        // table and column, and the second names only a table and a column.
        sameasNPcolsNewNPTables = new String[][]{{"PLUSTRECNREP", "WORKORDERID", "WORKORDER", "WORKORDERID"}
        ,{"PLUSTRECNREP", "SEARCHCHILDREN"}};
        // Eight table/column pairs, two on WORKORDER and six on MAXVARINPUT. The six MAXVARINPUT
        // column names are the same six varname values that process inserts into maxvars for every
        // organization.
        sameasNPcolumns = new String[][]{{"WORKORDER", "PLUSTRECOPEN"}, {"WORKORDER", "PLUSTREPOPEN"},
        		{"MAXVARINPUT", "PLUSTRECENTAUTO"},{"MAXVARINPUT", "PLUSTRECENTTYPE"},{"MAXVARINPUT", "PLUSTRECENTNUMBER"}
        ,{"MAXVARINPUT", "PLUSTREPEATAUTO"},{"MAXVARINPUT", "PLUSTREPEATDAYS"},{"MAXVARINPUT", "PLUSTREPEATCOMP"}    }; 
        // Four view names handed to the base class through the inherited changeViews field.
        changeViews = new String[] {"PLUSTVR","WOACTIVITY","WOCHANGE","WORELEASE"};
      
    }
	
	/**
	 * Runs the base processing, then several insert phases that share one Statement and one
	 * reusable list of SQL strings. Each phase reads ids from an open cursor, builds one statement
	 * per row, closes the cursor, runs the batch with executeSql and clears the list. The two
	 * counters carry over from phase to phase, so literal ids never repeat within a run.
	 */
	protected void process() throws Exception
	{
		// Runs first, so whatever the base class does with the configured tables, columns and
		// views finishes before any row below is inserted.
		super.process();
		ResultSet resultset = null;
		// These two counters feed only the dbIn 2 branches, which write literal ids. The other
		// branches ignore them and use database sequences.
		int applicationauthid=0;
		int maxvarsid=0;
		Statement statement = con.createStatement();
		try {
		ArrayList al = new ArrayList();
		// MAX over an empty table yields SQL NULL, and getInt returns 0 for NULL, so the counter
		// then starts at 1. Each use pre-increments, so the first literal id is two above the
		// current maximum. For example, a maximum of 40 gives a counter of 41, and the first
		// inserted row gets 42.
		resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
		resultset.next();
		applicationauthid = resultset.getInt(1)+1;
		resultset.close();
		// Same derivation for maxvars. With a maximum of 100 the counter becomes 101, and the
		// first maxvars row written by the dbIn 2 branch gets 102.
		resultset = statement.executeQuery("select max(maxvarsid) from maxvars");
		resultset.next();
		maxvarsid = resultset.getInt(1)+1;
		resultset.close();
		
		//MAXVARS (VARNAME, VARVALUE) (ORGID, SITEID, MAXVARSID) Multiple rows.
		resultset = statement.executeQuery("select organizationid FROM  organization");
		String orgid = "";
		// One pass per organization row. Every branch queues six inserts: PLUSTRECENTAUTO,
		// PLUSTRECENTTYPE, PLUSTRECENTNUMBER, PLUSTREPEATAUTO, PLUSTREPEATDAYS and
		// PLUSTREPEATCOMP, with values 1, DAYS, 90, 1, 90 and 7.
		while(resultset.next()){
			// The id is upper-cased before it is matched in the WHERE clause of each generated
			// insert.
			orgid = resultset.getString(1).toUpperCase();
			// When dbIn is not 3, the value becomes a SQL string literal and any embedded quote is
			// doubled. For example, AB'C becomes 'AB''C'. When dbIn is 3, the upper-cased text is
			// concatenated as it is.
			orgid = dbIn == 3 ? orgid : "'" +orgid.replace("'", "''") +"'"; 
			// This branch writes literal ids. With a counter of 101, the first organization's six
			// rows get 102 to 107, the next organization's rows start at 108, and so on.
			if(dbIn == 2){				
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTRECENTAUTO',    '1',\torgid, \tnull,    "+(++maxvarsid)+" FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTRECENTTYPE', \t'DAYS',\torgid, \tnull,    "+(++maxvarsid)+" FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTRECENTNUMBER', \t'90', \torgid, \tnull,    "+(++maxvarsid)+" FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTREPEATAUTO', \t'1', \torgid, \tnull,    "+(++maxvarsid)+" FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTREPEATDAYS', \t'90', \torgid, \tnull,    "+(++maxvarsid)+" FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTREPEATCOMP', \t'7', \torgid, \tnull,    "+(++maxvarsid)+" FROM  organization where organizationid = "+orgid+"");
			}
			// Here each inserted row takes its id from maxvarsseq.nextval, so the counter is not
			// touched.
			if(dbIn == 1){
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTRECENTAUTO', \t'1',    orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTRECENTTYPE', \t'DAYS', orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTRECENTNUMBER', \t'90',   orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTREPEATAUTO', \t'1',    orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTREPEATDAYS', \t'90',   orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTREPEATCOMP', \t'7',    orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = "+orgid+"");
			}
			// This branch omits siteid from the column list and takes ids using the "nextval for
			// maxvarsseq" form.
			if(dbIn == 3)
			{
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTRECENTAUTO', \t'1', \torgid,    nextval for maxvarsseq FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTRECENTTYPE',   \t'DAYS', orgid,    nextval for maxvarsseq FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTRECENTNUMBER', \t'90',   orgid,    nextval for maxvarsseq FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTREPEATAUTO',   \t'1',    orgid,    nextval for maxvarsseq FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTREPEATDAYS',   \t'90',   orgid,    nextval for maxvarsseq FROM  organization where organizationid = "+orgid+"");
				al.add("INSERT INTO  maxvars ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTREPEATCOMP',   \t'7',    orgid,    nextval for maxvarsseq FROM  organization where organizationid = "+orgid+"");	
			}
		}
		// The statements are only collected while the cursor is open. They run after it is closed,
		// so the cursor is not held during the inserts.
		resultset.close();
		// Clearing matters because the same list is reused: without it the next phase would run
		// these maxvars inserts a second time.
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// Holds the id of the group currently being read. Each phase overwrites it row by row.
		String maxgroupid = "";
		// Selects every group that already has a READ row for app PLUSTWO. Each such group
		// receives the VIEWRECENT option for that app.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    )");
		while(resultset.next()){
			// The upper-cased id is concatenated without quotes into the maxgroupid comparison of
			// the generated insert.
			maxgroupid = resultset.getString(1).toUpperCase();
		
			//APPLICATIONAUTH (APP, OPTIONNAME, GROUPNAME) Multiple rows.
			if(dbIn == 2){
				// The INSERT ... SELECT repeats the EXISTS test and adds a maxgroupid filter, so
				// each statement adds a row only for the one group read from the cursor. In this
				// branch that statement consumes one counter value. For example, with a maximum of
				// 40 and three matching groups, the rows get 42, 43 and 44.
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWO',    'VIEWRECENT',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
			// Same per-group insert, with the id drawn from applicationauthseq.nextval.
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWO',    'VIEWRECENT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
			// Same per-group insert, using the "nextval for applicationauthseq" form.
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWO',    'VIEWRECENT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Closes the cursor before the batch runs, as in the maxvars phase.
		resultset.close();
		// Runs the VIEWRECENT grants and empties the list for the next phase.
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// Re-runs the same PLUSTWO READ query, this time to grant VIEWREPEAT. The VIEWRECENT rows
		// just added do not have optionname READ, so they do not change which groups match. The
		// counter continues, so with the example above the ids would be 45, 46 and 47.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWO',    'VIEWREPEAT',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWO',    'VIEWREPEAT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWO',    'VIEWREPEAT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Ends the PLUSTWO VIEWREPEAT phase: the cursor is closed, the batch runs and the list is
		// cleared.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// Same pattern for app PLUSTCLIP: each group holding READ there gets VIEWRECENT on
		// PLUSTCLIP.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'VIEWRECENT',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'VIEWRECENT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'VIEWRECENT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Flushes the PLUSTCLIP VIEWRECENT grants before the next query is issued on the shared
		// Statement.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// A second pass over the PLUSTCLIP READ holders, granting VIEWREPEAT on PLUSTCLIP.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'VIEWREPEAT',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'VIEWREPEAT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'VIEWREPEAT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Flushes the PLUSTCLIP VIEWREPEAT batch and empties the list.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// Same pattern for app PLUSTQRP, granting VIEWRECENT.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'VIEWRECENT',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'VIEWRECENT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'VIEWRECENT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Flushes the PLUSTQRP VIEWRECENT grants.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// A second pass over the PLUSTQRP READ holders, granting VIEWREPEAT.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'VIEWREPEAT',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'VIEWREPEAT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'VIEWREPEAT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Flushes the PLUSTQRP VIEWREPEAT batch.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// Groups holding READ on PLUSTORG get the PLUSTRCRPT option on that same app.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTORG',    'PLUSTRCRPT',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTORG',    'PLUSTRCRPT',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTORG',    'PLUSTRCRPT',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Flushes the PLUSTRCRPT grants.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// The condition still tests READ on PLUSTWO, but the inserted rows grant READ on a
		// different app, PLUSTVEND. Because the new rows carry app PLUSTVEND, they cannot widen
		// the later queries, which check PLUSTWO or PLUSTORG.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT  *  FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'READ',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'READ',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				//NEXT VALUE FOR applicationauthseq
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'READ',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Flushes the PLUSTVEND READ grants.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		
		// The last grant phase: groups holding READ on PLUSTORG get the PLUSTVENIM option on
		// PLUSTORG.
		resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   )");
		while(resultset.next()){
			maxgroupid = resultset.getString(1).toUpperCase();
			if(dbIn == 2){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTORG',    'PLUSTVENIM',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 1){
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTORG',    'PLUSTVENIM',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = "+maxgroupid+"");
			}
			if(dbIn == 3)
			{
				al.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTORG',    'PLUSTVENIM',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = "+maxgroupid+"");
			}
		}
		// Flushes the last grant batch. After this, applicationauthid has been advanced once for
		// every row queued in the dbIn 2 branches.
		resultset.close();
		if(!al.isEmpty()) {
			executeSql(al);
			al.clear();
		}
		// Only the dbIn 2 branch picked ids itself, without a sequence. So only here is each
		// maxsequence row's maxreserved set to the highest id now present in its table. isnull
		// turns an empty table's NULL maximum into 0.
		if(dbIn == 2){
			al.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			al.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			if(!al.isEmpty()) {
				executeSql(al);
				al.clear();
			}
		}
		
		
		} finally {
			// Runs even if a query or executeSql throws, so the shared Statement is released on
			// every path out of the try.
			statement.close();
		}
	}
}
