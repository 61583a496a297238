/*
 * Upgrade step that gives every group holding READ on PLUSTASSET the METVIEW option as well, and
 * for dbIn 2 also rewrites MAXSEQUENCE from live table maxima. Unlike the PLUSTCOMP steps, it runs
 * for every dbIn value and picks, per value, how each new applicationauthid is produced. The
 * constructors only forward to AutoUpgradeTemplate, and init only sets scriptFileName. process
 * reads the current maximum id, builds and runs the inserts, and then runs the sequence updates.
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

public class V600_356 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_356(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_356(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_356(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	protected void init() throws Exception
	{
		this.scriptFileName = "V600_356";
	}

	protected void process() throws Exception
	{
		int applicationauthid = 0;
		Statement stmt = con.createStatement();
		try
		{
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		//get initial next applicationauthid
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// The maximum is read for every dbIn value, though only the dbIn 2 branch uses this
		// counter. An empty table reads as 0 through getInt on NULL.
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		//step1) give all groups with READ auth on PLUSTASSET the METVIEW option as well
		rs = stmt.executeQuery("select maxgroupid FROM  maxgroup "+
							   "where   exists \t"+
							   "(  \t"+
							   "SELECT * \t"+
							   "FROM  applicationauth  \t"+
							   "WHERE\t"+
							   " applicationauth.groupname  = maxgroup.groupname \t"+
							   " AND\t"+
							   "applicationauth.optionname  = 'READ' \t"+
							   " AND\t"+
							   "applicationauth.app  = 'PLUSTASSET' \t"+
							   ")");

		// For each group, one of three INSERT forms is added depending on dbIn: 1 takes the id
		// from applicationauthseq.nextval, 3 from NEXTVAL FOR APPLICATIONAUTHSEQ, and 2 from the
		// Java counter. Any other value adds nothing, so executeSql is skipped. No catch surrounds
		// this step, so a failed query leaves process straight away, with only the finally
		// running.
		while(rs.next())
		{
			String s = rs.getString(1).toUpperCase();
			// Only dbIn 3 leaves the group id unquoted. For the other values it is spliced into
			// the text as a quoted string literal.
			if(dbIn != 3)
			{
				s = "'" + s + "'";
			}
			// The counter is pre-incremented, so it is bumped before use. With a stored maximum of
			// 500 the counter starts at 501, the first group gets 502 and the next 503, and this
			// branch does not write id 501.
			if(dbIn == 2)
			list.add("INSERT INTO  applicationauth      ( app "+
					",    "+
					"optionname "+
					",    "+
					"groupname "+
					",    "+
					"applicationauthid )  SELECT    "+
					"'PLUSTASSET',    "+
					"'METVIEW',    "+
					"groupname,    "+
					(++applicationauthid)+" FROM"+
					"  maxgroup where   exists \t"+
					"(  \t"+
							"SELECT * \t"+
							"FROM  applicationauth  \t"+
							"WHERE\t"+
							" applicationauth.groupname  = maxgroup.groupname \t"+
							" AND\t"+
							"applicationauth.optionname  = 'READ' \t"+
							" AND\t"+
							"applicationauth.app  = 'PLUSTASSET' \t"+
							") and maxgroupid = "+s);
			else
			if(dbIn == 1)
				list.add("INSERT INTO  applicationauth      ( app "+
						",    "+
						"optionname "+
						",    "+
						"groupname "+
						",    "+
						"applicationauthid )  SELECT    "+
						"'PLUSTASSET',    "+
						"'METVIEW',    "+
						"groupname,    "+
						"applicationauthseq.nextval FROM"+
						"  maxgroup where   exists \t"+
						"(  \t"+
						"SELECT * \t"+
						"FROM  applicationauth  \t"+
						"WHERE\t"+
						" applicationauth.groupname  = maxgroup.groupname \t"+
						" AND\t"+
						"applicationauth.optionname  = 'READ' \t"+
						" AND\t"+
						"applicationauth.app  = 'PLUSTASSET' \t"+
						") and maxgroupid = "+s);
			else
			if(dbIn == 3)
				list.add("INSERT INTO  applicationauth      ( app "+
						",    "+
						"optionname "+
						",    "+
						"groupname "+
						",    "+
						"applicationauthid )  SELECT    "+
						"'PLUSTASSET',    "+
						"'METVIEW',    "+
						"groupname,    "+
						"NEXTVAL FOR APPLICATIONAUTHSEQ FROM"+
						"  maxgroup where   exists \t"+
						"(  \t"+
								"SELECT * \t"+
								"FROM  applicationauth  \t"+
								"WHERE\t"+
								" applicationauth.groupname  = maxgroup.groupname \t"+
								" AND\t"+
								"applicationauth.optionname  = 'READ' \t"+
								" AND\t"+
								"applicationauth.app  = 'PLUSTASSET' \t"+
								") and maxgroupid = "+s);
		}
		rs.close();
		// The inserts run before the MAXSEQUENCE block, so the APPLICATIONAUTH maximum read there
		// includes the new rows. Clearing the list lets it be reused.
		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}

		// The sequence rows are rewritten only for dbIn 2, the branch that writes literal ids. For
		// 1 and 3 the list stays empty and the final executeSql is skipped.
		if(dbIn == 2)
		{
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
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
			// These two rows, WORKTYPE and CONTRACTTYPE, extend the set of tables resynchronised
			// in the PLUSTCOMP steps. Like the other isnull forms, they store 0 rather than NULL
			// for an empty table.
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
		}

		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		}
		finally
		{
			// The statement is closed in finally, so it is released even when a query or
			// executeSql throws.
			stmt.close();
		}
}
}
