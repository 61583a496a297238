/*
 * Adds view-column metadata for two WORKORDER attributes, PLUSTASSETVALUE and PLUSTREPAIRLMTAMT,
 * to the WOACTIVITY, WOCHANGE and WORELEASE views, then resets the maxsequence reserved values,
 * but only when dbIn is 2. init names the script and fills newPColumns with the two columns for
 * the inherited template. process reads the highest maxviewcolumnid in maxviewcolumn and in
 * maxviewcolumncfg, then runs six query-and-insert passes, one for each view and table pair. Two
 * counters are shared across all the passes, so ids keep climbing from one view to the next. The
 * maxsequence updates run last, and only if no insert pass threw.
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

public class V600_97
  extends AutoUpgradeTemplate
  implements UpgConstants
{
  /**
   * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate constructor
   * and sets no state of its own.
   */
  public V600_97(Connection con)
    throws Exception
  {
    super(con);
  }
  public V600_97(Connection con, PrintStream out)
    throws Exception
  {
    super(con, out);
  }
  public V600_97(Connection con, HashMap propertyMap, PrintStream out)
    throws Exception
  {
    super(con, propertyMap, out);
  }
  /**
   * Always sets the script name, but fills newPColumns only when dbIn is 2; on any other value
   * newPColumns is left untouched.
   */
  protected void init() throws Exception
  {
    scriptFileName = "V600_97";
    if (dbIn == 2)
    {
      newPColumns = new String[][] {
          {"WORKORDER", "PLUSTASSETVALUE"},
          {"WORKORDER", "PLUSTREPAIRLMTAMT"}
      };
    }
  }
  /**
   * Does nothing unless dbIn is 2, the same test init uses. Ids are not taken from a database
   * sequence: each one is the current table maximum plus one, counted up in Java.
   */
  protected void process() throws Exception
  {
    if (dbIn == 2)
    {
     	
      	// Next free id for maxviewcolumn rows. The WOACTIVITY, WOCHANGE and WORELEASE passes all
      	// draw from it, so each view's rows follow the previous view's rows.
      	int maxviewcolumnid = 0;
      	// Next free id for maxviewcolumncfg rows, counted separately from maxviewcolumnid.
      	int maxviewcolumncfgid = 0;
      	Statement st = con.createStatement();
      	try
      	{
      	ResultSet rs = null;
      	String str = null;
      	// Holds the SQL text passed to executeSql. It is cleared after each execution so no
      	// statement is sent twice, and it is reused for the maxsequence updates.
      	ArrayList list = new ArrayList();
      	
      	rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
    	rs.next();
    	// On an empty table max returns SQL NULL, which getInt reads as 0, so numbering starts at
    	// 1. If the current maximum is 500, the first id used is 501.
    	maxviewcolumnid = rs.getInt(1) +1;
    	rs.close();
    	rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
    	rs.next();
    	maxviewcolumncfgid = rs.getInt(1) +1;
    	rs.close();
    	 
      	try 
      	{                 
      	//MaxViewColumn start***************************
    	  // WOACTIVITY view columns
          rs = st.executeQuery("select maxattributeid FROM "
                           					+ " maxattribute "
         		      	 		  + "where objectname  = 'WORKORDER'  AND "
         		      	 		  + "attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  )");
    	  // Builds one INSERT ... SELECT for each attribute row found. The id is written into the
    	  // SQL as a literal and post-incremented, so two matching attributes and a start of 501
    	  // give this pass 501 and 502.
    	  while(rs.next())
    	  {
    		  // The attribute id is upper-cased and put in quotes so it is compared as a string
    		  // literal in the generated WHERE clause. This limits each SELECT to the attribute
    		  // read here, so each statement carries its own id.
    		  str = "'"+rs.getString(1).toUpperCase()+"'";
    		  list.add("INSERT INTO "
    	  		    		 		 + " maxviewcolumn "
    	  		 	  		 + "     ( viewname , "
    	  		 	  		 + "   viewcolumnname , "
    	  		 	  		 + "   samestorageas , "
    	  		 	  		 + "   tablename , "
    	  		 	  		 + "   tablecolumnname , "
    	  		 	  		 + "   maxviewcolumnid ) "
    	  		    		 		 + " SELECT "
    	  		    		      + "   'WOACTIVITY', "
    	  		    		      + "   columnname, "
    	  		    		      + "   null, "
    	  		    		      + "   entityname, "
    	  		    		      + "   columnname, "
    	  		    		      + "   "+maxviewcolumnid++
    	  		    		      + " FROM "
    	  		    		      + " maxattribute "
    	  		 	  		 + "where objectname  = 'WORKORDER'  AND "
    	  		 	  		 + "  attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  ) and maxattributeid = "
    	  		 	  		 + str);    	   	 
    	  }
    	  rs.close();
    	  // Skipped when no attribute matched, so a missing attribute inserts nothing and uses no
    	  // ids.
    	  if(!list.isEmpty())
    	  {
    		  executeSql(list);
    		  list.clear();
    	  }
    	  
    	  // WOACTIVITY configuration view columns
    	  rs = st.executeQuery("select maxattributeid FROM "
                  					+ " maxattributecfg "
 		      	 		  + "where objectname  = 'WORKORDER'  AND "
 		      	 		  + "  attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  )");
    	  // Repeats the maxviewcolumn pass against maxattributecfg, also copies the changed
    	  // column, and takes its ids from maxviewcolumncfgid.
    	  while(rs.next())
    	  {
    		  str =  "'"+rs.getString(1).toUpperCase()+"'";  
    		  list.add("INSERT INTO "
	    		 		 + " maxviewcolumncfg "
	    		 + "     ( viewname , "
	    		 + "   viewcolumnname , "
	    		 + "   samestorageas , "
	    		 + "   tablename , "
	    		 + "   tablecolumnname , "
	    		 + "   changed , "
	    		 + "   maxviewcolumnid ) "
	    		    		 		 + " SELECT "
	    		    		      + "   'WOACTIVITY', "
	    		    		      + "   columnname, "
	    		    		      + "   null, "
	    		    		      + "   entityname, "
	    		    		      + "   columnname, "
	    		    		      + "   changed, "
	    		    		      + "   "+maxviewcolumncfgid++
	    		    		      + " FROM "
	    		    		      + " maxattributecfg "
	    		 		 + "where objectname  = 'WORKORDER'  AND "
	    		 		 + "attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  ) and maxattributeid = "
	    		 		 + str);
    	  }
    	  rs.close();
    	  if(!list.isEmpty())
    	  {
    		  executeSql(list);
    		  list.clear();
    	  }
    	  
    	  
    	  // WOCHANGE view columns
          rs = st.executeQuery("select maxattributeid FROM "
                           					+ " maxattribute "
         		      	 		  + "where objectname  = 'WORKORDER'  AND "
         		      	 		  + "attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  )");
    	  // Runs the same maxattribute query again for WOCHANGE. The counter carries on from the
    	  // WOACTIVITY pass, for example 503 and 504 after 501 and 502.
    	  while(rs.next())
    	  {
    		  str = "'"+rs.getString(1).toUpperCase()+"'";
    		  list.add("INSERT INTO "
    		  		    		 		 + " maxviewcolumn "
    		  		 	  		 + "     ( viewname , "
    		  		 	  		 + "   viewcolumnname , "
    		  		 	  		 + "   samestorageas , "
    		  		 	  		 + "   tablename , "
    		  		 	  		 + "   tablecolumnname , "
    		  		 	  		 + "   maxviewcolumnid ) "
    		  		    		 		 + " SELECT "
    		  		    		      + "   'WOCHANGE', "
    		  		    		      + "   columnname, "
    		  		    		      + "   null, "
    		  		    		      + "   entityname, "
    		  		    		      + "   columnname, "
    		  		    		      + "   "+maxviewcolumnid++
    		  		    		      + " FROM "
    		  		    		      + " maxattribute "
    		  		 	  		 + "where objectname  = 'WORKORDER'  AND "
    		  		 	  		 + "attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  ) and maxattributeid = "
    		  		 	  		 + str);
    	  }
    	  rs.close();
    	  if(!list.isEmpty())
    	  {
    		  executeSql(list);
    		  list.clear();
    	  }
    	  
    	  // WOCHANGE configuration view columns
    	  rs = st.executeQuery("select maxattributeid FROM "
                  					+ " maxattributecfg "
 		      	 		  + "where objectname  = 'WORKORDER'  AND "
 		      	 		  + "  attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  )");
    	  while(rs.next())
    	  {
    		  str =  "'"+rs.getString(1).toUpperCase()+"'";  
    		  list.add("INSERT INTO "
	    		 		 + " maxviewcolumncfg "
	    		 + "     ( viewname , "
	    		 + "   viewcolumnname , "
	    		 + "   samestorageas , "
	    		 + "   tablename , "
	    		 + "   tablecolumnname , "
	    		 + "   changed , "
	    		 + "   maxviewcolumnid ) "
	    		    		 		 + " SELECT "
	    		    		      + "   'WOCHANGE', "
	    		    		      + "   columnname, "
	    		    		      + "   null, "
	    		    		      + "   entityname, "
	    		    		      + "   columnname, "
	    		    		      + "   changed, "
	    		    		      + "   "+maxviewcolumncfgid++
	    		    		      + " FROM "
	    		    		      + " maxattributecfg "
	    		 		 + "where objectname  = 'WORKORDER'  AND "
	    		 		 + "  attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  ) and maxattributeid = "
	    		 		 + str);
    	  }
    	  rs.close();
    	  if(!list.isEmpty())
    	  {
    		  executeSql(list);
    		  list.clear();
    	  }
    	  
    	  // WORELEASE view columns
          rs = st.executeQuery("select maxattributeid FROM "
                           					+ " maxattribute "
         		      	 		  + "where objectname  = 'WORKORDER'  AND "
         		      	 		  + "attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  )");
    	  // Last maxviewcolumn pass, for WORELEASE; continuing the example, it would use 505 and
    	  // 506.
    	  while(rs.next())
    	  {
    		  str = "'"+rs.getString(1).toUpperCase()+"'";
    		  list.add("INSERT INTO "
    		  		    		 	 + " maxviewcolumn "
    		  		 	  		 + "     ( viewname , "
    		  		 	  		 + "   viewcolumnname , "
    		  		 	  		 + "   samestorageas , "
    		  		 	  		 + "   tablename , "
    		  		 	  		 + "   tablecolumnname , "
    		  		 	  		 + "   maxviewcolumnid ) "
    		  		    		 		 + " SELECT "
    		  		    		      + "   'WORELEASE', "
    		  		    		      + "   columnname, "
    		  		    		      + "   null, "
    		  		    		      + "   entityname, "
    		  		    		      + "   columnname, "
    		  		    		      + "   "+maxviewcolumnid++
    		  		    		      + " FROM "
    		  		    		      + " maxattribute "
    		  		 	  		 + "where objectname  = 'WORKORDER'  AND "
    		  		 	  		 + "   attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  ) and maxattributeid = "
    		  		 	  		 + str);
    	  }
    	  rs.close();
    	  if(!list.isEmpty())
    	  {
    		  executeSql(list);
    		  list.clear();
    	  }
    	  
    	  // WORELEASE configuration view columns
    	  rs = st.executeQuery("select maxattributeid FROM "
                  					+ " maxattributecfg "
 		      	 		  + "where objectname  = 'WORKORDER'  AND "
 		      	 		  + "  attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  )");
    	  // Final cfg pass; after it, maxviewcolumncfgid is one past the last id written.
    	  while(rs.next())
    	  {
    		  str =  "'"+rs.getString(1).toUpperCase()+"'";  
    		  list.add("INSERT INTO "
	    		 		 + " maxviewcolumncfg "
	    		 + "     ( viewname , "
	    		 + "   viewcolumnname , "
	    		 + "   samestorageas , "
	    		 + "   tablename , "
	    		 + "   tablecolumnname , "
	    		 + "   changed , "
	    		 + "   maxviewcolumnid ) "
	    		    		 		 + " SELECT "
	    		    		      + "   'WORELEASE', "
	    		    		      + "   columnname, "
	    		    		      + "   null, "
	    		    		      + "   entityname, "
	    		    		      + "   columnname, "
	    		    		      + "   changed, "
	    		    		      + "   "+maxviewcolumncfgid++
	    		    		      + " FROM "
	    		    		      + " maxattributecfg "
	    		 		 + "where objectname  = 'WORKORDER'  AND "
	    		 		 + " attributename  in ( 'PLUSTASSETVALUE'  , 'PLUSTREPAIRLMTAMT'  ) and maxattributeid = "
	    		 		 + str);
    	  }
    	  rs.close();
    	  if(!list.isEmpty())
    	  {
    		  executeSql(list);
    		  list.clear();
    	  }
      	  
      	}
        catch (Exception e)
        {
          // Any failure in the view-column inserts is printed and rethrown, so the maxsequence
          // updates below do not run.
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
	  // isnull turns the NULL maximum of an empty table into 0. The updates without isnull store
	  // NULL when their table is empty.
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
	  // The twenty-one updates were just added, so the list is never empty here and this block
	  // always runs.
	  if(!list.isEmpty())
	  {
	    executeSql(list);
	    list.clear();
	  }
      	}
      	finally
      	{
      		// Closes the statement whether the passes succeed or throw; on success, every result
      		// set has already been closed.
      		st.close();
      	}
    }
  }
}
