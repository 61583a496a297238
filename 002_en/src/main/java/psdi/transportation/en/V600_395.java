/*
 * Grants option PLUSTVITW of application PLUSTINV to each security group that already holds READ
 * on PLUSTINV, by inserting rows into applicationauth, and then writes an id high-water mark into
 * maxsequence. process first reads the highest existing applicationauthid and then lists the
 * qualifying maxgroupid values. For each group it builds one INSERT ... SELECT in the form chosen
 * by the inherited dbIn flag. All inserts go to the inherited executeSql together, and the
 * maxsequence update is sent after them.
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

public class V600_395 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_395(Connection con) throws Exception
    {
        super(con);
    }

    public V600_395(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V600_395(Connection con, HashMap params, PrintStream ps) throws Exception
    {
        super(con, params, ps);
    }

    protected void init() throws Exception
    {
        // Gives the inherited upgrade template this script's name, which matches the class name.
        scriptFileName = "V600_395";
    }

    protected void process() throws Exception
    {
        int applicationauthid = 0;
        // The one Statement serves both queries, and the finally block closes it even when a query
        // or executeSql throws.
        Statement st = con.createStatement();
        try
        {

        ResultSet rs = null;
        ArrayList list = new ArrayList();

        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // On an empty table max() returns SQL NULL, which getInt reads as 0, so the counter starts
        // at 1. Otherwise it starts one above the highest id; for example, a maximum of 10 gives
        // 11.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();
        String sql = "select maxgroupid FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSTINV' 	)";

        rs = st.executeQuery(sql);
        while(rs.next())
        {
            // DB2 (dbIn == 3) compares the group id unquoted
            String str = (dbIn != 3 ? "'" : "") +rs.getString(1).toUpperCase()+ (dbIn != 3 ? "'" : "");
            // Only dbIn values 1, 2 and 3 add an INSERT. Any other value leaves the list empty, so
            // only the maxsequence update runs.
            if(dbIn == 2)
            {

                // Here the ids are literals taken from the counter. Because of the pre-increment,
                // a starting value of 11 gives the groups 12, 13 and so on, and the counter ends
                // on the last id used. The repeated exists clause means a row is added only if the
                // group still holds READ when the insert runs.
                list.add("INSERT INTO  applicationauth  " +
"    ( app ,  " +
"  optionname ,  " +
"  groupname ,  " +
"  applicationauthid )  " +
"SELECT  " +
"  'PLUSTINV',  " +
"  'PLUSTVITW',  " +
"  groupname,  " +
"  " + ++applicationauthid + " FROM  " +
"maxgroup where   exists 	(  	" +
"SELECT * 	" +
"FROM  applicationauth  	" +
"WHERE	 applicationauth.groupname  = maxgroup.groupname 	 " +
"AND	applicationauth.optionname  = 'READ' 	 " +
"AND	applicationauth.app  = 'PLUSTINV' 	" +
") and maxgroupid = " + str);

            } else
            if(dbIn == 1)
                list.add("INSERT INTO  applicationauth  " +
"    ( app ,  " +
"  optionname ,  " +
"  groupname ,  " +
"  applicationauthid )  " +
"SELECT  " +
"  'PLUSTINV',  " +
"  'PLUSTVITW',  " +
"  groupname,  " +
"  applicationauthseq.nextval " +
"FROM  " +
"maxgroup where   exists 	(  	" +
"SELECT * 	" +
"FROM  applicationauth  	" +
"WHERE	 applicationauth.groupname  = maxgroup.groupname 	 " +
"AND	applicationauth.optionname  = 'READ' 	 " +
"AND	applicationauth.app  = 'PLUSTINV' 	" +
") and maxgroupid = " + str);
            else
            if(dbIn == 3)
            {
                // With dbIn 3, as with dbIn 1, the database sequence supplies the id, so the local
                // counter keeps its starting value.
                list.add("INSERT INTO  applicationauth  " +
"    ( app ,  " +
"  optionname ,  " +
"  groupname ,  " +
"  applicationauthid )  " +
"SELECT  " +
"  'PLUSTINV',  " +
"  'PLUSTVITW',  " +
"  groupname,  " +
"  NEXTVAL FOR APPLICATIONAUTHSEQ " +
"FROM  " +
"maxgroup where   exists 	(  	" +
"SELECT * 	" +
"FROM  applicationauth  	" +
"WHERE	 applicationauth.groupname  = maxgroup.groupname 	 " +
"AND	applicationauth.optionname  = 'READ' 	 " +
"AND	applicationauth.app  = 'PLUSTINV' 	" +
") and maxgroupid = " + str);

            }
        }
        rs.close();
        // executeSql is skipped when no group qualified.
        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }

        // maxreserved gets the counter's final value. With literal ids that is the last id
        // inserted (13 in the example). With no groups, or with sequence-generated ids, it stays
        // at maximum + 1 (11).
        list.add("update maxsequence set maxreserved=" + applicationauthid + " where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        }
        finally
        {
            st.close();
        }
    }
}
