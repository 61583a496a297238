/*
 * Grants the PLUSTASDET option of application PLUSTORG to every security group that already holds
 * READ on PLUSTORG, then, when dbIn is 2, resets the maxreserved counters in maxsequence. init
 * only sets the script name. process reads the highest key of many tables, and only
 * applicationauthid is used later. It then finds the qualifying groups, queues one INSERT ...
 * SELECT per group, and passes the batch to the inherited executeSql. For dbIn 2 a second batch of
 * maxsequence updates follows, after the grants, so the APPLICATIONAUTH counter covers the new
 * rows.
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

public class V600_445 extends AutoUpgradeTemplate implements UpgConstants
{
/**
 * Each of the three constructors passes its arguments unchanged to AutoUpgradeTemplate, which
 * keeps the connection, the optional parameter map and the output stream.
 */
public V600_445(final Connection con) throws Exception
	{
		super(con);
	}
	public V600_445(final Connection con,final PrintStream ps) throws Exception
	{
		super(con,ps);
	}
	public V600_445(final Connection con, final HashMap params, final PrintStream ps) throws Exception
	{
		super(con,params,ps);
	}
	/**
	 * Records the script's name in the inherited scriptFileName field; it holds the same text as
	 * the class name.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_445";
	}

	/**
	 * Works in three steps: read the current key maxima, queue and run one applicationauth insert
	 * per qualifying group, then, for dbIn 2 only, queue and run the maxsequence resync.
	 */
	protected void process() throws Exception
	{
		int applicationauthid = 0;
		int maxmenuid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;
		int maxgroupid = 0;
		int maxattributeid = 0;
		int maxattributecfgid = 0;
		int organizationid = 0;
		int maxobjectid = 0;
		int maxobjectcfgid = 0;
		int contractdefaultid = 0;
		int propertyassocid = 0;
		int synonymdomainid = 0;
		int siteuid = 0;
		int classspecid = 0;
		int maxvarsid = 0;
		int autokeyid = 0;
		int maxviewcolumnid = 0;
		int maxviewcolumncfgid = 0;
		int propertydefaultid = 0;
		int worktypeid = 0;

		// One Statement serves every query below; each result set is closed before the next query
		// reuses it, and the finally block closes the Statement even if a query or executeSql
		// throws.
		final Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;	
		final ArrayList list = new ArrayList();

		// Each block yields "highest key plus one". An empty table gives SQL NULL, read by getInt
		// as 0, so the counter starts at 1; with max(applicationauthid) = 500 the counter starts
		// at 501.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxgroupid) from maxgroup");
		rs.next();
		maxgroupid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxattributeid) from maxattribute");
		rs.next();
		maxattributeid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
		rs.next();
		maxattributecfgid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(organizationid) from organization");
		rs.next();
		organizationid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxobjectid) from maxobject");
		rs.next();
		maxobjectid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
		rs.next();
		maxobjectcfgid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(contractdefaultid) from contractdefault");
		rs.next();
		contractdefaultid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(propertyassocid) from propertyassoc");
		rs.next();
		propertyassocid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(synonymdomainid) from synonymdomain");
		rs.next();
		synonymdomainid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(siteuid) from site");
		rs.next();
		siteuid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(classspecid) from classspec");
		rs.next();
		classspecid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxvarsid) from maxvars");
		rs.next();
		maxvarsid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(autokeyid) from autokey");
		rs.next();
		autokeyid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
		rs.next();
		maxviewcolumnid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
		rs.next();
		maxviewcolumncfgid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
		rs.next();
		propertydefaultid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select max(worktypeid) from worktype");
		rs.next();
		worktypeid = rs.getInt(1) + 1;
		rs.close();

		// Selects a group only if an applicationauth row links its groupname to option READ on app
		// PLUSTORG. The same EXISTS test is repeated inside every insert below.
		rs = st.executeQuery(new StringBuffer().append("select maxgroupid FROM  maxgroup where   ")
				.append("exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t ")
				.append("AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTORG' \t)")
				.toString());

		// The inserts are only queued while this result set is open. Each new row has option
		// PLUSTASDET, not READ, so running them later cannot change which groups pass the EXISTS
		// test.
		while (rs.next())
		{
			// The id goes into the SQL text without quotes, so each insert's WHERE clause compares
			// maxgroupid to a bare literal.
			String maxGroupId = rs.getString(1).toUpperCase();

			// When dbIn is 2 the key is numbered here with prefix increment: the counter holds
			// 501, so the first group's row gets 502 and the second's 503.
			if (dbIn == 2)
        	{
				// The insert selects from maxgroup, repeating the READ check together with the
				// group's id, so it inserts only rows of that maxgroupid that still hold READ on
				// PLUSTORG when it runs.
				list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    ")
						 .append("applicationauthid")
						 .append(" )  SELECT    'PLUSTORG',    'PLUSTASDET',    groupname,    ")
						 .append(++applicationauthid)
						 .append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t ")
						 .append("applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' ")
						 .append("\t AND\tapplicationauth.app  = 'PLUSTORG' \t) and maxgroupid = ")
						 .append(maxGroupId)
						 .toString());
        	}			
        	else if (dbIn == 1)
        	{
        		// When dbIn is 1 the key comes from applicationauthseq.nextval inside the
        		// statement, so the Java counter is not advanced.
        		list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    ")
        			     .append("applicationauthid")
        			     .append(" )  SELECT    'PLUSTORG',    'PLUSTASDET',    groupname,    ")
        			     .append("applicationauthseq.nextval")
        			     .append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t ")
        			     .append("applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' ")
        			     .append("\t AND\tapplicationauth.app  = 'PLUSTORG' \t) and maxgroupid = ")
        			     .append(maxGroupId)
                		 .toString());
        	}
			else if (dbIn == 3)
        	{
                // When dbIn is 3 the key comes from "nextval for applicationauthseq"; the column
                // list and the filter are the same as in the other two branches.
                list.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    ")
						.append("applicationauthid")
						.append(" )  SELECT    'PLUSTORG',    'PLUSTASDET',    groupname,    nextval for applicationauthseq")
						.append(" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t ")
						.append("applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' ")
						.append("\t AND\tapplicationauth.app  = 'PLUSTORG' \t) and maxgroupid = ")
						.append(maxGroupId)
                		.toString());
        	}
		}
		rs.close();

		// If no group holds READ on PLUSTORG, the list stays empty and executeSql is not called.
		if (!list.isEmpty())
    	{
			executeSql(list);
			list.clear();
    	}

    	// Only the dbIn 2 branch writes keys computed in Java rather than drawn from a database
    	// sequence, so only there are the maxsequence counters set from the tables' actual maxima.
    	if (dbIn == 2)
    	{
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// After the grants, max(applicationauthid) includes the new keys. With grants numbered
			// 502 and 503, the APPLICATIONAUTH row gets maxreserved 503, and an empty table gives
			// 0 through isnull.
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			// CONTRACTTYPE is resynced here even though no contracttype maximum is read at the
			// start of process.
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			} 
    	}
		}
		finally
		{
			// Closes the shared Statement whether the method completes or throws.
			st.close();
		}
	}
}
