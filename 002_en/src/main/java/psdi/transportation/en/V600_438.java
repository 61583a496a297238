/*
 * Upgrade step that sets the script name and two sameasNPcolumns pairs, and adds a PLUSTMETERWO
 * variable with value '0' to maxvars for each organization row. The siteid is null, or left out of
 * the column list for dbIn 3. process reads the highest maxvarsid and builds one INSERT ... SELECT
 * per organization in the SQL form chosen by dbIn. It runs these as one list, and for dbIn 2 it
 * then resets the MAXVARS counter in maxsequence.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_438 extends AutoUpgradeTemplateIS {

	public V600_438(Connection con) throws Exception {
		super(con);
	}

	public V600_438(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_438(Connection con, HashMap inputs, PrintStream out)
			throws Exception {
		super(con, inputs, out);
	}
	
	protected void init() throws Exception {
		scriptFileName = "V600_438";
		sameasNPcolumns = new String[][] {
				{"MAXVARINPUT","PLUSTMETERWO"},
				{"MAXVARINPUT","PLUSTMETERWOSTATUS"}
		};
	}

	protected void process() throws Exception {
        int maxvarsid=0;
    	Statement st= con.createStatement();
    	try {
        ResultSet rs = null;
        String str = null;
        String strSql;
        ArrayList list = new ArrayList();
        // Max plus one, or 1 on an empty table since getInt maps NULL to 0; only the dbIn 2 branch
        // uses it.
        rs = st.executeQuery("select max(maxvarsid) from maxvars");
        rs.next();
        maxvarsid = rs.getInt(1)+1;
        rs.close();
        
        // Any failure while building or running the inserts is printed to standard output and
        // rethrown, so the maxsequence update below does not run.
        try {
        
	        rs = st.executeQuery("select organizationid FROM  organization");
	        while(rs.next()){
	            // Unquoted for dbIn 3 and single-quoted otherwise, matching how organizationid is
	            // compared in the where clause.
	            str = (dbIn == 3 ?  "" : "'")+rs.getString(1).toUpperCase()+(dbIn == 3 ? "" : "'");
	
	            // Pre-increment: with a max of 40 the counter starts at 41 and the first
	            // organization gets 42.
	            if(dbIn == 2){
	            strSql = "INSERT INTO  maxvars " +
	                                "     ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid ) " +
	                                " SELECT" +
	                                "    'PLUSTMETERWO'," +
	                                "    '0'," +
	                                "    orgid," +
	                                "    null," +
	                                "    "+ ++maxvarsid+"" +
	                                " FROM  organization" +
	                                " where organizationid = "+str;
	            list.add(strSql);
	            }
	            // The id comes from maxvarsseq in the sequence.nextval form, so the counter is not
	            // used.
	            if(dbIn == 1){
	            strSql = "INSERT INTO  maxvars "+
	                                "     ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid ) " +
	                                " SELECT" +
	                                "    'PLUSTMETERWO'," +
	                                "    '0'," +
	                                "    orgid," +
	                                "    null," +
	                                "    maxvarsseq.nextval"+
	                                " FROM  organization" +
	                                " where organizationid = "+str;
	            list.add(strSql);
	            }
	            // NEXTVAL FOR form; siteid is left out of the column list instead of being set to
	            // null.
	            if(dbIn == 3){
	            strSql = "INSERT INTO  maxvars "+
	                                "     ( varname ,    varvalue ,    orgid ,    maxvarsid ) " +
	                                " SELECT" +
	                                "    'PLUSTMETERWO'," +
	                                "    '0'," +
	                                "    orgid," +
		                            "    nextval for maxvarsseq" +
	                                " FROM  organization" +
	                                " where organizationid = "+str;
	            list.add(strSql);
	            }
	        }
	        rs.close();
	
	        // With no organization rows the list is empty and no insert runs.
	        if(!list.isEmpty()){
	            executeSql(list);
	            list.clear();
	        }
        } catch (Exception e) {
        	e.printStackTrace(System.out);
        	throw e;
        }
        
        // isnull yields 0 if maxvars is empty; otherwise maxreserved becomes the highest id,
        // including the rows just inserted.
        if (dbIn == 2) {
      	  list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");       
      	  if(!list.isEmpty()){
      	   executeSql(list);
      	   list.clear();
      	  }
        }

    	} finally {
    		st.close();
    	}
	}

}
