/*
 * Copies the view-column metadata of four WORKORDER attributes into the WOACTIVITY, WOCHANGE and
 * WORELEASE views, then realigns the maxsequence reserved values. This only happens when dbIn
 * equals 2. init names the script and lists the four WORKORDER columns in newPColumns. process
 * first reads the highest existing ids of maxviewcolumn and maxviewcolumncfg. It then runs six
 * query-and-insert passes that hand out new ids from two running counters. Last, it sets
 * maxreserved in maxsequence to the current maximum id of each listed table.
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

public class V600_56 extends AutoUpgradeTemplate implements UpgConstants {
	public V600_56(Connection con) throws Exception
	{
		super(con);
	}

	public V600_56(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	/**
	 * Passes the optional parameter map and output stream through to AutoUpgradeTemplate
	 * unchanged; the other two constructors do the same with fewer arguments.
	 */
	public V600_56(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

	/**
	 * Fills in the template's script name, and for dbIn 2 only the column list; for other dbIn
	 * values newPColumns keeps whatever the template gave it.
	 */
	protected void init() throws Exception
	{	//V600_56
		this.scriptFileName = "V600_56";

		if(dbIn==2)
		{
			// Each row pairs the WORKORDER object with one of the same four attribute names that
			// process later copies into the three views.
			newPColumns = new String[][]{
			{"WORKORDER", "PLUSTAPPREF"},
			{"WORKORDER", "PLUSTLOGPROBID"},
			{"WORKORDER", "PLUSTREFERENCE"},
			{"WORKORDER", "PLUSTMALERT"},
			};
		}

		return;
	}

	/**
	 * Does nothing unless dbIn is 2, matching the guard in init, so the column list and the view
	 * rows are only produced together.
	 */
	protected void process() throws Exception
	{
		if(dbIn==2)
		{
			int maxviewcolumnid = 0 ;
			int maxviewcolumncfgid = 0 ;

			// One Statement serves every query below, so each ResultSet is closed before the next
			// executeQuery reuses it; the finally block closes the Statement even when a pass
			// fails.
			Statement st = con.createStatement ();
			try
			{
			ResultSet rs = null;

			ArrayList list = new ArrayList();

			//Fetch maxviewcolumnid value
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
			rs.next();
			// max() over an empty table yields SQL NULL, which getInt reads as 0, so the first new
			// id is 1; with an existing maximum of 500 the counter starts at 501.
			maxviewcolumnid = rs.getInt(1) + 1;
			rs.close();

			//Fetch maxviewcolumncfgid value
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
			rs.next();
			// maxviewcolumncfg keeps its own counter, because its ids are allocated independently
			// of maxviewcolumn; both are read before any insert so no new row can raise the
			// maximum mid-run.
			maxviewcolumncfgid = rs.getInt(1) + 1;
			rs.close();

			try {
				//Inserting into maxviewcolumn
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  )");
				// Each matching attribute id becomes one INSERT ... SELECT, so the number of rows
				// added equals the number of attributes found; if none match, the list stays empty
				// and nothing runs.
				while(rs.next()) {
					// The id is wrapped in single quotes so it can be spliced into the WHERE
					// clause as a literal that picks out exactly one source attribute row.
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// The counter is post-incremented per row: with maxviewcolumnid at 501 and
					// four attributes, the WOACTIVITY copies receive ids 501, 502, 503 and 504,
					// and the counter is left at 505.
					list.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  ) and maxattributeid = ").append(quotedId).toString());
				}
				rs.close();
				// Statements are collected first and executed only after the ResultSet is closed,
				// then the list is cleared so the next pass starts with an empty batch.
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into maxviewcolumncfg
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  )");
				// The cfg copies also carry over the changed column from maxattributecfg, which
				// the maxviewcolumn inserts do not have.
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					list.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOACTIVITY',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  ) and maxattributeid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into maxviewcolumn
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  )");
				// The same counter continues from the WOACTIVITY pass, so with four attributes
				// starting at 501 the WOCHANGE rows get 505 to 508 and no id is reused.
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					list.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  ) and maxattributeid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into maxviewcolumncfg
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  )");
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					list.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WOCHANGE',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  ) and maxattributeid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into maxviewcolumn
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  )");
				// Third use of the shared maxviewcolumn counter; continuing the example, the
				// WORELEASE rows get 509 to 512.
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					list.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND    attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  ) and maxattributeid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				//Inserting into maxviewcolumncfg
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  )");
				// Third pass over maxattributecfg, continuing maxviewcolumncfgid after the
				// WOACTIVITY and WOCHANGE cfg rows.
				while(rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					list.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WORELEASE',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND  attributename  in ( 'PLUSTAPPREF'  , 'PLUSTLOGPROBID'  , 'PLUSTREFERENCE'  , 'PLUSTMALERT'  ) and maxattributeid = ").append(quotedId).toString());
				}
				rs.close();
				if(!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

			} catch (Exception e){
				// The trace is printed and the exception is rethrown, so a failed pass still
				// aborts process and the maxsequence updates below are skipped.
				e.printStackTrace (System.out);
				throw e;
			}
			
			//Updating maxsequence Table for ids
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull turns the NULL max of an empty organization table into 0, so maxreserved is
			// set to 0 instead of NULL; the same guard is used for site, classspec and
			// propertydefault.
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
			// The update batch is always non-empty at this point, so executeSql runs once with all
			// twenty-one statements.
			if(!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
			}
			finally
			{
				st.close();
			}
		}
	}
}
