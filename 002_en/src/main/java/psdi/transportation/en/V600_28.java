/*
 * Grants a new signature option to security groups and then realigns sequence reservations, as one
 * step run through the inherited upgrade template. The constructors hand the connection, and
 * optionally parameters and an output stream, to the template; init sets the script name and
 * process does the work. process reads the highest applicationauth id, then turns each maxgroup
 * row that already holds READ on PLUSTISS into an INSERT granting PLUSTITHY with a fresh id. It
 * runs that batch, then a batch of maxsequence updates that set each reservation to its table's
 * current maximum key. Nothing runs unless dbIn is 2.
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

public class V600_28 extends AutoUpgradeTemplate
	implements UpgConstants
{
	/**
	 * All three constructors only pass their arguments to the template; the work itself happens in
	 * init and process.
	 */
	public V600_28(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_28(Connection con, PrintStream out)
		throws Exception
	{
		super(con, out);
	}

	public V600_28(Connection con, HashMap parameters, PrintStream out)
		throws Exception
	{
		super(con, parameters, out);
	}

	protected void init()
		throws Exception
	{
		// Sets the inherited scriptFileName to this class's own name; no other setup is done for
		// this step.
		scriptFileName = "V600_28";
	}

	protected void process()
		throws Exception
	{
		// Any other dbIn value makes the whole step do nothing, so neither the grants nor the
		// sequence updates run.
		if(dbIn != 2)
			return;
		int appauth_id = 0;
		// One Statement serves every query below and is closed in the finally block whether or not
		// a step fails.
		Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;
		ArrayList sql = new ArrayList();
		rs= st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// New ids continue from the current maximum: if the highest applicationauthid is 41, the
		// first grant gets 42. On an empty table MAX yields NULL, getInt returns 0 and numbering
		// starts at 1.
		appauth_id = rs.getInt(1)+1;
		rs.close();
		try{
			// Finds the groups that already hold READ on PLUSTISS; each row returned drives one
			// grant below.
			rs= st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTISS'   )");
			while(rs.next()){
				String quotedId = "'"+rs.getString(1).toUpperCase()+"'";
				// Each INSERT...SELECT repeats the READ check and narrows to one maxgroupid, and
				// the post-increment gives every statement its own id: with three groups and a
				// start of 42 the ids are 42, 43 and 44.
				sql.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTISS',    'PLUSTITHY',    groupname,    "+appauth_id++ +" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTISS'   ) and maxgroupid = "+quotedId);
			}
			rs.close();
			if(!sql.isEmpty())
            {
				// The grants are run before the sequence updates, so the APPLICATIONAUTHID
				// reservation set later already covers the ids used here.
				executeSql(sql);
                // Clearing lets the same list carry the update batch without passing the inserts
                // again.
                sql.clear();
            }
		}catch(Exception e)
		{
			// A failure here is printed and passed on, so the maxsequence updates below do not run.
			e.printStackTrace(System.out);
			throw e;
		}
		
		// Each update sets a table's maxreserved to the highest key now present, so reservations
		// line up with the rows in that table after this step.
		sql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		sql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		sql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		sql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		sql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		// Where isnull wraps the MAX, an empty table stores 0 rather than NULL; the other updates
		// have no such fallback.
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

		// The list always holds the updates added just above at this point, so this batch runs
		// whenever this line is reached.
		if(!sql.isEmpty())
		{
			executeSql(sql);
			sql.clear();
		}
		}
		finally
		{
			// Closing here releases the statement both on success and when a failure is rethrown.
			st.close();
		}
	}
}
