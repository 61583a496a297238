/*
 * Grants option 'DWOHIERARC' of application 'PLUSTCMP' to every security group that already has
 * 'READ' on that application, then, for dbIn 2 only, resets the maxsequence reservations to the
 * largest ids now stored. The inherited template supplies the connection con, the dialect code
 * dbIn and executeSql. init only names the script, and process does the work. process reads the
 * current top applicationauthid, walks the qualifying groups and builds one INSERT ... SELECT per
 * group in the SQL form that dbIn selects. It runs them as one batch, then runs the maxsequence
 * updates as a second batch.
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

public class V600_328
extends AutoUpgradeTemplate
implements UpgConstants
{
	
    public V600_328(Connection connection)
    throws Exception
    {
        super(connection);
    }

    public V600_328(Connection connection, PrintStream printstream)
    throws Exception
    {
        super(connection, printstream);
    }
    
    public V600_328(Connection connection, HashMap hashmap, PrintStream printstream)
    throws Exception
    {
        super(connection, hashmap, printstream);
    }
    
    /**
     * Sets only the script name kept by the template; this step needs no other setup.
     */
    protected void init()
    throws Exception
    {
        scriptFileName = "V600_328";
    }
    
    protected void process()
    throws Exception
    {
        // This counter supplies explicit ids only in the dbIn 2 branch. The other branches take
        // ids from a database sequence and ignore it.
        int authid = 0;

        Statement stmt = con.createStatement();
        try
        {

        ResultSet rset = null;

        ArrayList execSQL = new ArrayList();

        rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        // max() always returns exactly one row, so next() is not checked. On an empty
        // applicationauth the value is SQL NULL, getInt gives 0, and authid starts at 1.
        rset.next();
        authid = rset.getInt(1) + 1;
        rset.close();
        // Picks each group that holds READ on PLUSTCMP. The same EXISTS test is repeated inside
        // every INSERT below, so a group is granted only if it still qualifies when the batch
        // runs.
        rset = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists \t( " +               " \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTCMP' \t)");
        while(rset.next())
        {
        	// DB2 (dbIn 3) compares maxgroupid unquoted, the other databases quote it
        	String maxgroupid = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
        	// A dbIn value other than 1, 2 or 3 matches no branch. Nothing is queued, and the
        	// empty-batch check below then skips execution.
        	if( (dbIn == 2) )
        	{   
                // Pre-increment means the first explicit id is the old maximum plus 2. For
                // example, max 40 gives authid 41, then ids 42, 43 and so on, one per group. The
                // maxgroupid filter limits each SELECT to that single group's row.
                execSQL.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ," +
                		"    applicationauthid )  " +
                		"SELECT    'PLUSTCMP',    'DWOHIERARC',    groupname,    "+(++ authid)+
                		" FROM  maxgroup where   exists \t( " +                " \tSELECT *" +
                		" \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname" +
                		" \t AND\tapplicationauth.optionname  = 'READ' \t AND\t" +
                		"applicationauth.app  = 'PLUSTCMP' \t) and " +
                		"maxgroupid = "+maxgroupid);
        	}
        	else if( (dbIn == 1) )
        	{
                // Ids come from applicationauthseq in the seq.nextval form, so authid is never
                // advanced in this branch.
                execSQL.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ," +
                		"    applicationauthid )  " +
                		"SELECT    'PLUSTCMP',    'DWOHIERARC',    groupname,    applicationauthseq.nextval" +
                		" FROM  maxgroup where   exists \t( " +                " \tSELECT *" +
                		" \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname" +
                		" \t AND\tapplicationauth.optionname  = 'READ' \t AND\t" +
                		"applicationauth.app  = 'PLUSTCMP' \t) and " +
                		"maxgroupid = "+maxgroupid);
        	}
        	else if(dbIn ==3)
        	{
                // Same insert, but it draws ids through the NEXTVAL FOR form of the sequence.
                execSQL.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ," +
                		"    applicationauthid )  " +
                		"SELECT    'PLUSTCMP',    'DWOHIERARC',    groupname,    NEXTVAL FOR APPLICATIONAUTHSEQ" +
                		" FROM  maxgroup where   exists \t( " +                " \tSELECT *" +
                		" \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname" +
                		" \t AND\tapplicationauth.optionname  = 'READ' \t AND\t" +
                		"applicationauth.app  = 'PLUSTCMP' \t) and " +
                		"maxgroupid = "+maxgroupid);
        	}

        }
        // The batch is executed only after the group cursor is closed. It is skipped entirely when
        // no group holds READ.
        rset.close();
        if(!execSQL.isEmpty())
        {
            executeSql(execSQL);
            execSQL.clear();
        }
        // Only the dbIn 2 branch writes ids itself rather than from a sequence. The maxsequence
        // rows are therefore realigned only here, each one getting the current maximum id of its
        // own table and column.
        if(dbIn == 2)
        {
            execSQL.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            execSQL.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            execSQL.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            execSQL.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(...,0) stores 0 when the table is empty. The updates without it would store
            // NULL for an empty table.
            execSQL.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            execSQL.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            execSQL.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            execSQL.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            execSQL.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            execSQL.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            execSQL.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            execSQL.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            execSQL.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            
            if(!execSQL.isEmpty())
            {
                executeSql(execSQL);
                execSQL.clear();
            }
        }
        }
        finally
        {
            // Closing in finally releases the statement even when a query or a batch throws.
            stmt.close();
        }
    }
   
}
