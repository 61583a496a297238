/*
 * Gives the template column arrays in init, then adds WMASSIGNMENT view-column entries for a set
 * of PLUST attributes of WORKORDER and ASSIGNMENT; all of this happens only when dbIn equals 2.
 * process reads the highest ids of maxviewcolumn and maxviewcolumncfg, then runs four batches in
 * order: WORKORDER attributes into each table, then ASSIGNMENT attributes into each. Each table
 * has its own counter, and that counter carries across batches. After all four batches succeed,
 * process runs the same fixed set of maxsequence updates as V600_101 and V600_102.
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

public class V600_103 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Each constructor only forwards its arguments to AutoUpgradeTemplate.
	 */
	public V600_103(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_103(Connection connection, PrintStream printstream)
		throws Exception
	{
		super(connection, printstream);
	}

	public V600_103(Connection connection, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(connection, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		// dbIn is tested here as well as in process, so the column arrays are assigned only under
		// the same condition. Otherwise newPColumns and sameasNPcolumns keep whatever the template
		// gave them.
		scriptFileName = "V600_103";
		if(dbIn == 2)
		{
			// Each row starts with an ASSIGNMENT column name. The four-element rows also name a
			// WORKORDER column of the same name, while the PLUSTCOMP and PLUSTPOS rows hold only
			// the ASSIGNMENT pair.
			String newColumns[][] = {
				{
					"ASSIGNMENT", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
				}, {
					"ASSIGNMENT", "PLUSTCOMP"
				}, {
					"ASSIGNMENT", "PLUSTPOS"
				}, {
					"ASSIGNMENT", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
				}, {
					"ASSIGNMENT", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
				}
			};
			newPColumns = newColumns;
			// This single pair, MAXVARINPUT and PLUSTWORKLISTVIEW, goes to the template through
			// sameasNPcolumns. PLUSTWORKLISTVIEW is also the variable name that V600_101 inserts
			// into maxvars.
			String sameAsColumns[][] = {
				{
					"MAXVARINPUT", "PLUSTWORKLISTVIEW"
				}
			};
			sameasNPcolumns = sameAsColumns;
		}
	}

	protected void process()
		throws Exception
	{
		if(dbIn == 2)
		{
			// maxviewcolumn and maxviewcolumncfg are numbered independently, each starting from
			// its own table's maximum.
			int maxviewcolumnid = 0;
			int maxviewcolumncfgid = 0;
			Statement statement = con.createStatement();
			try
			{
			ResultSet resultset = null;
			ArrayList arraylist = new ArrayList();
			String query = "select max(maxviewcolumnid) from maxviewcolumn";
			resultset = statement.executeQuery(query);
			resultset.next();
			// Both counters are read before any insert, each one past its table's maximum; a NULL
			// maximum reads as 0 and gives 1. With maxviewcolumn at 500 and six WORKORDER
			// attributes found, those rows take 501 to 506, and the ASSIGNMENT rows continue from
			// 507.
			maxviewcolumnid = resultset.getInt(1) + 1;
			resultset.close();
			query = "select max(maxviewcolumnid) from maxviewcolumncfg";
			resultset = statement.executeQuery(query);
			resultset.next();
			maxviewcolumncfgid = resultset.getInt(1) + 1;
			resultset.close();
			try
			{
				// Batch one covers WORKORDER attributes from maxattribute. PLUSTWARRPRESENT
				// appears only in the WORKORDER lists, so it gets no ASGN counterpart.
				query = "select maxattributeid FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  , 'PLUSTWARRPRESENT'  )";
				resultset = statement.executeQuery(query);
				while(resultset.next())
				{
					String quotedId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
					// The view column keeps the attribute's column name and points at its entity
					// table and column. The filter is repeated with the single maxattributeid, so
					// the row's values come from that one attribute.
					arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WMASSIGNMENT',    columnname,    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WORKORDER'  AND attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(quotedId).toString());
				}

				resultset.close();
				// Each batch is executed and the list cleared before the next query runs, so only
				// the next batch's statements are sent with it.
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					arraylist.clear();
				}
				// Batch two mirrors batch one against maxattributecfg, copies its changed flag,
				// and numbers rows from the separate cfg counter.
				query = "select maxattributeid FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  , 'PLUSTWARRPRESENT'  )";
				resultset = statement.executeQuery(query);
				while(resultset.next())
				{
					String quotedId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
					arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WMASSIGNMENT',    columnname,    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WORKORDER'  AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  , 'PLUSTWARRPRESENT'  ) and maxattributeid = ").append(quotedId).toString());
				}

				resultset.close();
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					arraylist.clear();
				}
				// Batch three adds the ASSIGNMENT attributes to the same WMASSIGNMENT view.
				// maxviewcolumnid continues from where batch one stopped, so ids within
				// maxviewcolumn do not repeat.
				query = "select maxattributeid FROM  maxattribute where objectname  = 'ASSIGNMENT'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )";
				resultset = statement.executeQuery(query);
				while(resultset.next())
				{
					String quotedId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
					// The view column name gets ASGN appended, so PLUSTPOS becomes PLUSTPOSASGN.
					// This keeps it apart from the same-named WORKORDER column added in batch one,
					// while tablecolumnname stays the plain name.
					arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WMASSIGNMENT',    columnname + 'ASGN',    null,    entityname,    columnname,    ").append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'ASSIGNMENT'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId).toString());
				}

				resultset.close();
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					arraylist.clear();
				}
				// Batch four is the cfg counterpart of batch three: it uses maxviewcolumncfgid and
				// copies the changed flag.
				query = "select maxattributeid FROM  maxattributecfg where objectname  = 'ASSIGNMENT'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )";
				resultset = statement.executeQuery(query);
				while(resultset.next())
				{
					String quotedId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
					arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WMASSIGNMENT',    columnname + 'ASGN',    null,    entityname,    columnname,    changed,    ").append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'ASSIGNMENT'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(quotedId).toString());
				}

				resultset.close();
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					arraylist.clear();
				}
			}
			catch(Exception exception)
			{
				// A failure in any of the four batches prints the stack trace and is rethrown. The
				// sequence updates below do not run, and batches already executed stay in place.
				exception.printStackTrace(System.out);
				// Clearing drops any statements still queued for the failing batch before the
				// exception propagates.
				arraylist.clear();
				throw exception;
			}
			// Bring the reserved sequence values in line with the current maximum ids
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
			if(!arraylist.isEmpty())
			{
				executeSql(arraylist);
				arraylist.clear();
			}
			}
			finally
			{
				// The statement is closed in every outcome, either after the sequence updates or
				// after a rethrown failure.
				statement.close();
			}
		}
	}
}
