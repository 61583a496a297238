/*
 * Upgrade step that adds two unique indexes and a set of text-search indexes, renumbers attributes
 * for ten objects, rebuilds PLUSTWOASSET, and gives the EDITMTRIMP option of PLUSTVEND to each
 * group that has READ on it. The index and text-search index lists are set up in init for the
 * inherited upgrade template. process calls super.process() first and then runs its own SQL
 * through executeSql. The dbIn value decides the SQL form. In the dbIn 2 case, a full-text
 * definition is dropped and new applicationauth ids come from a counter; dbIn 1 and 3 take ids
 * from applicationauthseq.
 */
package psdi.transportation.en;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
* Main script class for Data Model upgrade
*/
@SuppressWarnings({"unchecked"})
public class V600_484 extends AutoUpgradeTemplateIS
{

public V600_484(java.sql.Connection con) throws Exception
{
	super(con);
}

public V600_484(java.sql.Connection con, java.io.PrintStream ps) throws Exception
{
	super(con, ps);
}

public V600_484(java.sql.Connection con, java.util.HashMap params, java.io.PrintStream ps) throws Exception
{
	super(con, params, ps);
}

protected void init() throws Exception
{
	super.init();

	scriptFileName = "V600_484";
    newUniqueIndexArray = new String[][][] {
    		{{"PLUSTMPMREL"},{"2"},{"PMNUM", "RELPM"}},
    		{{"PLUSTPMREL"},{"2"},{"RELPM", "PMNUM", "SITEID"}}
    		};
	// Only the dbIn 2 branch lists plustwoasset here; it is the same branch in process that drops
	// the plustwoasset full-text definition before the table is rebuilt.
	if(dbIn == 2)
    {
        newTextSearchIndexArray = new String [][] {
                                      {"PLUSTASSETALIAS", "DESCRIPTION","3"},
                                      {"plustlicense", "description","2"},
                                      {"plustwoasset", "description","2"}
                                      };
    }
    else
    {
        newTextSearchIndexArray = new String [][] {
                                      {"PLUSTASSETALIAS", "DESCRIPTION","3"},
                                      {"plustlicense", "description","2"}
                                      };
    }
} // end of init()

protected void process() throws Exception
{
	super.process();

    ArrayList arl = new ArrayList(); // data migration statements will be stored here

    // Renumber attributeno in MAXATTRIBUTE and MAXATTRIBUTECFG for these objects
    arl.addAll(fixAttributeNoSequence("ASSETCUST"));
    arl.addAll(fixAttributeNoSequence("CONTLINEASSET"));
    arl.addAll(fixAttributeNoSequence("PLUSTASSETALIAS"));
    arl.addAll(fixAttributeNoSequence("PLUSTASSETCHARGE"));
    arl.addAll(fixAttributeNoSequence("PLUSTASSETCHRON"));
    arl.addAll(fixAttributeNoSequence("PLUSTCHRONOPTION"));
    arl.addAll(fixAttributeNoSequence("PLUSTLICENSE"));
    arl.addAll(fixAttributeNoSequence("PLUSTPMHIST"));
    arl.addAll(fixAttributeNoSequence("PLUSTRECNREP"));
    arl.addAll(fixAttributeNoSequence("PLUSTUPDATELIC"));

    executeSql(arl);

	if(dbIn == 2)
	{
		//commit before rebuilding indexes
		executeSql("commit");
        executeSql("commit transaction");
		// Runs between commits so the drop is not inside an open transaction, and runs before the
		// rebuildTable call on PLUSTWOASSET below.
		executeSql("sp_fulltext_table 'plustwoasset', 'drop'");
		executeSql("commit");
	}
    // Runs for every dbIn value, not only after the drop above.
    rebuildTable("PLUSTWOASSET");

    // Grant EDITMTRIMP in PLUSTVEND to every group that has READ access to PLUSTVEND
	int applicationauthid = 0;
	Statement st = con.createStatement();
	ResultSet rs = null;
    rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // The counter starts one above the current maximum, and the insert below uses
    // ++applicationauthid, so the first new row gets max+2. For example, a max of 100 gives 102,
    // then 103. On an empty table max is NULL, getInt returns 0, and numbering starts at 2.
    applicationauthid = rs.getInt(1) + 1;
    rs.close();
    // Each group that already has READ on PLUSTVEND gets its own insert. That insert repeats the
    // same EXISTS test but is limited to the group's maxgroupid, so it adds at most one row.
    rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
    while (rs.next())
	{
        String groupId = rs.getString(1).toUpperCase();
        // Only dbIn 1, 2 and 3 build an insert; any other value adds nothing for the group.
        if (dbIn == 2)
		{
			arl.add(new StringBuffer()
            .append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITMTRIMP',    groupname,    ")
            .append(++applicationauthid)
            .append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ")
            .append(groupId)
            .toString());
        } else if (dbIn == 1)
        {
            arl.add(new StringBuffer()
            .append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITMTRIMP',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ")
            .append(groupId)
            .toString());
        } else if (dbIn == 3)
        {
            arl.add(new StringBuffer()
            .append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'EDITMTRIMP',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = ")
            .append(groupId)
            .toString());
        }
    }
    rs.close();
    if (!arl.isEmpty())
	{
        executeSql(arl);
    	arl.clear();
    }

    if (dbIn == 2)
	{
		// Raises maxreserved for APPLICATIONAUTHID to the highest id now in the table, or 0 if the
		// table is empty, because in this branch the new ids came from the local counter and not
		// from a database sequence.
		arl.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	    if (!arl.isEmpty())
		{
	        executeSql(arl);
	    	arl.clear();
	    }
    }
} // end of process()

// Collects the renumbering updates for one object from maxattribute first and then
// maxattributecfg; it only builds SQL and changes no data itself.
private ArrayList fixAttributeNoSequence(String objectname) throws SQLException
{
    ArrayList arl = new ArrayList();

    arl.addAll( checkMetadata("maxattribute", objectname) );
    arl.addAll( checkMetadata("maxattributecfg", objectname) );

    return arl;
}

// Reads the object's rows ordered by attributeno and compares each number with the row's position
// counted from 1, adding an update only where they differ. Example: numbers 1, 2, 5, 6 give
// updates setting 5 to 3 and 6 to 4. Numbers 1, 1, 2 give updates setting the second 1 to 2 and
// the 2 to 3. No rows gives an empty list.
private ArrayList checkMetadata(String metaTable, String objectname) throws SQLException
{
    ArrayList arl = new ArrayList();
    Statement st = null;

	try
	{
		st = con.createStatement();
		ResultSet rs = st.executeQuery(new StringBuffer()
			.append("select attributename, attributeno from ")
			.append(metaTable)
			.append(" where objectname = '")
			.append(objectname)
			.append("' order by attributeno")
			.toString());
		int count = 1;
		while(rs.next())
		{
			if (rs.getInt(2)!=count)
			{
				arl.add(new StringBuffer()
					.append("update ")
					.append(metaTable)
					.append(" set attributeno = ")
					.append(count)
					.append(" where objectname = '")
					.append(objectname)
					.append("' and attributename = '")
					.append(rs.getString(1))
					.append("'")
					.toString());
			}
			count+=1;
		}
	}
	finally
	{
		// Closing the statement also closes the result set opened from it.
		if (st != null)
			st.close();
	}

    return arl;
}

} // end of V600_484
