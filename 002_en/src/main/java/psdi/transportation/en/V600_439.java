/*
 * Adds a PLUSTMETERWOSTATUS variable with value INPRG to maxvars for each organization row. It
 * then, on dbIn 2, resets the MAXVARS row of maxsequence. process reads the top maxvarsid, queues
 * one INSERT ... SELECT per organization in a shared list and runs it through executeSql, then
 * reuses the list for the maxsequence update; the single Statement is closed in the finally block.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_439 extends AutoUpgradeTemplateIS{

	public V600_439(Connection con) throws Exception
	{
		super(con);
	}

	public V600_439(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V600_439(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_439";
	}

	protected void process() throws Exception
	{
		int maxvarsid = 0;
		Statement st = con.createStatement();
		try {
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		//init MAXVARS ID
		rs = st.executeQuery("select max(maxvarsid) from maxvars");
		rs.next();
		// An empty maxvars makes max() return SQL NULL, which getInt reads as 0, so the counter
		// then starts at 1.
		maxvarsid = rs.getInt(1) + 1;
		rs.close();

		// get organizationid
		try {
			rs = st.executeQuery("select organizationid FROM  organization");
			while (rs.next()) {
				String organizationid = rs.getString(1);
				
				// the value is left unquoted when dbIn == 3
				String orgidLiteral = ((dbIn == 3) ? "" : "'") + organizationid.toUpperCase()
						+ ((dbIn == 3) ? "" : "'");
				
				if (dbIn == 2) {		
					// Only dbIn 2 writes an explicit id; ++maxvarsid increments before use, so
					// with a current maximum of 10 (counter 11) the first organization gets 12 and
					// the next 13.
					list.add(new StringBuffer()
							.append("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTMETERWOSTATUS',    'INPRG',    orgid,    null,    ")
							.append(++maxvarsid)
							.append(" FROM  organization where organizationid = ")
							.append(orgidLiteral).toString());					
				}
				if (dbIn == 1) {				
					// dbIn 1 takes the id from the maxvarsseq sequence instead of the local
					// counter.
					list.add(new StringBuffer()
							.append("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTMETERWOSTATUS',    'INPRG',    orgid,    null,    maxvarsseq.nextval FROM  organization where organizationid = ")
							.append(orgidLiteral).toString());
					
					
				}
				if (dbIn == 3) {			
					// dbIn 3 also draws from maxvarsseq, and its column list leaves out siteid.
					list.add(new StringBuffer()
							.append("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    maxvarsid )  SELECT    'PLUSTMETERWOSTATUS',    'INPRG',    orgid,    nextval for maxvarsseq FROM  organization where organizationid = ")
							.append(orgidLiteral).toString());
					
					
				}				
				
			}
			rs.close();
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		} catch (Exception e) {
			// A failure is printed and rethrown, so the maxsequence update below does not run.
			e.printStackTrace(System.out);
			throw e;
		}
		//execute database specific SQL
		if (dbIn == 2)
		{
			// isnull maps an empty maxvars to 0; running after the inserts lets maxreserved
			// include the explicit ids just written.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
		}
		} finally {
			st.close();
		}
	}
}
