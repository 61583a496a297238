/*
 * Inserts a DELETE option row for PLUSTTMPLT into applicationauth for each group that already has
 * READ there, then updates maxreserved in maxsequence to the present maximum id of a set of
 * tables. process performs this only when dbIn equals 2. New applicationauth ids run upward from
 * the current maximum, and the maxsequence updates come after the inserts so that the stored value
 * includes them.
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

public class V600_239 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * All three constructors simply delegate to AutoUpgradeTemplate with the given connection,
	 * parameters and stream.
	 */
	public V600_239(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_239(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	public V600_239(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_239";
	}

	protected void process()
		throws Exception
	{
		// Other dbIn values skip all statements.
		if(dbIn == 2)
		{
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null; 
			ArrayList list = new ArrayList();
			
		    // A max query yields exactly one row, so rs.next() goes unchecked; on an empty table
		    // getInt turns NULL into 0 and the first new id is 1.
		    rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		    rs.next();
		    // For instance, a maximum of 42 means the groups receive 43, 44 and so on in result
		    // order.
		    applicationauthid = rs.getInt(1) + 1;
		    rs.close();
		
			try
			{
				// Executed on the same st once the previous result set is closed, this finds the
				// groups holding READ on PLUSTTMPLT.
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTTMPLT'     )");
				String str;
				// For each row, str is set in the body to the quoted, upper-cased group id, so ab
				// becomes 'AB'. The update expression then appends an INSERT using str and the
				// current id, then bumps the id. The INSERT's exists clause checks READ again at
				// execution and is narrowed to that one maxgroupid.
				for(; rs.next(); list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTTMPLT',    'DELETE',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTTMPLT'     ) and maxgroupid = ").append(str).toString()))
					str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

				rs.close();
				// If no group qualifies, no INSERT is executed.
				if(!list.isEmpty())
				{
					executeSql(list);
					// Because the list is reused for the sequence updates, clearing it keeps the
					// INSERTs out of the second executeSql call.
					list.clear();
				}
			}
			catch(Exception e)
			{
				// Failures are printed and rethrown, so the sequence updates below do not run.
				e.printStackTrace(System.out);
				throw e;
			}
			// Each update writes one table's highest id into maxreserved for the matching tbname
			// and name; for APPLICATIONAUTH this counts the DELETE rows just added.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull makes an empty ORGANIZATION table give 0, as for SITE, CLASSSPEC and
			// PROPERTYDEFAULT; the other updates store NULL when their table is empty.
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
			// With twenty-one updates queued, the list is never empty here.
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
			}
			finally
			{
				// The Statement is closed whether or not an exception escapes from above.
				st.close();
			}
		}
	}
}
