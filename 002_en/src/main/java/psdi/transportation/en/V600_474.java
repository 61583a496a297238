/*
 * Adds view columns for PLUSTALIASVIEW to maxviewcolumn, one for each persistent attribute of the
 * PLUSTASSETALIAS object, as an upgrade step built on AutoUpgradeTemplate. process first reads one
 * past the highest id of a series of tables. It then runs five query-and-insert passes over
 * maxattribute. Each pass builds INSERT ... SELECT statements in a shared list, runs them through
 * executeSql and clears the list. The SQL shape depends on the inherited dbIn value: 1 and 3 draw
 * ids from the maxviewcolumnseq sequence in two different syntaxes, while 2 numbers rows from a
 * local counter and afterwards rewrites maxsequence.maxreserved for a list of tables. One
 * Statement serves every query and is closed in a finally block.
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

/**
 * Declares no fields of its own. con, dbIn, scriptFileName and executeSql come from its
 * supertypes, and the work is split between init and process.
 */
public class V600_474 extends AutoUpgradeTemplate
    implements UpgConstants
{
    /**
     * Passes the connection unchanged to the matching base constructor; the next two forms also
     * forward a print stream and a map.
     */
    public V600_474(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_474(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_474(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Sets the inherited script name to the class name as a literal string, so renaming the
        // class does not change it.
        scriptFileName = "V600_474";
    }

    protected void process()
        throws Exception
    {
        // Each counter below becomes one more than the largest id in its table. maxviewcolumnid is
        // read again later as the starting point for explicit numbering when dbIn is 2.
        int applicationauthid = 0;
        int maxmenuid = 0;
        int sigoptionid = 0;
        int appdoctypeid = 0;
        int maxappsid = 0;
        int maxgroupid = 0;
        int maxattributeid = 0;
        int maxattributecfgid = 0;
        int organizationid = 0;
        int maxobjectid = 0;
        int maxobjectcfgid = 0;
        int contractdefaultid = 0;
        int propertyassocid = 0;
        int synonymdomainid = 0;
        int siteuid = 0;
        int classspecid = 0;
        int maxvarsid = 0;
        int autokeyid = 0;
        int maxviewcolumnid = 0;
        int maxviewcolumncfgid = 0;
        int propertydefaultid = 0;
        int worktypeid = 0;
        // One Statement is reused for every query. Under JDBC, executing a new query on a
        // Statement closes its previous ResultSet, so each result is read to the end and closed
        // before the next executeQuery.
        Statement statement = con.createStatement();
        try
        {
        ResultSet resultset = null;
        // Shared buffer of SQL text. It is cleared after every flush so that a later executeSql
        // call does not run the earlier statements a second time.
        ArrayList arraylist = new ArrayList();
        // Next free id of each table
        resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
        resultset.next();
        // On an empty table max() yields SQL NULL, which getInt reports as 0, so the counter
        // becomes 1. A table whose highest id is 57 gives 58.
        applicationauthid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxmenuid) from maxmenu");
        resultset.next();
        maxmenuid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(sigoptionid) from sigoption");
        resultset.next();
        sigoptionid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(appdoctypeid) from appdoctype");
        resultset.next();
        appdoctypeid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxappsid) from maxapps");
        resultset.next();
        maxappsid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxgroupid) from maxgroup");
        resultset.next();
        maxgroupid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxattributeid) from maxattribute");
        resultset.next();
        maxattributeid = resultset.getInt(1) + 1;
        resultset.close();
        // The cfg tables here and below keep the id column name of their base table, so
        // maxattributecfg is read through maxattributeid.
        resultset = statement.executeQuery("select max(maxattributeid) from maxattributecfg");
        resultset.next();
        maxattributecfgid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(organizationid) from organization");
        resultset.next();
        organizationid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxobjectid) from maxobject");
        resultset.next();
        maxobjectid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxobjectid) from maxobjectcfg");
        resultset.next();
        maxobjectcfgid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(contractdefaultid) from contractdefault");
        resultset.next();
        contractdefaultid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(propertyassocid) from propertyassoc");
        resultset.next();
        propertyassocid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(synonymdomainid) from synonymdomain");
        resultset.next();
        synonymdomainid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(siteuid) from site");
        resultset.next();
        siteuid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(classspecid) from classspec");
        resultset.next();
        classspecid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxvarsid) from maxvars");
        resultset.next();
        maxvarsid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(autokeyid) from autokey");
        resultset.next();
        autokeyid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
        resultset.next();
        maxviewcolumnid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
        resultset.next();
        maxviewcolumncfgid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(propertydefaultid) from propertydefault");
        resultset.next();
        propertydefaultid = resultset.getInt(1) + 1;
        resultset.close();
        resultset = statement.executeQuery("select max(worktypeid) from worktype");
        resultset.next();
        worktypeid = resultset.getInt(1) + 1;
        resultset.close();
        // dbIn 2 numbers view columns explicitly, 1 and 3 use the maxviewcolumnseq sequence
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'   )");
        while(resultset.next()) 
        {
            // The id is read as text and spliced straight into the SQL below. toUpperCase leaves
            // digits unchanged, and a NULL id would make getString return null and throw
            // NullPointerException here.
            String attributeId = resultset.getString(1).toUpperCase();
            // Each INSERT repeats the query's filter and adds the one maxattributeid, so it copies
            // exactly that attribute's row. attributename becomes the view column name, entityname
            // the table and columnname the table column. The explicit id is the counter after
            // increment: if the highest existing id is 120, the counter starts at 121, the first
            // row gets 122 and the next 123.
            if(dbIn == 2)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    entityname,    columnname,    ").append(++maxviewcolumnid).append("  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            // Here the id comes from the sequence with the seq.nextval syntax when the row is
            // inserted, and the local counter stays as it was.
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    entityname,    columnname,    maxviewcolumnseq.nextval  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
                continue;
            }
            // Uses the "nextval for seq" syntax, leaves samestorageas out of the column list and
            // compares persistent with a number rather than the string '1'. For any dbIn other
            // than 1, 2 or 3 nothing is added, so the list stays empty and the flush below is
            // skipped.
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    entityname,    columnname,    nextval for maxviewcolumnseq  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD' , 'ALIAS' ) and maxattributeid = ").append(attributeId).toString());
        }
        // The ResultSet is closed before the batch runs, so that the statements run while no
        // result is open on the shared Statement.
        resultset.close();
        if(!arraylist.isEmpty())
        {
            // Runs the batch for this pass before the next query, so these rows already exist when
            // the later passes start.
            executeSql(arraylist);
            arraylist.clear();
        }
        // Second pass: the ASSETNUM attribute becomes a view column named ASSETNUM1, keeping its
        // source entity and column. The counter carries on from the first pass, so explicit ids
        // stay distinct across all five passes.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = 1");
        while(resultset.next()) 
        {
            String assetnumAttributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                // Same per-row shape as the first pass, but the view column name is the fixed
                // literal, so more than one matching attribute row would give duplicate names.
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ASSETNUM1',    null,    entityname,    columnname,    ").append(++maxviewcolumnid).append("  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = '1' and maxattributeid = ").append(assetnumAttributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ASSETNUM1',    null,    entityname,    columnname,    maxviewcolumnseq.nextval  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = '1' and maxattributeid = ").append(assetnumAttributeId).toString());
                continue;
            }
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ASSETNUM1',    entityname,    columnname,    nextval for maxviewcolumnseq  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ASSETNUM'  AND\tpersistent  = 1 and maxattributeid = ").append(assetnumAttributeId).toString());
        }
        // Closed and flushed in the same order as the first pass.
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Third pass: ORGID becomes ORGID1, with the same three dbIn branches and the same shared
        // counter.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = 1");
        while(resultset.next()) 
        {
            // Same text splicing and null behaviour as the first pass's id.
            String orgidAttributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ORGID1',    null,    entityname,    columnname,    ").append(++maxviewcolumnid).append("  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = '1' and maxattributeid = ").append(orgidAttributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ORGID1',    null,    entityname,    columnname,    maxviewcolumnseq.nextval  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = '1' and maxattributeid = ").append(orgidAttributeId).toString());
                continue;
            }
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'ORGID1',    entityname,    columnname,    nextval for maxviewcolumnseq  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'ORGID'  AND\tpersistent  = 1 and maxattributeid = ").append(orgidAttributeId).toString());
        }
        // Flushed before the SITEID query so that list contents never mix two passes.
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Fourth pass: SITEID becomes SITEID1.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = 1");
        while(resultset.next()) 
        {
            // Same text splicing and null behaviour as the first pass's id.
            String siteidAttributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'SITEID1',    null,    entityname,    columnname,    ").append(++maxviewcolumnid).append("  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = '1' and maxattributeid = ").append(siteidAttributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'SITEID1',    null,    entityname,    columnname,    maxviewcolumnseq.nextval  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = '1' and maxattributeid = ").append(siteidAttributeId).toString());
                continue;
            }
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'SITEID1',    entityname,    columnname,    nextval for maxviewcolumnseq  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'SITEID'  AND\tpersistent  = 1 and maxattributeid = ").append(siteidAttributeId).toString());
        }
        // Flushed before the LANGCODE query, keeping one pass per batch.
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Fifth pass: LANGCODE becomes LANGCODE1. It is the last insert pass before the sequence
        // bookkeeping.
        resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = 1");
        while(resultset.next()) 
        {
            // Same text splicing and null behaviour as the first pass's id.
            String langcodeAttributeId = resultset.getString(1).toUpperCase();
            if(dbIn == 2)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'LANGCODE1',    null,    entityname,    columnname,    ").append(++maxviewcolumnid).append("  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = '1' and maxattributeid = ").append(langcodeAttributeId).toString());
                continue;
            }
            if(dbIn == 1)
            {
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'LANGCODE1',    null,    entityname,    columnname,    maxviewcolumnseq.nextval  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = '1' and maxattributeid = ").append(langcodeAttributeId).toString());
                continue;
            }
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    'LANGCODE1',    entityname,    columnname,    nextval for maxviewcolumnseq  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tattributename  = 'LANGCODE'  AND\tpersistent  = 1 and maxattributeid = ").append(langcodeAttributeId).toString());
        }
        // Closed and flushed before the sequence bookkeeping, so that the max() values read there
        // include every row inserted above.
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Bring the reserved id counters in line with the current table contents
        if(dbIn == 2)
        {
            // Only for dbIn 2. Each maxsequence row, matched by table and column name, gets
            // maxreserved set to the current highest id in that table, and isnull turns an empty
            // table into 0. If the explicit counter reached 125, the MAXVIEWCOLUMN row gets 125. A
            // missing maxsequence row just means the update touches nothing.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The cfg rows are matched by their own tbname but use the base table's id column
            // name, so MAXATTRIBUTECFG is paired with MAXATTRIBUTEID.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            // This row picks up the explicit ids written by the dbIn 2 branches above, which
            // bypassed any sequence.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            // The list also covers CONTRACTTYPE, which is not among the tables read at the start
            // of this method.
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            if(!arraylist.isEmpty())
            {
                executeSql(arraylist);
                arraylist.clear();
            }
        }
        }
        finally
        {
            // Closing the Statement also closes any ResultSet still open on it, including one left
            // open when an exception leaves a pass partway through.
            statement.close();
        }
    }
}
