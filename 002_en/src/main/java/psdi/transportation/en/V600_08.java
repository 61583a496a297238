/*
 * When dbIn is 2, this upgrade step adds a PLUSTCOND row for app PLUSTQRP to applicationauth for
 * each group that already has a READ row for PLUSTQRP. It then sets each maxsequence reservation
 * to the highest id in its table. process reads the highest applicationauthid and builds one
 * INSERT ... SELECT per matching group with a precomputed, increasing id. It runs those as one
 * batch, then reuses the emptied list for 21 sequence updates run as a second batch. Any failure
 * inside the try is printed and rethrown, so the sequence updates are then skipped.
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

public class V600_08 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * Each constructor passes its arguments unchanged to AutoUpgradeTemplate; the overloads differ
	 * only in whether a parameter map and an output stream are supplied.
	 */
	public V600_08(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_08(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	public V600_08(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()throws Exception
	{
		// Sets the inherited scriptFileName to this class's name; no other setup happens here.
		scriptFileName = "V600_08";
	}

	protected void process()
		throws Exception
	{
		// only runs on database type 2
		if (dbIn == 2)
		{
		    int applicationauthid = 0;
		    Statement st = con.createStatement();
		    ResultSet rs= null;
		    ArrayList list = new ArrayList();
		    try
			{
		    // This query runs inside the try, so a failure here is also printed and rethrown and
		    // the statement is still closed. An empty applicationauth gives SQL NULL, read by
		    // getInt as 0, so ids start at 1; a maximum of 120 would make the first new id 121.
		    rs  = st.executeQuery("select max(applicationauthid) from applicationauth");
		    rs.next();
		    applicationauthid = rs.getInt(1)+1;
		    rs.close();
		    		// Selects the ids of the groups that have a READ row for PLUSTQRP; each row
		    		// returned produces exactly one queued INSERT.
		    		rs  = st.executeQuery("select maxgroupid FROM "+
		    		                                              
		    		                                      " maxgroup"+
		    		                                      " where"+
		    		                                      "   exists"+
		    		                                      "   ("+
		    		                                      "   SELECT *"+
		    		                                      "    FROM "+
		    		                                      " applicationauth"+
		    		                                      "   WHERE "+
		    		                                      "   applicationauth.groupname "+
		    		                                      " = maxgroup.groupname"+
		    		                                      "     AND "+
		    		                                      "   applicationauth.optionname "+
		    		                                      " = 'READ'"+
		    		                                      "     AND "+
		    		                                      "   applicationauth.app "+
		    		                                      " = 'PLUSTQRP'"+
		    		                                      "   )");
		    		while(rs.next())
		    		{
		    			// The id is upper-cased and quoted so it can be compared as a string
		    			// literal in the INSERT's WHERE clause.
		    			String str = "'"+ rs.getString(1).toUpperCase()+"'";
		    			// Each statement embeds the current counter value and then advances it, so
		    			// two matching groups starting at 121 get 121 and 122. The WHERE repeats
		    			// the READ condition and restricts the SELECT to rows with this group's
		    			// maxgroupid.
		    			list.add("INSERT INTO "+
		    			                                      
		    			                                      " applicationauth"+
		    			                                      "      ( app "+
		    			                                      ", "+
		    			                                     "   optionname "+
		    			                                      ", "+
		    			                                     "   groupname "+
		    			                                      ", "+
		    			                                     "   applicationauthid )"+
		    			                                      "  SELECT "+
		    			                                      "   'PLUSTQRP'"+
		    			                                      ", "+
		    			                                      "   'PLUSTCOND'"+
		    			                                      ", "+
		    			                                     "   groupname"+
		    			                                      ",    "+
		    			                                      applicationauthid++ +
		    			                                      " FROM "+
		    			                                      " maxgroup where"+
		    			                                      "   exists"+
		    			                                      "    ("+
		    			                                      "   SELECT *"+
		    			                                      "    FROM "+
		    			                                      " applicationauth"+
		    			                                      "   WHERE "+
		    			                                      "   applicationauth.groupname "+
		    			                                      " = maxgroup.groupname"+
		    			                                      "     AND "+
		    			                                      "   applicationauth.optionname "+
		    			                                      " = 'READ'"+
		    			                                      "     AND "+
		    			                                      "   applicationauth.app "+
		    			                                      " = 'PLUSTQRP'"+
		    			                                      "   ) and maxgroupid = "+str);
		    			
		    		}
		    		
		    		rs.close();
		    		
		    		// The inserts must run before the sequence updates are queued, so that the
		    		// APPLICATIONAUTHID reservation computed later already covers the new ids.
		    		if (!list.isEmpty()){
		    			
		    			executeSql(list);
		    			// Clearing the list keeps the inserts from being resubmitted with the
		    			// sequence updates that follow.
		    			list.clear();
		    		}
		    
			}catch(Exception e){e.printStackTrace(System.out); throw e;}
			finally
			{
				// rs is still null if the first query threw. On the normal path it was already
				// closed above, and closing a closed ResultSet again has no effect under JDBC.
				if (rs != null)
					rs.close();
				st.close();
			}
		    
	        // Each update sets maxreserved for one table and column pair to that table's current
	        // highest id. The four that use isnull(...,0) store 0 for an empty table instead of
	        // NULL.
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

	        // The 21 sequence updates are always queued when this point is reached, so the
	        // emptiness check only guards the single executeSql call.
	        if (!list.isEmpty()){

                executeSql(list);
                list.clear();
            }

        }

    }

}
