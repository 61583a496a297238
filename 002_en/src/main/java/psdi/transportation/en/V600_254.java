/*
 * Gives the SEARCHWHER option of the PLUSTTMPLT application to each maxgroup row whose group
 * already has a READ row for PLUSTTMPLT in applicationauth. It then resets maxreserved in
 * maxsequence to the current highest id of each listed table. All of the work is in process, and
 * only when dbIn equals 2. process reads the highest applicationauthid and builds one INSERT per
 * qualifying group, numbering upward from there. It runs those inserts through executeSql, then
 * reuses the same list for the maxsequence updates, and closes its single Statement at the end.
 */
package psdi.transportation.en;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * The three constructors only pass the connection, the optional parameter map and the output
 * stream to AutoUpgradeTemplate; init and process are the methods this class overrides.
 */
public class V600_254 extends AutoUpgradeTemplate implements UpgConstants {
  
  public V600_254(java.sql.Connection con) throws Exception
  {
    super(con);
  }

  public V600_254(java.sql.Connection con, java.io.PrintStream output) throws Exception
  {
    super(con, output);
  }

  public V600_254(java.sql.Connection con, java.util.HashMap parameters, java.io.PrintStream output) throws Exception
  {
    super(con, parameters, output);
  }

  /**
   * Sets the inherited scriptFileName to "V600_254"; nothing else is prepared here.
   */
  protected void init() throws Exception
  {
    scriptFileName = "V600_254";
  }

  /**
   * For any dbIn other than 2 this returns without touching the database.
   */
  protected void process() throws Exception
  {
    if(dbIn == 2)
    {
      // Holds the next applicationauthid to hand out; each generated INSERT takes the current
      // value and then increments it.
      int maxid = 0;
      // get a statement object
      Statement stmt = con.createStatement();
      try
      {
      ResultSet data = null;
      // First collects the inserts for executeSql, then, after being cleared, collects the
      // maxsequence updates.
      ArrayList list = new ArrayList();

      data = stmt.executeQuery("select max(applicationauthid) from applicationauth");
      data.next();
      // getInt returns 0 for SQL NULL, so an empty applicationauth table gives a first id of 1.
      // With a maximum of 500 and three qualifying groups, the inserts get 501, 502 and 503.
      maxid = data.getInt(1)+1;
      data.close();

      try
      {
	String sql_str = null; StringBuffer quotedId = null;
	// Picks the groups by their maxgroupid; only groups with a READ row for PLUSTTMPLT are
	// returned.
	data = stmt.executeQuery(""
	  +"select maxgroupid "
	    +"FROM "
	    +" maxgroup "
	    +"where "
	       +"  exists "
	        +"  ( "
	          +"  SELECT * "
	           +"   FROM "
             +" applicationauth "
	          +"  WHERE " 
	            +"   applicationauth.groupname  = maxgroup.groupname "
	            +"    AND " 
	            +"   applicationauth.optionname  = 'READ' "
	            +"    AND " 
	            +"   applicationauth.app  = 'PLUSTTMPLT' "
	        +"    )");
	while (data.next())
	{
	  sql_str = null; quotedId = new StringBuffer();
	  // The id is upper-cased and wrapped in single quotes so that it is compared as a string
	  // literal in the insert's where clause.
	  quotedId.append("'"+data.getString(1).toUpperCase()+"'");	  
	  // Each insert selects from maxgroup, so groupname is read from the table and the READ check
	  // is repeated when the statement runs. If the group no longer qualifies by then, nothing is
	  // inserted and that id stays unused. maxid++ is evaluated while the string is built, so
	  // every statement carries its own fixed id.
	  sql_str = (new StringBuffer()).append("INSERT INTO ")
				    .append(" applicationauth ")
				    .append("     ( app , ")
				    .append("   optionname , ")
				    .append("   groupname , ")
				    .append("   applicationauthid )")
				    .append("  SELECT ")
				    .append("   'PLUSTTMPLT', ")
				    .append("   'SEARCHWHER', ")
				    .append("   groupname,    ")
				    .append(maxid++)
				    .append(" FROM ")
				    .append(" maxgroup ")
				    .append("where ")
				    .append("  exists ")
				    .append("    (   SELECT * ")
				    .append("   FROM ")
				    .append(" applicationauth ")
				    .append("  WHERE " )
				    .append("   applicationauth.groupname  = maxgroup.groupname ")
				    .append("    AND ")
				    .append("   applicationauth.optionname  = 'READ' ")
				    .append("    AND ")
				    .append("   applicationauth.app  = 'PLUSTTMPLT' ")
				    .append("    ) and maxgroupid = ")
				    .append(quotedId.toString()).toString();
	  list.add(sql_str);
	}
	data.close();
	// With no qualifying groups, no inserts are run and the list is empty when the updates are
	// added.
	if(!list.isEmpty())
	{
	  executeSql(list);
	  // Clearing stops the inserts from being sent a second time together with the updates added
	  // next.
	  list.clear();
	}
      }
      catch(Exception ex)
      {
        // The failure is printed and rethrown, so the reserved-id updates below do not run.
        ex.printStackTrace(System.out);
        throw ex;
      }

      /*Update maxsequence - maxmenuid*/
	    list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      
      /*Update maxsequence - APPLICATIONAUTHID*/
	  list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	
      /*Update maxsequence - SIGOPTIONID*/
	    list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
	 
     /*Update maxsequence - APPDOCTYPEID*/
      list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");     

     /*Update maxsequence - MAXAPPSID*/
      list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");     

     /*Update maxsequence - MAXGROUPID*/
      list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      
      /*Update maxsequence - MAXATTRIBUTEID*/      
      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		
      /*Update maxsequence - MAXATTRIBUTECFG.MAXATTRIBUTEID*/    
      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      
       /*Update maxsequence - ORGANIZATIONID*/      
      list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      
       /*Update maxsequence - MAXOBJECTID*/ 
      list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      
       /*Update maxsequence - MAXOBJECTCFG.MAXOBJECTID*/     
      list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      
       /*Update maxsequence - CONTRACTDEFAULTID*/ 
      list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
       
      /*Update maxsequence - PROPERTYASSOCID*/
      list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      
      /*Update maxsequence - SYNONYMDOMAINID*/
      list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      
      /*Update maxsequence - SITEUID*/
      list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      
      /*Update maxsequence - CLASSSPECID*/
      list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      
      /*Update maxsequence - MAXVARSID*/
      list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      
      /*Update maxsequence - AUTOKEYID*/
      list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      
       /*Update maxsequence - MAXVIEWCOLUMNID*/
      list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
       /*Update maxsequence - MAXVIEWCOLUMNCFG.MAXVIEWCOLUMNID*/
      list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      
      /*Update maxsequence - PROPERTYDEFAULTID*/
      list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

      // These updates run after the inserts, so the APPLICATIONAUTHID row counts the ids just
      // added. Each update changes only the row matching both tbname and name. The updates that
      // use isnull store 0 for an empty table; the others store NULL in that case.
      if(!list.isEmpty())
      {
        executeSql(list);
        list.clear();
      }
      }
      finally
      {
          // Reached whether the queries succeed or throw, so the Statement is released on every
          // path.
          stmt.close();
      }
    }
  }
}
