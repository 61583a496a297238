/*
 * Adds rows to maxvars during an upgrade step, one row for each organization under each of eleven
 * variable names, and then resets maxsequence counters; nothing happens unless dbIn is 2. init
 * records the script name and a one-row newPColumns table. process reads the current highest
 * maxvarsid. Each of the eleven blocks then lists every organization, builds one numbered INSERT
 * ... SELECT for each organization and hands the batch to executeSql. One id counter and one
 * statement list are shared by all blocks, so ids keep rising from block to block and the list is
 * cleared after each batch.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_82 extends AutoUpgradeTemplate
implements UpgConstants
{
	/**
	 * The three constructors pass their arguments unchanged to AutoUpgradeTemplate and add no
	 * state of their own.
	 */
	public V600_82(Connection con) throws Exception
	{
		super(con);
	}

	public V600_82(Connection con, PrintStream out) throws Exception
	{
		super(con,out);
	}

	public V600_82(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con,params,out);
	}

	/**
	 * scriptFileName is set every time, but newPColumns is assigned only when dbIn is 2 and is
	 * otherwise left untouched here.
	 */
	protected void init() throws Exception
	{
		this.scriptFileName="V600_82";
		if (this.dbIn == 2)
		{
			// This is a single row of four strings, in which PLUSTHASWARRANTY appears next to both
			// WPLABOR and WORKORDER.
			newPColumns =
			new String[][]
				{ { "WPLABOR", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY" } };
		}
	}

	/**
	 * The statement st is opened once, reused for the id query and for every organization query,
	 * and closed in the finally block whether the work succeeds or throws.
	 */
	protected void process() throws Exception
	{
		if (this.dbIn == 2)
		{
			int maxvarsid = 0;
			java.sql.Statement st = con.createStatement();
			try
			{
			java.sql.ResultSet rs = null;
			// One list is the batch buffer for every block and for the closing updates, so each
			// block clears it after executeSql so that earlier statements are not passed again
			// with the next batch.
			java.util.ArrayList list = new java.util.ArrayList() ;
			// get maxvarsid
			rs = st.executeQuery( "select max(maxvarsid) from maxvars" );
			// The result has exactly one row. On an empty maxvars table, max yields SQL NULL,
			// which getInt reads as 0, so numbering then starts at 1. Otherwise it starts one
			// above the highest id, so a highest id of 40 gives 41.
			rs.next();
			maxvarsid = rs.getInt( 1 )+1;
			rs.close();
			// Any exception from here to the end of the eleven blocks is printed to System.out
			// and rethrown, so the maxsequence updates do not run. Blocks whose executeSql already
			// ran are not repeated.
			try {
			{
				// The organization list is queried again in every block rather than cached, and
				// the ResultSet variable is reassigned each time.
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	// The id is uppercased and wrapped in single quotes to form a string
				    	// literal. The WHERE clause below matches only an organization whose
				    	// stored organizationid equals that uppercased text.
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						// maxvarsid++ puts the current value into the string and then increments
						// it, so each INSERT gets its own id. With a first id of 41 and three
						// organizations, this block uses 41 to 43, the next block 44 to 46, and
						// the eleventh block ends at 73. The SELECT copies orgid from the matched
						// organization row and leaves siteid null.
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTCLAIMSTATUS', "+ "   '0', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				// The result set is closed before the next block runs a new query on the same
				// statement.
				rs.close();
				// When there are no organizations the list stays empty, and executeSql is skipped
				// for this block.
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				// This block follows the same pattern as the first. Only varname and varvalue
				// change, and the ids continue from where the previous block stopped.
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTCRINVTYPE', "+ "   'CREDIT', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTNCPOTYPE', "+ "   'STD', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						// Unlike the other ten blocks, this one inserts varvalue as SQL null
						// rather than a quoted string.
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTNOTICEWOTYPE', "+ "   null, "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTWARREXPTYPE', "+ "   'FIRST', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTWARRINV', "+ "   '1', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTWARRLABOR', "+ "   '1', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTWARRPOSAVE', "+ "   '1', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTWARRPOSTATUS', "+ "   '1', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTWARRWOSAVE', "+ "   '1', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			{
				rs = st.executeQuery("select organizationid FROM " + " organization");
				while(rs.next())
				{
				    	String orgId = "'"+rs.getString(1).toUpperCase()+"'";
						list.add("INSERT INTO "+ 
								" maxvars "+ 
								"     ( varname , "+ 
								"   varvalue , "+ 
								"   orgid , "+ 
								"   siteid , "+ 
								"   maxvarsid ) "+ 
								" SELECT "+ "   'PLUSTWARRWOSTATUS', "+ "   '1', "+ "   orgid, "+ "   null, "+ "   "+ maxvarsid+++" FROM "+ " organization "+ "where organizationid = "+ orgId);
				}
				rs.close();
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			}
			catch(Exception e) {
				e.printStackTrace(System.out);
				// Rethrowing after printing passes the original exception up to the caller of
				// process unchanged.
				throw e;
			}
			// Each update raises maxreserved to the highest id now stored, so ids handed out later
			// do not collide with rows that were given explicit ids. The MAXVARS line covers the
			// rows inserted above.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the sequence name MAXATTRIBUTEID, so tbname
			// in the WHERE clause keeps each update on its own maxsequence row. The MAXOBJECT and
			// MAXVIEWCOLUMN pairs work the same way.
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) stores 0 when the table is empty, whereas the lines that use plain max
			// store NULL in that case.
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
			// All 21 updates go to executeSql as one batch, and only after every insert block has
			// finished.
			if(!list.isEmpty()) {
				this.executeSql(list);
				list.clear();
			}
			}
			finally
			{
				// This runs even when an insert or update throws, so the statement is closed
				// before the exception leaves process. Closing a JDBC statement also closes any
				// ResultSet still open on it.
				st.close();
			}
		}
	}
}
