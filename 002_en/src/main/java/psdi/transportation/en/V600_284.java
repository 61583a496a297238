/*
 * Adds a PLUSTVS object definition, copied from the WORKORDER row, to both maxobject and
 * maxobjectcfg, then realigns the maxsequence reservations. The next id for each table is read
 * before any insert, as that table's maximum maxobjectid plus one. For each WORKORDER row found in
 * a table, an INSERT...SELECT copies most of that row's columns while fixing the name, class,
 * description, entity name, parent object and view flag, and gives it the next id for that table.
 * The maxobject batch runs and is cleared before the maxobjectcfg query, and the maxsequence
 * updates come last. Nothing runs unless dbIn is 2.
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

public class V600_284 extends AutoUpgradeTemplate
	implements UpgConstants
{
	/**
	 * All three constructors only pass their arguments to the template; init and process hold this
	 * step's behaviour.
	 */
	public V600_284(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_284(Connection con, PrintStream out)
		throws Exception
	{
		super(con, out);
	}

	public V600_284(Connection con, HashMap parameters, PrintStream out)
		throws Exception
	{
		super(con, parameters, out);
	}

	protected void init()
		throws Exception
	{
		// Sets the inherited scriptFileName to this class's own name; no other setup is done here.
		scriptFileName = "V600_284";
	}

	protected void process()
		throws Exception
	{
		// Any other dbIn value skips both inserts and the sequence updates.
		if(dbIn != 2)
			return;
		int maxobj_id = 0;
		int maxobjcfg_id = 0;
		// One Statement is reused for every query and closed in the finally block on every path
		// out.
		Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;
		ArrayList sql = new ArrayList();
		rs= st.executeQuery("select max(maxobjectid) from maxobject");
		rs.next();
		// Both counters are read before anything is inserted: if maxobject tops out at 500, the
		// new PLUSTVS row gets 501. An empty table gives NULL, which getInt reads as 0, so
		// numbering starts at 1.
		maxobj_id = rs.getInt(1)+1;
		rs.close();
		rs= st.executeQuery("select max(maxobjectid) from maxobjectcfg");
		rs.next();
		// maxobjectcfg keeps its own counter, so the two new PLUSTVS rows can get different ids.
		maxobjcfg_id = rs.getInt(1)+1;
		rs.close();
		try{
			// This query only supplies WORKORDER's ids to drive the loop; each INSERT reads the
			// source row again by that id.
			rs= st.executeQuery("select maxobjectid FROM  maxobject where objectname  = 'WORKORDER'");
			while(rs.next()){
				String quotedId = "'"+rs.getString(1).toUpperCase()+"'";
				// Copied columns keep WORKORDER's values, while literals set objectname and
				// entityname to PLUSTVS, the class and description, extendsobject to WORKORDER and
				// isview to '1'. One INSERT is built per WORKORDER row, each taking the next
				// maxobject id.
				sql.add("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSTVS',    'psdi.plust.app.plustvs.PlusTVSSet',    'Vehicle Scheduling view',    eauditenabled,    eauditfilter,    'PLUSTVS',    esigfilter,    'WORKORDER',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    "+maxobj_id++ +" FROM  maxobject where objectname  = 'WORKORDER' and maxobjectid = "+quotedId);
			}
			rs.close();
			if(!sql.isEmpty())
            {
				// The maxobject rows are written and the list cleared before the cfg query, so the
				// second batch holds only maxobjectcfg inserts.
				executeSql(sql);
                sql.clear();
            }
			rs= st.executeQuery("select maxobjectid FROM  maxobjectcfg where objectname  = 'WORKORDER'");
			while(rs.next()){
				String quotedId = "'"+rs.getString(1).toUpperCase()+"'";
				// Same copy as for maxobject, with the changed column also carried over, and with
				// ids drawn from the separate cfg counter.
				sql.add("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSTVS',    'psdi.plust.app.plustvs.PlusTVSSet',    'Vehicle Scheduling view',    eauditenabled,    eauditfilter,    'PLUSTVS',    esigfilter,    'WORKORDER',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    "+maxobjcfg_id++ +" FROM  maxobjectcfg where objectname  = 'WORKORDER' and maxobjectid = "+quotedId);
			}
			rs.close();
			if(!sql.isEmpty())
			{
				// Running this batch before the sequence updates lets the MAXOBJECTCFG reservation
				// include the id just used.
				executeSql(sql);
                sql.clear();
            }
		}catch(Exception e)
		{
			// Failures are printed and rethrown, so the sequence updates below do not run.
			e.printStackTrace(System.out);
			// Rethrowing after printing means a failed insert stops the step before any sequence
			// update.
			throw e;
		}

		
		// These run only after both insert batches succeed, so the MAXOBJECT and MAXOBJECTCFG
		// reservations take in the new PLUSTVS ids.
		sql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		sql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		sql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		sql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		sql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		// With isnull, an empty table stores 0 instead of NULL; updates without it have no such
		// fallback.
		sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
		sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
		sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
		sql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
		sql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
		sql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
		sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
		sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
		sql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
		sql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
		sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
		sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
		sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
		
		// The list always holds the updates just added here, so this batch runs whenever this line
		// is reached.
		if(!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		}
		finally
		{
			// Releases the statement on success and when an exception from above is rethrown.
			st.close();
		}
	}
}
