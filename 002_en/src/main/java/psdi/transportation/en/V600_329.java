/*
 * Upgrade step with two parts, run in this order. First it grants option 'PLUSTLOCKIT' of
 * application 'PLUSTCMP' to each group that already has 'READ' on that application. Then it adds
 * an 'ACT' work type of class 'WORKORDER' to each organization that lacks one. Each part builds
 * per-row INSERT ... SELECT statements in the SQL form chosen by the template's dbIn and runs them
 * as its own batch through executeSql. Where dbIn is 2, ids come from local counters seeded from
 * the current table maxima. In that case a final batch resets every maxsequence reservation,
 * including WORKTYPE, to the largest stored id.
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

public class V600_329
extends AutoUpgradeTemplate
implements UpgConstants
{
	
    public V600_329(Connection connection)
    throws Exception
    {
        super(connection);
    }

    public V600_329(Connection connection, PrintStream printstream)
    throws Exception
    {
        super(connection, printstream);
    }
    
    public V600_329(Connection connection, HashMap hashmap, PrintStream printstream)
    throws Exception
    {
        super(connection, hashmap, printstream);
    }
    
    /**
     * Only records the script name with the template.
     */
    protected void init()
    throws Exception
    {
        scriptFileName = "V600_329";
    }
    
    protected void process()
    throws Exception
    {
        // authid and worktypeid are used only by the dbIn 2 branches. The other branches get ids
        // from the database sequences.
        int authid = 0;

        int worktypeid = 0;
        
        Statement stmt = con.createStatement();
        try
        {

        ResultSet rset = null;

        ArrayList execSQL = new ArrayList();

        rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        // max() returns one row even on an empty table. NULL reads as 0 through getInt, so each
        // counter then starts at 1.
        rset.next();
        authid = rset.getInt(1) + 1;
        rset.close();
        // Read before any worktype insert, so the counter reflects the table as it was before this
        // step.
        rset = stmt.executeQuery("select max(worktypeid) from worktype");
        rset.next();
        worktypeid = rset.getInt(1) + 1;
        rset.close();
        
        // Lists each group holding READ on PLUSTCMP. The INSERTs repeat this EXISTS test and add a
        // maxgroupid filter, so each one copies exactly that group's name.
        rset = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists \t( " +               " \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTCMP' \t)");
        while(rset.next())
        {
        	// DB2 (dbIn 3) compares maxgroupid unquoted, the other databases quote it
        	String maxgroupid = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
        	// A dbIn outside 1 to 3 queues nothing here or in the worktype loop, and both batches
        	// are then skipped.
        	if( (dbIn == 2) )
        	{   
                // ++authid makes the first explicit id the old maximum plus 2. For example, max 40
                // leaves authid at 41, and the groups get 42, 43 and so on.
                execSQL.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ," +
                		"    applicationauthid )  " +
                		"SELECT    'PLUSTCMP',    'PLUSTLOCKIT',    groupname,    "+(++ authid)+
                		" FROM  maxgroup where   exists \t( " +                " \tSELECT *" +
                		" \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname" +
                		" \t AND\tapplicationauth.optionname  = 'READ' \t AND\t" +
                		"applicationauth.app  = 'PLUSTCMP' \t) and " +
                		"maxgroupid = "+maxgroupid);
        	}
        	else if( (dbIn == 1) )
        	{
                // Ids here come from applicationauthseq.nextval, and authid stays unused.
                execSQL.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ," +
                		"    applicationauthid )  " +
                		"SELECT    'PLUSTCMP',    'PLUSTLOCKIT',    groupname,    applicationauthseq.nextval" +
                		" FROM  maxgroup where   exists \t( " +                " \tSELECT *" +
                		" \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname" +
                		" \t AND\tapplicationauth.optionname  = 'READ' \t AND\t" +
                		"applicationauth.app  = 'PLUSTCMP' \t) and " +
                		"maxgroupid = "+maxgroupid);
        	}
        	else if(dbIn ==3)
        	{
                // The NEXTVAL FOR APPLICATIONAUTHSEQ form gives the id, so authid stays unused.
                execSQL.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ," +
                		"    applicationauthid )  " +
                		"SELECT    'PLUSTCMP',    'PLUSTLOCKIT',    groupname,    NEXTVAL FOR APPLICATIONAUTHSEQ" +
                		" FROM  maxgroup where   exists \t( " +                " \tSELECT *" +
                		" \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname" +
                		" \t AND\tapplicationauth.optionname  = 'READ' \t AND\t" +
                		"applicationauth.app  = 'PLUSTCMP' \t) and " +
                		"maxgroupid = "+maxgroupid);
        	}

        }
        
        // Grants are flushed before the worktype query reuses stmt and execSQL. execSQL is cleared
        // after running, so the grant statements are not executed a second time with the
        // worktypes.
        rset.close();
        if(!execSQL.isEmpty())
        {
            executeSql(execSQL);
            execSQL.clear();
        }

        // An organization is chosen when no worktype row has worktype 'ACT' and woclass
        // 'WORKORDER' for its orgid. An organization that already has one is left alone, so
        // running the step again adds nothing.
        rset = stmt.executeQuery("select organizationid FROM  organization where orgid not in (select orgid from worktype where worktype = 'ACT' and woclass = 'WORKORDER')");
        while(rset.next())
        {
        	// organizationid is quoted for dbIn 1 and 2 and left bare for dbIn 3, the same rule as
        	// for maxgroupid above.
        	String orgid = (dbIn == 3 ? "" : "'") + rset.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
        	if( (dbIn == 2) )
        	{   
                // The work type copies orgid from the matched organization row. promptfail and
                // promptdown are 0, and type is 'NONE'. ++worktypeid gives the first new row the
                // old maximum plus 2. For example, max 7 gives ids 9, 10 and so on.
                execSQL.add("INSERT INTO  worktype      ( worktype ,    wtypedesc ,    promptfail ,    " +
                		"promptdown ,    orgid ,    woclass ,    worktypeid ,    type )  " +
                		"SELECT    'ACT',    'Activity',    0,    0,    " +
                		"orgid,    'WORKORDER',    "+(++ worktypeid)+
                		",    'NONE' FROM  organization where " +
                		"organizationid = "+orgid);
        	}
        	else if( (dbIn == 1) )
        	{
                // worktypeseq.nextval supplies the id, so worktypeid is not advanced.
                execSQL.add("INSERT INTO  worktype      ( worktype ,    wtypedesc ,    promptfail ,    " +
                		"promptdown ,    orgid ,    woclass ,    worktypeid ,    type )  " +
                		"SELECT    'ACT',    'Activity',    0,    0,    " +
                		"orgid,    'WORKORDER',    worktypeseq.nextval" +
                		",    'NONE' FROM  organization where " +
                		"organizationid = "+orgid);
        	}
        	else if(dbIn ==3)
        	{
                // NEXTVAL FOR WORKTYPESEQ supplies the id, so worktypeid is not advanced.
                execSQL.add("INSERT INTO  worktype      ( worktype ,    wtypedesc ,    promptfail ,    " +
                		"promptdown ,    orgid ,    woclass ,    worktypeid ,    type )  " +
                		"SELECT    'ACT',    'Activity',    0,    0,    " +
                		"orgid,    'WORKORDER',    NEXTVAL FOR WORKTYPESEQ" +
                		",    'NONE' FROM  organization where " +
                		"organizationid = "+orgid);
        	}
        }
        
        // Runs the worktype batch once the organization cursor is closed. It is skipped when every
        // organization already has the work type.
        rset.close();
        if(!execSQL.isEmpty())
        {
            executeSql(execSQL);
            execSQL.clear();
        }
        
        
        // Only this dialect inserted explicit ids, so maxsequence is realigned only here. Each
        // update sets maxreserved to its table's current maximum, and WORKTYPE is included because
        // this step added rows there.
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
            // isnull(...,0) stores 0 for an empty table. The updates without it store NULL in that
            // case.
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
            // Covers the worktype rows inserted above. An empty worktype table stores 0.
            execSQL.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            
            if(!execSQL.isEmpty())
            {
                executeSql(execSQL);
                execSQL.clear();
            }
        }
        }
        finally
        {
            // The finally block closes the statement whether the step finishes or throws.
            stmt.close();
        }
    }
   
}
