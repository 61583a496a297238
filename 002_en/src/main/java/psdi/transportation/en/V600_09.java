/*
 * Adds five WORKORDER columns (PLUSTACCOMP, PLUSTCOMP, PLUSTFAILURE, PLUSTPOS, PLUSTREASON) to the
 * WOACTIVITY, WOCHANGE and WORELEASE views during an upgrade, but only when dbIn is 2. init()
 * names the script and puts those five column pairs in newPColumns for the template to use.
 * process() first takes starting ids from the current maximum maxviewcolumnid of maxviewcolumn and
 * of maxviewcolumncfg. It then runs six passes, each building one INSERT ... SELECT per matching
 * attribute id and running the batch through executeSql. Last, it resets maxreserved in
 * maxsequence for a fixed set of tables so each sequence matches its table's highest id.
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

public class V600_09 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_09(Connection connection) throws Exception {
		super(connection);
	}

	public V600_09(Connection connection, PrintStream out) throws Exception {
		super(connection, out);
	}

	/**
	 * Each constructor only hands its arguments to the template constructor, which does the setup
	 * with the connection, the optional parameters and the output stream.
	 */
	public V600_09(Connection connection, HashMap parameters, PrintStream out)
			throws Exception {
		super(connection, parameters, out);
	}

	/**
	 * Sets the script name on every run. The column pairs are assigned only when dbIn is 2;
	 * otherwise newPColumns keeps whatever the template gives it.
	 */
	protected void init() throws Exception {

		scriptFileName = "V600_09";
		if (dbIn == 2) {		
			/* NEW PCOLUMN */
			String[][] pcols = {{"WORKORDER","PLUSTACCOMP"},{"WORKORDER","PLUSTCOMP"},
					{"WORKORDER","PLUSTFAILURE"},{"WORKORDER","PLUSTPOS"},
					{"WORKORDER","PLUSTREASON"}
			};
			newPColumns = pcols;
		}

	}

	protected void process() throws Exception {
		// One list serves as the batch for every pass and for the closing maxsequence updates. It
		// is cleared after each executeSql, so a pass never runs a statement from an earlier pass
		// again.
		ArrayList list = null;
		String str = null;
		StringBuffer buf = null;
		int viewColumnID = 0;
		int viewColumnCfgID = 0;
		if (dbIn == 2) {		

			Statement st = con.createStatement();
			try {
			ResultSet rs = null;

			list = new ArrayList();
		
		//GETTING THE NEW ID
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
			rs.next();
			// max() over an empty table returns SQL NULL, which getInt reads as 0, so the first
			// new id is 1. With a current maximum of 100, the first new id is 101.
			viewColumnID = rs.getInt(1) + 1;
			rs.close();
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
			rs.next();
			// maxviewcolumncfg keeps its own counter, found the same way, so its ids advance apart
			// from those of maxviewcolumn.
			viewColumnCfgID = rs.getInt(1) + 1;
			rs.close();
			
		// A failure in any of the six insert passes is printed and rethrown, so the step stops
		// there.
		try{
		
		//maxviewcolumn insert statements: Case 1
		rs = st.executeQuery("select maxattributeid"
				+ " FROM  maxattribute where objectname  = 'WORKORDER' "
				+ " AND"
				+ " attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' "
				+ " , 'PLUSTPOS'  , 'PLUSTREASON'  )");
		// Each attribute id found produces one statement. The SELECT is limited to that id, so it
		// inserts at most one row, and that row gets the next viewColumnID. The counter carries
		// across the passes: with five ids and a start of 101, WOACTIVITY takes 101 to 105,
		// WOCHANGE 106 to 110 and WORELEASE 111 to 115.
		while(rs.next()){
			// The id is uppercased, wrapped in single quotes and placed in the SQL text as a
			// literal in the maxattributeid comparison.
			str = "'" + rs.getString(1).toUpperCase() + "'";
			buf = new StringBuffer();
			buf.append("INSERT INTO  maxviewcolumn ").append("     ( viewname , ")
					.append("   viewcolumnname , ")
					.append("   samestorageas , ")
					.append("   tablename , ")
					.append("   tablecolumnname , ")
					.append("   maxviewcolumnid")
					.append(" ) ")
					.append(" SELECT ")
					.append("   'WOACTIVITY', ")
					.append("   columnname, ")
					.append("   null, ")
					.append("   entityname, ")
					.append("   columnname, ")
					.append("   ").append(viewColumnID++)
					.append(" FROM  maxattribute where objectname  = 'WORKORDER' ")
					.append(" AND  ")
					.append(" attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' ")
					.append(" , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str);

			list.add(buf.toString());
		}
		rs.close();
		// The batch runs only if the query found at least one attribute id. When nothing matched,
		// the pass inserts nothing and the counter is unchanged.
		if( dbIn == 2 && !list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		
		//maxviewcolumncfg: Case 1
		rs = st.executeQuery("select maxattributeid"
				+ " FROM  maxattributecfg where objectname  = 'WORKORDER' "
				+ " AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' "
				+ " , 'PLUSTPOS'  , 'PLUSTREASON'  )");
		// This pass mirrors the maxviewcolumn one but reads maxattributecfg, also copies each
		// attribute's changed value, and numbers rows from viewColumnCfgID.
		while(rs.next()){
			str = "'" + rs.getString(1).toUpperCase() + "'";
			buf = new StringBuffer();
			buf.append("INSERT INTO  maxviewcolumncfg ").append("     ( viewname , ")
					.append("   viewcolumnname , ")
					.append("   samestorageas , ")
					.append("   tablename , ")
					.append("   tablecolumnname , ")
					.append("   changed , ")
					.append("   maxviewcolumnid")
					.append(" ) ")
					.append(" SELECT ")
					.append("   'WOACTIVITY', ")
					.append("   columnname, ")
					.append("   null, ")
					.append("   entityname, ")
					.append("   columnname, ")
					.append("   changed, ")
					.append("   ").append(viewColumnCfgID++)
					.append(" FROM  maxattributecfg where objectname  = 'WORKORDER' ")
					.append(" AND")
					.append(" attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' ")
					.append(" , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str);

			list.add(buf.toString());
		}
		rs.close();
		if( dbIn == 2 && !list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		//maxviewcolumn insert statements: Case 2
		rs = st.executeQuery("select maxattributeid"
				+ " FROM  maxattribute where objectname  = 'WORKORDER' "
				+ " AND"
				+ " attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' "
				+ " , 'PLUSTPOS'  , 'PLUSTREASON'  )");
		// This WOCHANGE pass picks up viewColumnID where the WOACTIVITY pass left it, so ids stay
		// unique across the three views.
		while(rs.next()){
			str = "'" + rs.getString(1).toUpperCase() + "'";
			buf = new StringBuffer();
			buf.append("INSERT INTO  maxviewcolumn ").append("     ( viewname , ")
					.append("   viewcolumnname , ")
					.append("   samestorageas , ")
					.append("   tablename , ")
					.append("   tablecolumnname , ")
					.append("   maxviewcolumnid")
					.append(" ) ")
					.append(" SELECT ")
					.append("   'WOCHANGE', ")
					.append("   columnname, ")
					.append("   null, ")
					.append("   entityname, ")
					.append("   columnname, ")
					.append("   ").append(viewColumnID++)
					.append(" FROM  maxattribute where objectname  = 'WORKORDER' ")
					.append(" AND")
					.append(" attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' ")
					.append(" , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str);

			list.add(buf.toString());
		}
		rs.close();
		if( dbIn == 2 && !list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// maxviewcolumncfg rows for WOCHANGE. viewColumnCfgID continues from the WOACTIVITY cfg
		// pass.
		rs = st.executeQuery("select maxattributeid"
				+ " FROM  maxattributecfg where objectname  = 'WORKORDER' "
				+ " AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' "
				+ " , 'PLUSTPOS'  , 'PLUSTREASON'  )");
		while(rs.next()){
			str = "'" + rs.getString(1).toUpperCase() + "'";
			buf = new StringBuffer();
			buf.append("INSERT INTO  maxviewcolumncfg ").append("     ( viewname , ")
					.append("   viewcolumnname , ")
					.append("   samestorageas , ")
					.append("   tablename , ")
					.append("   tablecolumnname , ")
					.append("   changed , ")
					.append("   maxviewcolumnid")
					.append(" ) ")
					.append(" SELECT ")
					.append("   'WOCHANGE', ")
					.append("   columnname, ")
					.append("   null, ")
					.append("   entityname, ")
					.append("   columnname, ")
					.append("   changed, ")
					.append("   ").append(viewColumnCfgID++)
					.append(" FROM  maxattributecfg where objectname  = 'WORKORDER' ")
					.append(" AND  ")
					.append(" attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' ")
					.append(" , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str);

			list.add(buf.toString());
		}
		rs.close();
		if( dbIn == 2 && !list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		
		//maxviewcolumn insert statements: Case 3
		rs = st.executeQuery("select maxattributeid"
				+ " FROM  maxattribute where objectname  = 'WORKORDER' "
				+ " AND"
				+ " attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' "
				+ " , 'PLUSTPOS'  , 'PLUSTREASON'  )");
		// The WORELEASE pass is the last user of viewColumnID, so the largest maxviewcolumnid
		// after this step comes from here.
		while(rs.next()){
			str = "'" + rs.getString(1).toUpperCase() + "'";
			buf = new StringBuffer();
			buf.append("INSERT INTO  maxviewcolumn ").append("     ( viewname , ")
					.append("   viewcolumnname , ")
					.append("   samestorageas , ")
					.append("   tablename , ")
					.append("   tablecolumnname , ")
					.append("   maxviewcolumnid")
					.append(" ) ")
					.append(" SELECT ")
					.append("   'WORELEASE', ")
					.append("   columnname, ")
					.append("   null, ")
					.append("   entityname, ")
					.append("   columnname, ")
					.append("   ").append(viewColumnID++)
					.append(" FROM  maxattribute where objectname  = 'WORKORDER' ")
					.append(" AND   ")
					.append(" attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' ")
					.append(" , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str);

			list.add(buf.toString());
		}
		rs.close();
		if( dbIn == 2 && !list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// The WORELEASE rows for maxviewcolumncfg take the last run of viewColumnCfgID values,
		// after the WOACTIVITY and WOCHANGE cfg passes.
		rs = st.executeQuery("select maxattributeid"
				+ " FROM  maxattributecfg where objectname  = 'WORKORDER' "
				+ " AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' "
				+ " , 'PLUSTPOS'  , 'PLUSTREASON'  )");
		while(rs.next()){
			str = "'" + rs.getString(1).toUpperCase() + "'";
			buf = new StringBuffer();
			buf.append("INSERT INTO  maxviewcolumncfg ").append("     ( viewname , ")
					.append("   viewcolumnname , ")
					.append("   samestorageas , ")
					.append("   tablename , ")
					.append("   tablecolumnname , ")
					.append("   changed , ")
					.append("   maxviewcolumnid")
					.append(" ) ")
					.append(" SELECT ")
					.append("   'WORELEASE', ")
					.append("   columnname, ")
					.append("   null, ")
					.append("   entityname, ")
					.append("   columnname, ")
					.append("   changed, ")
					.append("   ").append(viewColumnCfgID++)
					.append(" FROM  maxattributecfg where objectname  = 'WORKORDER' ")
					.append(" AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE' ")
					.append(" , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str);

			list.add(buf.toString());
		}
		rs.close();
		if( dbIn == 2 && !list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}		
			

		}catch(Exception e){
			e.printStackTrace(System.out);
			throw e;
		}

		
		// These updates are queued only after all six insert passes have run, so the MAXVIEWCOLUMN
		// and MAXVIEWCOLUMNCFG entries pick up the ids just inserted. Each update sets maxreserved
		// to the current maximum id of its table, on the maxsequence row that matches both tbname
		// and name.
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxmenuid) from maxmenu) " +
				"where tbname='MAXMENU' and name='MAXMENUID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(applicationauthid) from applicationauth) " +
				"where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(sigoptionid) from sigoption) " +
				"where tbname='SIGOPTION' and name='SIGOPTIONID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(appdoctypeid) from appdoctype) " +
				"where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxappsid) from maxapps) " +
				"where tbname='MAXAPPS' and name='MAXAPPSID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxgroupid) from maxgroup) " +
				"where tbname='MAXGROUP' and name='MAXGROUPID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxattributeid) from maxattribute) " +
				"where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		// The cfg entries (MAXATTRIBUTECFG, MAXOBJECTCFG, MAXVIEWCOLUMNCFG) read their maxima from
		// the cfg tables. They share the name value with their non-cfg entries, so only tbname
		// tells the two rows apart.
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxattributeid) from maxattributecfg) " +
				"where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		// isnull turns the NULL maximum of an empty table into 0 here and for SITE, CLASSSPEC and
		// PROPERTYDEFAULT. The other updates store whatever max returns, which is NULL for an
		// empty table.
		list.add("update maxsequence set " +
				"maxreserved=(select isnull(max(organizationid),0) from organization) " +
				"where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxobjectid) from maxobject) " +
				"where tbname='MAXOBJECT' and name='MAXOBJECTID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxobjectid) from maxobjectcfg) " +
				"where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(contractdefaultid) from contractdefault) " +
				"where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(propertyassocid) from propertyassoc) " +
				"where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(synonymdomainid) from synonymdomain) " +
				"where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
		list.add("update maxsequence set " +
				"maxreserved=(select isnull(max(siteuid),0) from site) " +
				"where tbname='SITE' and name='SITEUID'");
		list.add("update maxsequence set " +
				"maxreserved=(select isnull(max(classspecid),0) from classspec) " +
				"where tbname='CLASSSPEC' and name='CLASSSPECID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxvarsid) from maxvars) " +
				"where tbname='MAXVARS' and name='MAXVARSID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(autokeyid) from autokey) " +
				"where tbname='AUTOKEY' and name='AUTOKEYID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) " +
				"where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
		list.add("update maxsequence set " +
				"maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) " +
				"where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
		list.add("update maxsequence set " +
				"maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) " +
				"where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

		// All twenty-one maxsequence updates go to executeSql in a single batch.
		if(dbIn == 2 && !list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
			} finally {
				// The Statement is closed here whether the passes finish or throw, after each pass
				// has already closed its own result set on the normal path.
				st.close();
			}
	}
		
	
	

}
}
