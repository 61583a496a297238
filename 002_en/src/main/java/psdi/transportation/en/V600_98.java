/*
 * Adds a PLUSTREPLMTWARN row with value '0' to maxvars for each organization, then resets the
 * maxsequence reserved values, only when dbIn is 2. init names the script and fills newPColumns
 * and sameasNPcolumns for the inherited template. process takes the highest maxvarsid plus one,
 * issues one INSERT ... SELECT per organization, and runs the maxsequence updates after them. A
 * failing insert ends the method before those updates run.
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

public class V600_98
  extends AutoUpgradeTemplate
  implements UpgConstants
{
  /**
   * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate constructor.
   */
  public V600_98(Connection con)
    throws Exception
  {
    super(con);
  }
  public V600_98(Connection con, PrintStream out)
    throws Exception
  {
    super(con, out);
  }
  public V600_98(Connection con, HashMap propertyMap, PrintStream out)
    throws Exception
  {
    super(con, propertyMap, out);
  }
  protected void init() throws Exception
  {
    scriptFileName = "V600_98";
    // Both arrays are filled only when dbIn is 2, the same test process uses; otherwise they are
    // left untouched.
    if (dbIn == 2)
    {
      newPColumns = new String[][] {
    		  {"METERREADING", "PLUSTLTD", "ASSETMETER", "LIFETODATE"}
    		  
      };
      sameasNPcolumns = new String[][] {
    		  {"MAXVARINPUT", "PLUSTREPLMTWARN"}
      };
    }
  }
  protected void process() throws Exception
  {
    if (dbIn == 2)
    {
      	
      	int maxvarsid = 0;
      	Statement st = con.createStatement();
      	try
      	{
      	ResultSet rs = null;
      	String str = null;
      	ArrayList list = new ArrayList();
      	
    	rs = st.executeQuery("select max(maxvarsid) from maxvars");
    	rs.next();
    	// An empty maxvars gives NULL, which getInt reads as 0, so numbering starts at 1. A
    	// maximum of 40 gives 41 for the first organization.
    	maxvarsid = rs.getInt(1) +1;
    	rs.close();
    	 
      	try 
      	{                
          rs = st.executeQuery("select organizationid FROM "
                            					+ " organization");
    	  // Builds one statement per organization. With three organizations and a start of 41, the
    	  // ids 41, 42 and 43 are used in result order. Each row gets a null siteid and takes
    	  // orgid from the organization row matched by id.
    	  while(rs.next())
    	  {
    		  // The organization id is upper-cased and quoted as a string literal, so the WHERE
    		  // clause selects only the row read here.
    		  str = "'"+rs.getString(1).toUpperCase()+"'";
    		  list.add("INSERT INTO "
	       		      		 		 + " maxvars "
	       		      		 + "     ( varname , "
	       		      		 + "   varvalue , "
	       		      		 + "   orgid , "
	       		      		 + "   siteid , "
	       		      		 + "   maxvarsid ) "
	       		    		      		 + " SELECT "
	       		    		      + "   'PLUSTREPLMTWARN', "
	       		    		      + "   '0', "
	       		    		      + "   orgid, "
	       		    		      + "   null, "
	       		    		      + "   "+maxvarsid++
	       		    		      + " FROM "
	       		    		      + " organization "
	       		 		 + "where organizationid = "
	       		 		 + str);
    	  }
    	  rs.close();
    	  // Skipped when there are no organizations, so maxvars is left as it was.
    	  if(!list.isEmpty())
    	  {
    		  executeSql(list);
    		  list.clear();
    	  }
      	  
      	}
        catch (Exception e)
        {
          // A failed insert is printed and rethrown, so the maxsequence updates do not run.
          e.printStackTrace(System.out);
          throw e;
        }
      // Update MaxSequence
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
	  // Runs after the inserts, so MAXVARS is reserved up to the last id written, 43 in the
	  // example.
	  list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
	  list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
	  list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
	  list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
	  list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
	  if(!list.isEmpty())
	  {
	    executeSql(list);
	    list.clear();
	  }
      	}
      	finally
      	{
      		// Closes the statement on both success and failure.
      		st.close();
      	}
    }
  }
}
