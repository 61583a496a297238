/*
 * Upgrade step that copies the attribute metadata of the PLUSTASSETALIAS object to a second object
 * name, PLUSTALIASVIEW, by duplicating its maxattribute rows. process() first reads the highest id
 * of a series of metadata tables. It then makes two passes over the PLUSTASSETALIAS attributes,
 * persistent first and non-persistent second, building one INSERT ... SELECT per attribute and
 * sending each pass as a batch through the inherited executeSql. The inherited dbIn field picks
 * the SQL dialect and how each new maxattributeid is produced. Only the dbIn 2 path then brings
 * the maxsequence table in line with the new table maximums.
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
 * Upgrade script run through the AutoUpgradeTemplate base. All work happens in process(), using
 * the inherited connection con and the inherited dbIn value.
 */
public class V600_470 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Hands the connection straight to the template base. The other two overloads differ only in
	 * also passing an output stream and a map to the base constructor.
	 */
	public V600_470(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_470(Connection connection, PrintStream printstream)
		throws Exception
	{
		super(connection, printstream);
	}

	public V600_470(Connection connection, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(connection, hashmap, printstream);
	}

	/**
	 * Records the script name in the inherited scriptFileName field, here spelled exactly as the
	 * class name.
	 */
	protected void init()
		throws Exception
	{
		scriptFileName = "V600_470";
	}

	protected void process()
		throws Exception
	{
		// One Statement serves every query in the method, and each result set is closed before the
		// next query reuses it. The finally block closes the statement whether or not a step
		// throws.
		Statement statement = con.createStatement();
		try
		{
		ResultSet resultset = null;
		// Holds the SQL text of one batch. It is cleared after each executeSql call, so the next
		// pass starts from an empty list.
		ArrayList arraylist = new ArrayList();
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
		// Each block reads the current highest id of one table and adds 1. An aggregate max always
		// returns exactly one row, so next() is not checked. On an empty table max is SQL NULL,
		// getInt returns 0 and the value becomes 1.
		resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
		resultset.next();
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
		// Only this counter is read again later: the dbIn 2 inserts take their ids from it by
		// pre-increment. Example: if the highest existing id is 5000, this line sets 5001, the
		// first copied row gets 5002 and the next gets 5003.
		maxattributeid = resultset.getInt(1) + 1;
		resultset.close();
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
		// Copy the persistent PLUSTASSETALIAS attributes to PLUSTALIASVIEW
		resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  )");
		// First pass over the persistent PLUSTASSETALIAS attributes, excluding the key,
		// description, language and alias attributes named in the query. Under dbIn 3 the id comes
		// from the DB2 form "nextval for maxattributeseq", and primarykeycolseq is left out of the
		// column list. Any dbIn value other than 1, 2 or 3 adds no statement.
		do
		{
			// Ends the loop once the rows run out. With no matching attributes nothing is added
			// and the batch below is skipped.
			if(!resultset.next())
				break;
			// The id arrives as text and is appended unquoted into the WHERE clause of the INSERT.
			// Each statement therefore copies only the source row with that maxattributeid, and
			// the rest of the filter repeats the outer query.
			String attributeId = resultset.getString(1).toUpperCase();
			// Under dbIn 2 each new id comes from the local counter, which is raised once per
			// attribute while the string is built. The maxsequence update at the end of the method
			// reads the resulting maximum back.
			if(dbIn == 2)
			{
				// The copy keeps every column of the source row, with four changes. Objectname and
				// entityname become PLUSTALIASVIEW, columnname stays equal to the attribute name,
				// primarykeycolseq is set to null, and attributeno is shifted by 991. For example,
				// an attribute numbered 12 is numbered 1003 on the copy.
				arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributeid).append("  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
			} else
			if(dbIn == 1)
			{
				// Under dbIn 1 the id is drawn from maxattributeseq.nextval, which is Oracle
				// sequence syntax, so the local counter is not advanced on this path.
				arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '1'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
			} else
			if(dbIn == 3)
				arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 1  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
		} while(true);
		// The pass runs as one executeSql call. Clearing the list afterwards keeps these inserts
		// from being sent again with the next batch.
		resultset.close();
		if(!arraylist.isEmpty())
		{
			executeSql(arraylist);
			arraylist.clear();
		}
		// Copy the non-persistent PLUSTASSETALIAS attributes to PLUSTALIASVIEW
		resultset = statement.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 0  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'   )");
		// Second pass, for non-persistent attributes, which map to no table column. Under dbIn 1
		// and 2 the entityname and columnname values are inserted as null. Under dbIn 3 those two
		// columns, along with primarykeycolseq, are left out of the column list.
		do
		{
			if(!resultset.next())
				break;
			// Same handling as the first pass: the id text becomes the equality filter that limits
			// the INSERT to one source row.
			String attributeId = resultset.getString(1).toUpperCase();
			if(dbIn == 2)
			{
				// This uses the same counter as the first pass, so ids continue after the last
				// persistent copy. If that copy got 5004, the first non-persistent copy gets 5005.
				arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ").append(++maxattributeid).append("  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '0'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
			} else
			if(dbIn == 1)
			{
				// The Oracle path again relies on maxattributeseq.nextval, and this statement
				// differs from the persistent one only in the null entityname and columnname.
				arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    null,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    null,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = '0'  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
			} else
			if(dbIn == 3)
				arraylist.add((new StringBuffer()).append("INSERT INTO  maxattribute      ( objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT    'PLUSTALIASVIEW',    attributename,    alias,    autokeyname,    attributeno + 991,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq  FROM  maxattribute where objectname  = 'PLUSTASSETALIAS'  AND\tpersistent  = 0  AND\tattributename  not in ( 'ASSETNUM'  , 'ORGID'  , 'SITEID'  , 'DESCRIPTION'  , 'LANGCODE'  , 'DESCRIPTION_LONGDESCRIPTION'  , 'HASLD', 'ALIAS'  ) and maxattributeid = ").append(attributeId).toString());
		} while(true);
		// The non-persistent batch is sent separately and only when at least one attribute
		// matched.
		resultset.close();
		if(!arraylist.isEmpty())
		{
			executeSql(arraylist);
			arraylist.clear();
		}
		// Only the dbIn 2 path writes maxsequence, because it is the path whose ids were computed
		// in Java instead of drawn from a database sequence. Each update sets maxreserved to the
		// table's current maximum id, so the stored value matches the rows now present, including
		// the copies inserted above.
		if(dbIn == 2)
		{
			// isnull turns the max of an empty table into 0, so maxreserved is never set to NULL.
			// The tbname and name pair selects the maxsequence row for each table and id column.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			// This is the row that covers the maxattribute copies made by both passes. After them
			// it holds the last id handed out by the local counter, or a higher one if the table
			// already had it.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The cfg tables share the id column name of their base table, so only tbname tells
			// these rows apart from the MAXATTRIBUTE, MAXOBJECT and MAXVIEWCOLUMN ones.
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
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			// contracttype is realigned here even though no maximum was read for it at the start
			// of the method.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if(!arraylist.isEmpty())
			{
				// Runs all the maxsequence updates as a single executeSql call, after both insert
				// batches have been sent.
				executeSql(arraylist);
				arraylist.clear();
			}
		}
		}
		finally
		{
			// Closing the statement in finally also releases any result set still open when a
			// query or executeSql throws.
			statement.close();
		}
	}
}
