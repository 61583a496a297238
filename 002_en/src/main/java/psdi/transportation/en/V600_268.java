/*
 * Copies each row registered under the object name PLUSTDISPASSIGN in maxobject and in
 * maxobjectcfg into a new row named PLUSTVS. It then resets the reserved counters in maxsequence
 * to each table's current maximum id. The work runs only when the inherited dbIn field equals 2;
 * otherwise process does nothing. Each new row gets an id one past the table's highest id, counted
 * up per row. The copies go through the inherited executeSql before the counter updates, so the
 * MAXOBJECT and MAXOBJECTCFG counters include the new ids.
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

public class V600_268 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Each of the three constructors only forwards its arguments to the matching
	 * AutoUpgradeTemplate constructor, with no setup of its own.
	 */
	public V600_268(Connection aCon)
		throws Exception
	{
		super(aCon);
	}

	public V600_268(Connection aCon, PrintStream stream)
		throws Exception
	{
		super(aCon, stream);
	}

	public V600_268(Connection aCon, HashMap parms,	PrintStream stream)
		throws Exception
	{
		super(aCon, parms, stream);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_268";
	}

	protected void process()
		throws Exception
	{
		// All work is gated on the inherited dbIn value being 2; any other value leaves the
		// database untouched.
		if (dbIn == 2)
		{
			// Check for latest maxobjectid and maxobjectcfgid

			int maxobjectid = 0;
			int maxobjectcfgid = 0;
			// One Statement serves every query below, so each ResultSet is closed before the next
			// executeQuery reuses it. The finally block closes the statement even when a step
			// throws.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			// aSql collects one batch of statements, is handed to executeSql, and is then cleared
			// so the next batch starts empty. It is reused for the maxobject copies, the
			// maxobjectcfg copies and the sequence updates.
			ArrayList aSql = new ArrayList();

			// An aggregate with no GROUP BY yields exactly one row, so the bare next() lands on
			// it. JDBC getInt returns 0 for a SQL null, so an empty maxobject gives a first new id
			// of 1; a maximum of 500 gives 501.
			rs = st.executeQuery("select max(maxobjectid) from maxobject");
			rs.next();
			maxobjectid = rs.getInt(1) + 1;
			rs.close();
	
			// maxobjectcfg keeps its own counter, because its highest id can differ from the one
			// in maxobject.
			rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
			rs.next();
			maxobjectcfgid = rs.getInt(1) + 1;
			rs.close();

			try
			{
				// Each matching source row yields one INSERT ... SELECT. With no match the loop
				// adds nothing, and the executeSql call below is skipped.
				rs = st.executeQuery("select maxobjectid FROM  maxobject where objectname  = 'PLUSTDISPASSIGN'");
				while ( rs.next() )
				{
					// The source id is upper-cased and wrapped in single quotes, then compared
					// against maxobjectid in the WHERE clause, so each statement selects only the
					// row it was built from.
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

					// The copy keeps the source row's audit, signature, persistence, service and
					// flag columns. It sets objectname and entityname to PLUSTVS, fixes classname
					// and description, sets extendsobject to PLUSTDISPASSIGN and isview to '1',
					// and takes maxobjectid++. Starting at 501, two source rows get 501 and 502.
					aSql.add(new StringBuffer().append("INSERT INTO  maxobject      ( objectname ,   ").
					append(" classname ,").append("    description ,").append("    eauditenabled ,").
					append("    eauditfilter ,").append("    entityname ,").append("    esigfilter ,").
					append("    extendsobject ,").append("    isview ,").append("    imported ,").
					append("    persistent ,").append("    servicename ,").append("    siteorgtype ,").
					append("    userdefined ,").append("    mainobject ,").append("    internal ,").
					append("    maxobjectid )  SELECT ").append("   'PLUSTVS',").
					append("    'psdi.plust.app.plustvs.PlusTVSSet',").append("    'Vehicle Scheduling view',").
					append("    eauditenabled,").append("    eauditfilter,").append("    'PLUSTVS',").
					append("    esigfilter,").append("    'PLUSTDISPASSIGN',").append("    '1',").
					append("    imported,").append("    persistent,").append("    servicename,").
					append("    siteorgtype,").append("    userdefined,").append("    mainobject,").
					append("    internal,").append("    ").append(maxobjectid++).append(" FROM  maxobject where objectname  = 'PLUSTDISPASSIGN' and maxobjectid = ").
					append(str).toString());
				}
				rs.close();
				if (!aSql.isEmpty())
				{
					// The maxobject batch runs before maxobjectcfg is queried, and clearing the
					// list keeps these inserts out of the next batch.
					executeSql(aSql);
					aSql.clear();
				}

				rs = st.executeQuery("select maxobjectid FROM  maxobjectcfg where objectname  = 'PLUSTDISPASSIGN'");
				while ( rs.next() )
				{
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

					// Same copy for maxobjectcfg, which also carries the source row's changed
					// column and draws its ids from maxobjectcfgid.
					aSql.add(new StringBuffer().append("INSERT INTO  maxobjectcfg      ( objectname ,   ").
					append(" classname ,").append("    description ,").append("    eauditenabled ,").
					append("    eauditfilter ,").append("    entityname ,").append("    esigfilter ,").
					append("    extendsobject ,").append("    isview ,").append("    imported ,").
					append("    persistent ,").append("    servicename ,").append("    siteorgtype ,").
					append("    userdefined ,").append("    changed ,").append("    mainobject ,").
					append("    internal ,").append("    maxobjectid )  SELECT ").append("   'PLUSTVS',").
					append("    'psdi.plust.app.plustvs.PlusTVSSet',").append("    'Vehicle Scheduling view',").
					append("    eauditenabled,").append("    eauditfilter,").append("    'PLUSTVS',").
					append("    esigfilter,").append("    'PLUSTDISPASSIGN',").append("    '1',").
					append("    imported,").append("    persistent,").append("    servicename,").
					append("    siteorgtype,").append("    userdefined,").append("    changed,").
					append("    mainobject,").append("    internal,").append("    ").append(maxobjectcfgid++).append(" FROM  maxobjectcfg where objectname  = 'PLUSTDISPASSIGN' and maxobjectid = ").
					append(str).toString());
				}
				rs.close();
				if (!aSql.isEmpty())
				{
					executeSql(aSql);
					aSql.clear();
				}
			}
			catch (Exception e)
			{
				// Any failure in the copy is printed and rethrown. The sequence updates below do not
				// run, and maxobject copies that already ran stay in place.
				e.printStackTrace(System.out);
				throw e;
			}

			// Each update picks one maxsequence row by tbname and name and sets its maxreserved to
			// the highest id now stored. This batch runs after the copies, so the MAXOBJECT and
			// MAXOBJECTCFG rows count the ids just inserted.
			aSql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so tbname is what
			// separates their counters. The object and view-column pairs work the same way.
			aSql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// isnull turns the maximum over an empty organization table into 0. Updates without it
			// store null when their table is empty.
			aSql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
	
			aSql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
	
			aSql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
	
			aSql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
	
			aSql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
	
			if (!aSql.isEmpty())
			{
				executeSql(aSql);
				aSql.clear();
			}

			}
			finally
			{
				// This close also runs when the copy step rethrows.
				st.close();
			}
		}
	}
}
