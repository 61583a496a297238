/*
 * Grants the PLUSTCWO option of the PLUSTLOGS application to each group that already holds READ on
 * PLUSTLOGS, then resets reserved values in maxsequence, and does both only when dbIn is 2.
 * process reads the largest applicationauthid, lists the matching group ids, and queues one INSERT
 * ... SELECT per group, each with its own id counted up from that maximum. The queued inserts go
 * to the inherited executeSql in one call. The same list is then refilled with the maxsequence
 * updates and passed to executeSql again, so the applicationauth sequence is reset only after the
 * new rows exist.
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

public class V600_178 extends AutoUpgradeTemplate implements UpgConstants{
    /**
     * Each of the three constructors passes its arguments unchanged to the matching
     * AutoUpgradeTemplate constructor and does nothing else.
     */
    public V600_178(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_178(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    public V600_178(Connection con, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(con, hashmap, printstream);
    }

    /**
     * Sets the inherited scriptFileName to the same text as the class name.
     */
    protected void init() throws Exception{
        scriptFileName = "V600_178";
    }

    protected void process() throws Exception{
    	
		// When dbIn is any value other than 2, the method returns without touching the database.
		if(this.dbIn == 2)
		{
			int applicationauthid = 0;
			// One Statement serves both queries and is closed in the finally block; executeSql
			// receives only SQL strings, not this statement.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
	        ArrayList<String> slist = new ArrayList<String>();
	        // On an empty applicationauth, max yields SQL NULL, getInt returns 0, and numbering
	        // starts at 1; with a maximum of 500 the first new row gets 501.
	        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An aggregate query without GROUP BY returns exactly one row, so the result of next
			// is not checked.
			rs.next();
			applicationauthid = rs.getInt(1)+1;
			rs.close();
	        try
            {
            
            	String quotedId = "";
            
				// A maxgroup row appears at most once even if its group has several READ rows for
				// PLUSTLOGS, because EXISTS filters maxgroup rather than joining to
				// applicationauth.
				String sql = "select maxgroupid "
						+ "FROM  maxgroup where   exists   ("
						+ "   SELECT *" + "    FROM  applicationauth" + "  "
						+ " WHERE    applicationauth.groupname  = maxgroup.groupname"
						+ "     AND    applicationauth.optionname  = 'READ'"
						+ "     AND    applicationauth.app  = 'PLUSTLOGS'" + "  )";
				
				
				rs = st.executeQuery(sql);
				
												
        		while(rs.next())
				{

    				// A NULL maxgroupid throws here; the catch below rethrows it and none of the
    				// queued inserts run.
    				quotedId = new StringBuffer().append("'")
                    		.append(rs.getString(1).toUpperCase()).append("'")
                    		.toString();

    				// The current applicationauthid is used and then incremented. With a start of
    				// 501 and groups returned as A then B, A's statement carries 501 and B's
    				// carries 502. The SELECT repeats the EXISTS test and adds a match on the
    				// quoted id, so a row is inserted only if the group still holds READ on
    				// PLUSTLOGS when the statement runs.
    				slist.add(new StringBuffer()
                    .append("INSERT INTO  applicationauth      ( ")
                    .append("app ,    optionname ,    groupname ,    applicationauthid ")
                    .append(") ")
                    .append(" SELECT    'PLUSTLOGS',    'PLUSTCWO',    ")
                    .append("groupname,    ").append(applicationauthid++)
                    .append(" FROM  maxgroup where   exists    ("
									+ "   SELECT *" + "    FROM  applicationauth" + "  "
                    +" WHERE    applicationauth.groupname  = maxgroup.groupname"
									+ "     AND    applicationauth.optionname  = 'READ'"
									+ "     AND    applicationauth.app  = 'PLUSTLOGS'" + "  ) and maxgroupid = ")
                    .append(quotedId).toString());


				}
						

				rs.close();
							
				// With no matching groups the list stays empty and executeSql is skipped; clearing
				// it afterwards lets the same list carry the sequence updates.
				if(!slist.isEmpty())
                {
					executeSql(slist);
                    slist.clear();
                }
            }
            catch(Exception exception2)
            {
                // A failure in the grant step is printed and rethrown, so the sequence updates
                // do not run.
                exception2.printStackTrace(System.out);
                throw exception2;
            }

            // Realign the reserved sequence values with the current table maxima
            slist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // This update comes after the grant step, so maxreserved includes the ids just
            // inserted; run earlier, it would stop at the old maximum.
            slist.add( "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            slist.add( "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            slist.add( "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns the maximum of an empty organization table into 0, so maxreserved
            // becomes 0 rather than NULL; site, classspec and propertydefault get the same
            // wrapper, while the other tables use a bare max.
            slist.add( "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            slist.add( "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            slist.add( "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            slist.add( "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            slist.add( "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            slist.add( "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            slist.add( "update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            slist.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            slist.add( "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list now holds the 21 updates added above, so this check always passes.
            if(!slist.isEmpty()){
                executeSql(slist);
                slist.clear();
            }
            
			}
			finally
			{
				// Runs whether the method finishes or throws, closing the statement used by both
				// queries.
				st.close();
			}
		}	

    }
}
