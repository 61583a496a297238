/*
 * For each organization, adds a work type 'CMP' described as 'Campaign' to worktype, then a
 * maxvars row 'PLUSTWORKTYPECMP' with value 'CMP'. For dbIn 2 it then resets maxreserved in
 * maxsequence from current table maxima. Each pass scans organization, builds one INSERT ...
 * SELECT per row, and runs the list through the inherited executeSql before the next pass reuses
 * the list. Keys come from Java counters for dbIn 2 and from a database sequence for dbIn 1 and 3;
 * any other dbIn queues no insert.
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

public class V600_324 extends AutoUpgradeTemplate implements UpgConstants {
	
	public V600_324(Connection connection) throws Exception {
		super(connection);
	}

	public V600_324(Connection connection, PrintStream out) throws Exception {
		super(connection, out);
	}

	public V600_324(Connection connection, HashMap hashmap, PrintStream out) throws Exception {
		super(connection, hashmap, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_324";
	}

	protected void process() throws Exception {


			Statement statement = con.createStatement();
			try {
			ResultSet rs = null;
			// Both counters are read from the current table maxima before any insert runs.
			int maxvarsid = 0;
			int worktypeid = 0;
			ArrayList sqls = new ArrayList();
			rs = statement.executeQuery("select max(maxvarsid) from maxvars");
			rs.next();
			// getInt reads a NULL max as 0, so an empty maxvars starts the counter at 1. With a
			// max of 40 it starts at 41, and the pre-increment in the dbIn 2 branch gives the
			// first new row 42.
			maxvarsid = rs.getInt(1)+1;
			rs.close();
			rs = statement.executeQuery("select max(worktypeid) from worktype");
			rs.next();
			worktypeid = rs.getInt(1)+1;
			rs.close();
			// Each INSERT re-reads organization, filtered by the id read here, to take that
			// organization's orgid for the new row.
			rs = statement.executeQuery("select organizationid FROM  organization");
			while (rs.next()) {
				String organizationid = rs.getString(1).toUpperCase();
				// Quoted for every dbIn except 3, where the id is spliced into the WHERE clause
				// unquoted.
				organizationid = (dbIn!=3?"'":"")+organizationid+(dbIn!=3?"'":"");
				if (dbIn==2) {
					// promptfail and promptdown are fixed at 0 and type at 'NONE'; only the key
					// expression changes between branches.
					sqls.add(  "INSERT INTO  worktype      ( worktype ,    wtypedesc ,    promptfail ,    promptdown ,    orgid ,    woclass ,    worktypeid ,    type )  SELECT    'CMP',    'Campaign',    0,    0,    orgid,    'WORKORDER',    "+(++worktypeid)+",    'NONE' FROM  organization where organizationid = "+organizationid);
				}
			else if (dbIn==1)
				sqls.add(  "INSERT INTO  worktype      ( worktype ,    wtypedesc ,    promptfail ,    promptdown ,    orgid ,    woclass ,    worktypeid ,    type )  SELECT    'CMP',    'Campaign',    0,    0,    orgid,    'WORKORDER',    worktypeseq.nextval,    'NONE' FROM  organization where organizationid = "+organizationid);
			else if (dbIn==3)
				sqls.add(  "INSERT INTO  worktype      ( worktype ,    wtypedesc ,    promptfail ,    promptdown ,    orgid ,    woclass ,    worktypeid ,    type )  SELECT    'CMP',    'Campaign',    0,    0,    orgid,    'WORKORDER',    NEXTVAL FOR WORKTYPESEQ,    'NONE' FROM  organization where organizationid = "+organizationid);
			}
		    rs.close();
		    // The work types are inserted before the maxvars pass begins. Clearing frees the list
		    // for that pass.
		    if (!sqls.isEmpty()) {
		        executeSql(sqls);
		    	sqls.clear();
		    }

			// The second scan yields one maxvars insert per organization, with siteid null. Under
			// dbIn 3 siteid is left out of the column list.
			rs = statement.executeQuery("select organizationid FROM  organization");
			while (rs.next()) {
				String organizationid = rs.getString(1).toUpperCase();
				organizationid = (dbIn!=3?"'":"")+organizationid+(dbIn!=3?"'":"");
				if (dbIn==2) {
					// Uses the same pre-increment as worktypeid, so the first key is the old
					// maximum plus 2.
					sqls.add(  "INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTWORKTYPECMP',    'CMP',    orgid,    null,    "+(++maxvarsid)+" FROM  organization where organizationid = "+organizationid);
				}
			else if (dbIn==1)
				sqls.add(  "INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTWORKTYPECMP',    'CMP',    orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = "+organizationid);
			else if (dbIn==3)
				sqls.add(  "INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTWORKTYPECMP',    'CMP',    orgid,    NEXTVAL FOR MAXVARSSEQ FROM  organization where organizationid = "+organizationid);
			}
		    // The result set is closed before executeSql runs on the same connection.
		    rs.close();
		    if (!sqls.isEmpty()) {
		        executeSql(sqls);
		    	sqls.clear();
		    }

			// Only dbIn 2 wrote literal keys, so only there are the maxsequence counters moved up.
			if (dbIn==2) {
			sqls.add( "update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			sqls.add( "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			sqls.add( "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			sqls.add( "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

			sqls.add( "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

			// Runs after the maxvars inserts, so MAXVARSID reflects the keys assigned above.
			sqls.add( "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

			sqls.add( "update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			// WORKTYPE is realigned as well, with isnull so an empty worktype stores 0. It runs
			// after the first pass, so it covers the keys written there.
			sqls.add( "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			
		    if (!sqls.isEmpty()) {
		        executeSql(sqls);
		    	sqls.clear();
		    }
			}
			} finally {
				// Runs on success and on any exception; under JDBC, closing the Statement also
				// closes a result set still open on it.
				statement.close();
			}
	}

	
}
