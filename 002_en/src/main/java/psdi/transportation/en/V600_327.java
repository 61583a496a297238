/*
 * Grants the GENWORK option on the PLUSTCMP application to each group that already has READ on
 * PLUSTCMP, adding one applicationauth row per group. process() reads the highest
 * applicationauthid, finds the matching maxgroup rows, and builds one INSERT ... SELECT per group,
 * keyed by maxgroupid. The statements run as a single batch through executeSql. When dbIn is 2,
 * maxsequence is then brought up to date with the tables' current highest ids.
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
 * The constructors only pass their arguments to AutoUpgradeTemplate. This class supplies the
 * script name and the grant step.
 */
public class V600_327 extends AutoUpgradeTemplate
  implements UpgConstants
{
  public V600_327(Connection connection)
    throws Exception
  {
    super(connection);
  }
  public V600_327(Connection connection, PrintStream printStream) throws Exception {
    super(connection, printStream);
  }
  public V600_327(Connection connection, HashMap params, PrintStream printStream) throws Exception {
    super(connection, params, printStream);
  }

  protected void init()
    throws Exception
  {
    this.scriptFileName = "V600_327";
  }

  protected void process()
    throws Exception
  {
    // The counter is only used when dbIn is 2. The other branches take ids from a database
    // sequence.
    int applicationAuthId = 0;

    Statement statement = this.con.createStatement();
    try {
    ResultSet resultSet = null;
    ArrayList sqlList = new ArrayList();

    resultSet = statement.executeQuery("select max(applicationauthid) from applicationauth");
    resultSet.next();
    // The starting value is the highest applicationauthid plus one, or 1 when the table is empty
    // because getInt turns a NULL max() into 0.
    applicationAuthId = resultSet.getInt(1) + 1;
    resultSet.close();
    // A group is chosen when some applicationauth row gives it READ on PLUSTCMP. Each group
    // appears once, however many such rows it has.
    resultSet = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSTCMP' 	)");
    while (resultSet.next()) {
      // The id is quoted unless dbIn is 3. For example, a maxgroupid of 12 becomes '12', or stays
      // 12 when dbIn is 3.
      String str = new StringBuffer().append(this.dbIn == 3 ? "" : "'").append(resultSet.getString(1).toUpperCase()).append(this.dbIn == 3 ? "" : "'").toString();

      if (this.dbIn == 2) {
        // The EXISTS test is repeated inside the INSERT's SELECT. Because the new rows carry
        // GENWORK, not READ, they do not change which groups pass that test. The first grant gets
        // the highest id plus two. For example, a highest applicationauthid of 500 gives 502, then
        // 503.
        sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCMP',    'GENWORK',    groupname,    ").append(++applicationAuthId).append(" FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSTCMP' 	) and maxgroupid = ").append(str).toString());
      }
      else if (this.dbIn == 1) {
        // Here the id comes from applicationauthseq.nextval, so applicationAuthId is not advanced.
        sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCMP',    'GENWORK',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSTCMP' 	) and maxgroupid = ").append(str).toString());
      }
      else if (this.dbIn == 3) {
        sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCMP',    'GENWORK',    groupname,    NEXTVAL FOR APPLICATIONAUTHSEQ FROM  maxgroup where   exists 	(  	SELECT * 	FROM  applicationauth  	WHERE	 applicationauth.groupname  = maxgroup.groupname 	 AND	applicationauth.optionname  = 'READ' 	 AND	applicationauth.app  = 'PLUSTCMP' 	) and maxgroupid = ").append(str).toString());
      }
    }
    resultSet.close();

    // If no group holds READ on PLUSTCMP, nothing is inserted and executeSql is skipped.
    if (!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Ids were assigned here for this database type, so bring maxsequence in line
    if (this.dbIn == 2) {
      // Every listed table's maxsequence entry is set to that table's current highest id,
      // including the applicationauth ids just assigned from the counter. The four subqueries
      // wrapped in isnull store 0 for an empty table, and the rest store NULL in that case.
      String str = "update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'";
      sqlList.add(str);

      str = "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'";
      sqlList.add(str);

      if (!sqlList.isEmpty())
      {
        executeSql(sqlList);
        sqlList.clear();
      }
    }
    } finally {
        // The statement is closed on both normal and exceptional exit.
        statement.close();
    }
  }
}
