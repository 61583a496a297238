/*
 * Upgrade step that, only when the inherited dbIn equals 2, lists WORKORDER.PLUSTREPORD in
 * newPColumns for the inherited template and exposes that attribute as a column of the WOACTIVITY,
 * WOCHANGE and WORELEASE views. process runs six query-then-insert batches, one pair per view:
 * maxattribute feeds maxviewcolumn and maxattributecfg feeds maxviewcolumncfg. Each of the two
 * target tables has its own id counter, which starts one past that table's current highest
 * maxviewcolumnid and rises once per generated insert across all of its batches. Afterwards the
 * maxreserved values in maxsequence are set from the current table maxima, including the two
 * tables just written.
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

public class V600_171 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_171(Connection con) throws Exception
	{
		super(con);
	}

	public V600_171(Connection con, PrintStream fout) throws Exception
	{
		super(con, fout);
	}

	public V600_171(Connection con, HashMap args, PrintStream fout) throws Exception
	{
		super(con, args, fout);
	}
	
	/**
	 * Sets the script name and, for dbIn 2 only, the column list the inherited template reads; for
	 * any other dbIn value newPColumns is not assigned here.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_171";
		
		if (dbIn == 2)
		{			
			newPColumns = new String[][]
            {           
				{"WORKORDER","PLUSTREPORD"}
            };
		}
	}
	
	
	/**
	 * Does nothing unless dbIn equals 2. The inserts depend on finding PLUSTREPORD rows in
	 * maxattribute and maxattributecfg; if none exist, every batch list stays empty and only the
	 * maxsequence updates run.
	 */
	protected void process() throws Exception
	{
		if (dbIn == 2)
		{
			// Next free id for maxviewcolumn, shared by the WOACTIVITY, WOCHANGE and WORELEASE
			// batches so that their rows get distinct, consecutive ids.
			int maxviewcolumnid = 0;
			// Same for maxviewcolumncfg, which has its own id range, independent of maxviewcolumn.
			int maxviewcolumncfgid = 0;
			
			// One Statement serves every query in this method; the finally block closes it whether
			// the work succeeds or throws.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			// Reused for every batch: it is filled with INSERT text, run by executeSql, then
			// cleared before the next batch so that no statement runs twice.
			ArrayList list = new ArrayList();
			
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn"); 
			// An aggregate without GROUP BY always returns one row, so this next() is true. On an
			// empty table max is SQL NULL, getInt returns 0 and the counter starts at 1.
			rs.next();
			// For example, a current maximum of 500 gives 501 to the WOACTIVITY row, 502 to the
			// WOCHANGE row and 503 to the WORELEASE row when each lookup returns one attribute.
			maxviewcolumnid = rs.getInt(1)+1;
			rs.close();
			
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg"); 
			rs.next();
			// Likewise for the cfg table: a maximum of 740 gives 741, 742 and 743 to the three cfg
			// inserts.
			maxviewcolumncfgid = rs.getInt(1)+1;
			rs.close();
			
			
			// Any exception in this block is printed and then rethrown, so the insert batches still
			// to come and the maxsequence updates below are skipped.
			try
			{
				// Finds the maxattributeid of WORKORDER.PLUSTREPORD; each id returned yields one
				// INSERT, so no match means no WOACTIVITY row.
				rs = st.executeQuery("select maxattributeid " +
								 "FROM  " +
									"maxattribute where objectname  = 'WORKORDER'  AND " +
								  	"attributename  in ( " +
										"'PLUSTREPORD'  " +
									")"
									);
				while(rs.next())
				{
					// Wraps the id, read as a string and upper-cased, in single quotes so that it
					// drops into the SQL text as a literal; a null id would make toUpperCase throw
					// NullPointerException and end the batch.
					String oid = new StringBuffer("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					
					// INSERT ... SELECT copies the column and entity names from the attribute row
					// into a WOACTIVITY view column, with samestorageas set to null. The literal
					// id comes from the counter, which is then advanced, and the maxattributeid
					// filter ties the statement to the attribute read in this pass.
					list.add(new StringBuffer("INSERT INTO  ").
								append("maxviewcolumn ").
							    append("     ( viewname ,  ").
								append("  viewcolumnname ,  ").
								append("  samestorageas ,  ").
								append("  tablename ,  ").
								append("  tablecolumnname ,  ").
								append("  maxviewcolumnid )  ").
								append("SELECT  ").
								append("  'WOACTIVITY', ").
								append("   columnname, ").
								append("   null, ").
								append("   entityname, ").
								append("   columnname, ").
								append("   ").append(maxviewcolumnid++).append(" ").
								append("FROM  ").
								append("maxattribute ").
								append("where ").
								append("objectname  = 'WORKORDER'  ").
								append("AND   ").
								append("attributename  in ( 'PLUSTREPORD'  ) ").
								append("and maxattributeid = ").append(oid).toString()
								);
					
				}
				// The cursor is closed before executeSql runs, so all inserts are built first and
				// none runs while the lookup result set is open.
				rs.close();
				
				// executeSql is skipped for an empty list, which happens when no PLUSTREPORD
				// attribute was found.
				if(!list.isEmpty())
					 executeSql(list);
				list.clear();
				
				rs = st.executeQuery("select maxattributeid " +
						 "FROM  " +
							"maxattributecfg where objectname  = 'WORKORDER'  AND   " +
							"attributename  in ( " +
								"'PLUSTREPORD'  " +
							")"
							);
				while(rs.next())
				{
					String oid = new StringBuffer("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					
					// Unlike the maxviewcolumn insert, this one also carries the changed value
					// over from maxattributecfg, and it draws its id from the cfg counter.
					list.add(new StringBuffer("INSERT INTO  ").
								append("maxviewcolumncfg ").
							    append("     ( viewname ,  ").
								append("  viewcolumnname ,  ").
								append("  samestorageas ,  ").
								append("  tablename ,  ").
								append("  tablecolumnname ,  ").
								append("  changed ,  ").
								append("  maxviewcolumnid )  ").
								append("SELECT  ").
								append("  'WOACTIVITY', ").
								append("   columnname, ").
								append("   null, ").
								append("   entityname, ").
								append("   columnname, ").
								append("   changed, ").
								append("   ").append(maxviewcolumncfgid++).append(" ").
								append("FROM  ").
								append("maxattributecfg ").
								append("where ").
								append("objectname  = 'WORKORDER'  ").
								append("AND ").
								append("attributename  in ( 'PLUSTREPORD'  ) ").
								append("and maxattributeid = ").append(oid).toString()
								);
					
				}
				rs.close();
				
				if(!list.isEmpty())
					 executeSql(list);
				list.clear();
			
				// The lookup is repeated for each view rather than reused; the maxviewcolumn
				// counter continues from where the WOACTIVITY batch left it.
				rs = st.executeQuery("select maxattributeid " +
						 "FROM  " +
							"maxattribute where objectname  = 'WORKORDER'  AND " +
						  	"attributename  in ( " +
								"'PLUSTREPORD'  " +
							")"
							);
				while(rs.next())
				{
					String oid = new StringBuffer("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					
					// Same insert as the WOACTIVITY one, with the view name WOCHANGE.
					list.add(new StringBuffer("INSERT INTO  ").
								append("maxviewcolumn ").
							    append("     ( viewname ,  ").
								append("  viewcolumnname ,  ").
								append("  samestorageas ,  ").
								append("  tablename ,  ").
								append("  tablecolumnname ,  ").
								append("  maxviewcolumnid )  ").
								append("SELECT  ").
								append("  'WOCHANGE', ").
								append("   columnname, ").
								append("   null, ").
								append("   entityname, ").
								append("   columnname, ").
								append("   ").append(maxviewcolumnid++).append(" ").
								append("FROM  ").
								append("maxattribute ").
								append("where ").
								append("objectname  = 'WORKORDER'  ").
								append("AND ").
								append("attributename  in ( 'PLUSTREPORD'  ) ").
								append("and maxattributeid = ").append(oid).toString()
								);
					
				}
				rs.close();
				
				if(!list.isEmpty())
					 executeSql(list);
				list.clear();
				
				rs = st.executeQuery("select maxattributeid " +
						 "FROM  " +
							"maxattributecfg where objectname  = 'WORKORDER'  AND " +
							"  attributename  in ( " +
								"'PLUSTREPORD'  " +
							")"
							);
				while(rs.next())
				{
					String oid = new StringBuffer("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					
					list.add(new StringBuffer("INSERT INTO  ").
								append("maxviewcolumncfg ").
							    append("     ( viewname ,  ").
								append("  viewcolumnname ,  ").
								append("  samestorageas ,  ").
								append("  tablename ,  ").
								append("  tablecolumnname ,  ").
								append("  changed ,  ").
								append("  maxviewcolumnid )  ").
								append("SELECT  ").
								append("  'WOCHANGE', ").
								append("   columnname, ").
								append("   null, ").
								append("   entityname, ").
								append("   columnname, ").
								append("   changed, ").
								append("   ").append(maxviewcolumncfgid++).append(" ").
								append("FROM  ").
								append("maxattributecfg ").
								append("where ").
								append("objectname  = 'WORKORDER'  ").
								append("AND   ").
								append("attributename  in ( 'PLUSTREPORD'  ) ").
								append("and maxattributeid = ").append(oid).toString()
								);
					
				}
				rs.close();
			
				if(!list.isEmpty())
					 executeSql(list);
				list.clear();
			
				rs = st.executeQuery("select maxattributeid " +
						 "FROM  " +
							"maxattribute where objectname  = 'WORKORDER'  AND " +
						  	"attributename  in ( " +
								"'PLUSTREPORD'  " +
							")"
							);
				while(rs.next())
				{
					String oid = new StringBuffer("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					
					// Last maxviewcolumn batch, for WORELEASE; after it the counter is one past
					// the highest id written.
					list.add(new StringBuffer("INSERT INTO  ").
								append("maxviewcolumn ").
							    append("     ( viewname ,  ").
								append("  viewcolumnname ,  ").
								append("  samestorageas ,  ").
								append("  tablename ,  ").
								append("  tablecolumnname ,  ").
								append("  maxviewcolumnid )  ").
								append("SELECT  ").
								append("  'WORELEASE', ").
								append("   columnname, ").
								append("   null, ").
								append("   entityname, ").
								append("   columnname, ").
								append("   ").append(maxviewcolumnid++).append(" ").
								append("FROM  ").
								append("maxattribute ").
								append("where ").
								append("objectname  = 'WORKORDER'  ").
								append("AND    ").
								append("attributename  in ( 'PLUSTREPORD'  ) ").
								append("and maxattributeid = ").append(oid).toString()
								);
					
				}
				rs.close();
			
				if(!list.isEmpty())
					 executeSql(list);
				list.clear();
			
				rs = st.executeQuery("select maxattributeid " +
						 "FROM  " +
							"maxattributecfg where objectname  = 'WORKORDER'  AND  " +
							" attributename  in ( " +
								"'PLUSTREPORD'  " +
							")"
							);
				while(rs.next())
				{
					String oid = new StringBuffer("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					
					list.add(new StringBuffer("INSERT INTO  ").
								append("maxviewcolumncfg ").
							    append("     ( viewname ,  ").
								append("  viewcolumnname ,  ").
								append("  samestorageas ,  ").
								append("  tablename ,  ").
								append("  tablecolumnname ,  ").
								append("  changed ,  ").
								append("  maxviewcolumnid )  ").
								append("SELECT  ").
								append("  'WORELEASE', ").
								append("   columnname, ").
								append("   null, ").
								append("   entityname, ").
								append("   columnname, ").
								append("   changed, ").
								append("   ").append(maxviewcolumncfgid++).append(" ").
								append("FROM  ").
								append("maxattributecfg ").
								append("where ").
								append("objectname  = 'WORKORDER'  ").
								append("AND  ").
								append("attributename  in ( 'PLUSTREPORD'  ) ").
								append("and maxattributeid = ").append(oid).toString()
								);
					
				}
				rs.close();
			
				if(!list.isEmpty())
					 executeSql(list);
				list.clear();
			}
			catch(Exception e)
			{
				// The trace goes to System.out, not to the PrintStream given to the constructor,
				// before the exception is passed on.
				e.printStackTrace(System.out);
				throw e;
			}
	
			// bring the reserved sequence values up to the current maxima
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The cfg tables have their own maxsequence rows keyed by tbname, even where the
			// column name matches the base table's, as with MAXATTRIBUTEID.
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Only the organization, site, classspec and propertydefault updates wrap max in
			// isnull, which turns an empty table's NULL into 0; the other updates store NULL when
			// their table is empty.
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
			// These two rows cover the tables this method just inserted into; in the example
			// above, maxreserved for MAXVIEWCOLUMN becomes 503.
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			// The list always holds the update statements here, so executeSql runs them in one
			// call after all inserts have finished.
			if(!list.isEmpty())
				executeSql(list);
			list.clear();
			}
			finally
			{
				st.close();
			}
		}
	}
}
