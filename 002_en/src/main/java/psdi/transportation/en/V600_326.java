/*
 * Copies the WOTRACK application's setup rows in five tables (maxapps, sigoption, applicationauth,
 * maxmenu, appdoctype) into new rows for the PLUSTCMP application. All work happens in process(),
 * which reads each table's current highest id, then walks the WOTRACK rows one at a time and
 * builds an INSERT ... SELECT that copies that single row under the PLUSTCMP name with a fresh id.
 * Each table's statements run as one batch through executeSql before the next table is read. When
 * dbIn is 2, the ids come from counters kept in Java, and maxsequence is then updated to match the
 * highest ids.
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
 * The three constructors only hand their arguments to AutoUpgradeTemplate. This class adds just
 * the script name in init() and the data copy in process().
 */
public class V600_326 extends AutoUpgradeTemplate
  implements UpgConstants
{
  public V600_326(Connection connection)
    throws Exception
  {
    super(connection);
  }
  public V600_326(Connection connection, PrintStream printStream) throws Exception {
    super(connection, printStream);
  }
  public V600_326(Connection connection, HashMap params, PrintStream printStream) throws Exception {
    super(connection, params, printStream);
  }

  protected void init()
    throws Exception
  {
    // The script name is the same as the class name.
    this.scriptFileName = "V600_326";
  }

  protected void process()
    throws Exception
  {
    // These counters are only read back in the dbIn == 2 branches. The other branches take their
    // ids from database sequences and leave the counters unused.
    int maxMenuId = 0;
    int applicationAuthId = 0;
    int sigOptionId = 0;
    int appDocTypeId = 0;
    int maxAppsId = 0;

    // One Statement serves every query and every result set in process(). The finally block closes
    // it even when a query or executeSql throws.
    Statement statement = this.con.createStatement();
    try {
    ResultSet resultSet = null;
    ArrayList sqlList = new ArrayList();

    // Each counter becomes the table's highest id plus one. If the table is empty, max() returns
    // SQL NULL and getInt gives 0, so the counter starts at 1.
    resultSet = statement.executeQuery("select max(maxmenuid) from maxmenu");
    resultSet.next();
    maxMenuId = resultSet.getInt(1) + 1;
    resultSet.close();
    resultSet = statement.executeQuery("select max(applicationauthid) from applicationauth");
    resultSet.next();
    applicationAuthId = resultSet.getInt(1) + 1;
    resultSet.close();
    resultSet = statement.executeQuery("select max(sigoptionid) from sigoption");
    resultSet.next();
    sigOptionId = resultSet.getInt(1) + 1;
    resultSet.close();
    resultSet = statement.executeQuery("select max(appdoctypeid) from appdoctype");
    resultSet.next();
    appDocTypeId = resultSet.getInt(1) + 1;
    resultSet.close();
    resultSet = statement.executeQuery("select max(maxappsid) from maxapps");
    resultSet.next();
    maxAppsId = resultSet.getInt(1) + 1;
    resultSet.close();
    // Each WOTRACK row found here produces its own INSERT, which is filtered by that row's id. As
    // a result, every copy receives its own id and the copies never depend on one another.
    resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'WOTRACK'");
    while (resultSet.next()) {
      // When dbIn is 3, the id goes into the SQL bare. In the other cases it is wrapped in single
      // quotes. For example, an id of 57 becomes '57', or stays 57 when dbIn is 3.
      String str = new StringBuffer().append(this.dbIn == 3 ? "" : "'").append(resultSet.getString(1).toUpperCase()).append(this.dbIn == 3 ? "" : "'").toString();

      if (this.dbIn == 2) {
        // The counter is incremented before it is used, so the first copy gets the table maximum
        // plus two. For example, if max(maxappsid) is 40, the counter starts at 41 and the first
        // PLUSTCMP row gets 42, the next 43. originalapp takes the source row's app value, so it
        // records WOTRACK.
        sqlList.add(new StringBuffer().append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTCMP',    'Campaigns (Tr)',    apptype,    restrictions,    maintbname,    app,    ").append(++maxAppsId).append(" FROM  maxapps where app  = 'WOTRACK' and maxappsid = ").append(str).toString());
      }
      else if (this.dbIn == 1) {
        // In this branch the id comes from maxappsseq.nextval inside the SELECT, so maxAppsId is
        // left untouched.
        sqlList.add(new StringBuffer().append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTCMP',    'Campaigns (Tr)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'WOTRACK' and maxappsid = ").append(str).toString());
      }
      else if (this.dbIn == 3) {
        // This is the same copy, but it draws the id with the NEXTVAL FOR MAXAPPSSEQ form.
        sqlList.add(new StringBuffer().append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTCMP',    'Campaigns (Tr)',    apptype,    restrictions,    maintbname,    app,    NEXTVAL FOR MAXAPPSSEQ FROM  maxapps where app  = 'WOTRACK' and maxappsid = ").append(str).toString());
      }
    }
    resultSet.close();

    // If no WOTRACK rows matched, the list stays empty and executeSql is not called. Clearing the
    // list after the batch keeps these inserts out of the next table's batch.
    if (!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Every sigoption row of WOTRACK is copied with only app changed to PLUSTCMP. Option names,
    // descriptions, flags, langcode and hasld are taken over unchanged.
    resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'WOTRACK'");
    while (resultSet.next()) {
      String str = new StringBuffer().append(this.dbIn == 3 ? "" : "'").append(resultSet.getString(1).toUpperCase()).append(this.dbIn == 3 ? "" : "'").toString();

      if (this.dbIn == 2) {
        // The dbIn == 2 id comes from sigOptionId with the same pre-increment as maxapps. For
        // example, a highest id of 300 gives 302 for the first copied option.
        sqlList.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTCMP',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append(++sigOptionId).append(",    langcode,    hasld FROM  sigoption where app  = 'WOTRACK' and sigoptionid = ").append(str).toString());
      }
      else if (this.dbIn == 1) {
        sqlList.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTCMP',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'WOTRACK' and sigoptionid = ").append(str).toString());
      }
      else if (this.dbIn == 3) {
        sqlList.add(new StringBuffer().append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTCMP',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    NEXTVAL FOR SIGOPTIONSEQ,    langcode,    hasld FROM  sigoption where app  = 'WOTRACK' and sigoptionid = ").append(str).toString());
      }
    }
    resultSet.close();

    if (!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Group grants are copied next. Every group that holds an option on WOTRACK gets the same
    // option name on PLUSTCMP.
    resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'WOTRACK'");
    while (resultSet.next()) {
      String str = new StringBuffer().append(this.dbIn == 3 ? "" : "'").append(resultSet.getString(1).toUpperCase()).append(this.dbIn == 3 ? "" : "'").toString();

      if (this.dbIn == 2) {
        // The dbIn == 2 id follows the same pre-increment rule. For example, a highest
        // applicationauthid of 1000 gives 1002, 1003 and so on to the copied grants.
        sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTCMP',    optionname,    ").append(++applicationAuthId).append(" FROM  applicationauth where app  = 'WOTRACK' and applicationauthid = ").append(str).toString());
      }
      else if (this.dbIn == 1) {
        sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTCMP',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'WOTRACK' and applicationauthid = ").append(str).toString());
      }
      else if (this.dbIn == 3) {
        sqlList.add(new StringBuffer().append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTCMP',    optionname,    NEXTVAL FOR APPLICATIONAUTHSEQ FROM  applicationauth where app  = 'WOTRACK' and applicationauthid = ").append(str).toString());
      }
    }
    resultSet.close();

    if (!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Menu rows with menutype MODULE are left out of the copy, while every other WOTRACK menu row
    // is copied. In maxmenu the application is held in moduleapp, not app.
    resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'WOTRACK'  AND	menutype  != 'MODULE'");
    while (resultSet.next()) {
      String str = new StringBuffer().append(this.dbIn == 3 ? "" : "'").append(resultSet.getString(1).toUpperCase()).append(this.dbIn == 3 ? "" : "'").toString();

      if (this.dbIn == 2) {
        // The same exclusion is repeated inside the INSERT's SELECT. The copied row therefore
        // always matches the row chosen by the outer query.
        sqlList.add(new StringBuffer().append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTCMP',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append(++maxMenuId).append(" FROM  maxmenu where moduleapp  = 'WOTRACK'  AND	menutype  != 'MODULE' and maxmenuid = ").append(str).toString());
      }
      else if (this.dbIn == 1) {
        sqlList.add(new StringBuffer().append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTCMP',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'WOTRACK'  AND	menutype  != 'MODULE' and maxmenuid = ").append(str).toString());
      }
      else if (this.dbIn == 3) {
        sqlList.add(new StringBuffer().append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTCMP',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    NEXTVAL FOR MAXMENUSEQ FROM  maxmenu where moduleapp  = 'WOTRACK'  AND	menutype  != 'MODULE' and maxmenuid = ").append(str).toString());
      }
    }
    resultSet.close();

    if (!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Document types linked to WOTRACK are copied last, with only app changed.
    resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'WOTRACK'");
    while (resultSet.next()) {
      String str = new StringBuffer().append(this.dbIn == 3 ? "" : "'").append(resultSet.getString(1).toUpperCase()).append(this.dbIn == 3 ? "" : "'").toString();

      if (this.dbIn == 2) {
        // The dbIn == 2 id comes from appDocTypeId, with the same plus-two start as the other
        // counters.
        sqlList.add(new StringBuffer().append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTCMP',    doctype,    ").append(++appDocTypeId).append(" FROM  appdoctype where app  = 'WOTRACK' and appdoctypeid = ").append(str).toString());
      }
      else if (this.dbIn == 1) {
        sqlList.add(new StringBuffer().append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTCMP',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'WOTRACK' and appdoctypeid = ").append(str).toString());
      }
      else if (this.dbIn == 3) {
        sqlList.add(new StringBuffer().append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTCMP',    doctype,    NEXTVAL FOR APPDOCTYPESEQ FROM  appdoctype where app  = 'WOTRACK' and appdoctypeid = ").append(str).toString());
      }
    }
    resultSet.close();

    if (!sqlList.isEmpty()) {
      executeSql(sqlList);
      sqlList.clear();
    }

    // Ids were assigned here for this database type, so bring maxsequence in line
    if (this.dbIn == 2) {
      // Each update sets maxreserved to the current highest id of its table. This covers the ids
      // that the dbIn == 2 branches above wrote straight from Java counters.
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

      // The updates from here on cover tables that this script does not insert into. They apply
      // the same rule, so each of those entries is also set to its table's current highest id.
      str = "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'";
      sqlList.add(str);
      str = "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'";
      sqlList.add(str);
      // In four of the updates, isnull turns an empty table's NULL maximum into 0. The other
      // updates have no isnull, so for an empty table they store maxreserved as NULL.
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

      // The list was cleared after the appdoctype batch, so only these maxsequence updates run
      // here.
      if (!sqlList.isEmpty()) {
        executeSql(sqlList);
        sqlList.clear();
      }
    }
    } finally {
        // Closing the statement also releases any result set it still holds.
        statement.close();
    }
  }
}
