/*
 * Copies the data-dictionary rows of the ASSET object into new rows under the name PLUSTALIASVIEW,
 * as an upgrade step. process first reads the next free value of a set of id columns. It then
 * copies the ASSET rows of maxobject, then maxobjectcfg, then maxattribute (persistent attributes
 * first, then non-persistent ones, each without PLUSTALIAS), using one INSERT ... SELECT per
 * source row. The value of dbIn decides whether new ids come from local counters or from a
 * database sequence. Statements are gathered in one list and handed to the inherited executeSql
 * after each table. For dbIn 2 the step ends by setting each maxsequence reserved value to its
 * table's current maximum id.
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
 * Upgrade step built on AutoUpgradeTemplate; con, dbIn, scriptFileName and executeSql are not
 * declared in this class and are used here as inherited members.
 */
public class V600_469 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * Each constructor passes its arguments unchanged to the matching superclass constructor; the
     * overloads differ only in whether an output stream and an options map are supplied.
     */
    public V600_469(Connection con) throws Exception {
        super(con);
    }

    public V600_469(Connection con, PrintStream outStream) throws Exception {
        super(con, outStream);
    }

    public V600_469(Connection con, HashMap options, PrintStream outStream) throws Exception {
        super(con, options, outStream);
    }

    /**
     * Only sets scriptFileName to the class's own name; nothing else in this class reads the
     * field.
     */
    protected void init() throws Exception {
        this.scriptFileName = "V600_469";
    }

    /**
     * Works in a fixed order: read the id counters, copy the maxobject rows, copy the maxobjectcfg
     * rows, copy the persistent and then the non-persistent maxattribute rows, and for dbIn 2
     * reset maxsequence. Every query runs on the single Statement st, and under JDBC a new query
     * on a Statement closes its open ResultSet. For that reason each loop only builds SQL strings
     * while reading, and executeSql is called only after the result set is closed.
     */
    protected void process() throws Exception {
    	// After the reads below, each counter holds one more than the current maximum of its id
    	// column; of these, only maxobjectid, maxobjectcfgid and maxattributeid are advanced
    	// later, and only in the dbIn 2 branches.
    	int applicationauthid=0;
    	int maxmenuid=0;
    	int sigoptionid=0;
    	int appdoctypeid=0;
    	int maxappsid=0;
    	int maxgroupid=0;
    	int maxattributeid=0;
    	int maxattributecfgid=0;
    	int organizationid=0;
    	int maxobjectid=0;
    	int maxobjectcfgid=0;
    	int contractdefaultid=0;
    	int propertyassocid=0;
    	int synonymdomainid=0;
    	int siteuid=0;
    	int classspecid=0;
    	int maxvarsid=0;
    	int autokeyid=0;
    	int maxviewcolumnid=0;
    	int maxviewcolumncfgid=0;
    	int propertydefaultid=0;
    	int worktypeid=0;
    	// A single Statement serves every query in the method; the finally block closes it on
    	// normal and exceptional exit alike.
    	Statement st = this.con.createStatement();
    	try {
    	ResultSet rs = null;
    	// Holds the SQL strings waiting to be run; it is cleared after each executeSql call, so a
    	// later batch never sends earlier statements again.
    	ArrayList list= new ArrayList();
    	//get next available values from database
    	rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    	// An aggregate without GROUP BY always returns exactly one row, even on an empty table, so
    	// the result of next() is not checked.
    	rs.next();
    	// On an empty table max() yields SQL NULL, which getInt reports as 0, so the counter
    	// becomes 1; with a current maximum of 41 it becomes 42.
    	applicationauthid  = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(maxmenuid) from maxmenu");
    	rs.next();
    	maxmenuid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(sigoptionid) from sigoption");
    	rs.next();
    	sigoptionid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
    	rs.next();
    	appdoctypeid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(maxappsid) from maxapps");
    	rs.next();
    	maxappsid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(maxgroupid) from maxgroup");
    	rs.next();
    	maxgroupid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(maxattributeid) from maxattribute");
    	rs.next();
    	maxattributeid = rs.getInt(1)+1;
    	rs.close();
    	
    	// maxattributecfg stores its id in a column that is also named maxattributeid, so its
    	// counter reads that column.
    	rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
    	rs.next();
    	maxattributecfgid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(organizationid) from organization");
    	rs.next();
    	organizationid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(maxobjectid) from maxobject");
    	rs.next();
    	maxobjectid = rs.getInt(1)+1;
    	rs.close();
    	
    	// maxobjectcfg likewise keeps its id in a column named maxobjectid.
    	rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
    	rs.next();
    	maxobjectcfgid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(contractdefaultid) from contractdefault");
    	rs.next();
    	contractdefaultid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(propertyassocid) from propertyassoc");
    	rs.next();
    	propertyassocid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(synonymdomainid) from synonymdomain");
    	rs.next();
    	synonymdomainid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(siteuid) from site");
    	rs.next();
    	siteuid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(classspecid) from classspec");
    	rs.next();
    	classspecid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(maxvarsid) from maxvars");
    	rs.next();
    	maxvarsid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(autokeyid) from autokey");
    	rs.next();
    	autokeyid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
    	rs.next();
    	maxviewcolumnid = rs.getInt(1)+1;
    	rs.close();
    	
    	// maxviewcolumncfg likewise keeps its id in a column named maxviewcolumnid.
    	rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
    	rs.next();
    	maxviewcolumncfgid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
    	rs.next();
    	propertydefaultid = rs.getInt(1)+1;
    	rs.close();
    	
    	rs = st.executeQuery("select max(worktypeid) from worktype");
    	rs.next();
    	worktypeid = rs.getInt(1)+1;
    	rs.close();
//create all insert statements
    	
    	rs = st.executeQuery("select maxobjectid FROM  maxobject " +
    			"where objectname  = 'ASSET'");
			// Queues one INSERT for each maxobject row named ASSET; with no such row, nothing is
			// queued and the executeSql call below is skipped.
			while (rs.next()){
			//get used var for parent column
			String parent = rs.getString(1).toUpperCase();
			// dbIn chooses the statement form: 2 writes the id from the local counter, 1 and 3 let
			// the maxobjectseq sequence supply it in two different syntaxes, and any other value
			// queues nothing for this row.
			if (this.dbIn==2){ 
				// The SELECT reads the same ASSET row back by its id and keeps its audit,
				// e-signature, service, site/org and other flags. It fixes objectname and
				// entityname to PLUSTALIASVIEW, extendsobject to ASSET and isview to 1. The
				// pre-increment runs as the string is built, so a counter read as 42 (maximum 41)
				// gives ids 43 and 44 to two ASSET rows.
				list.add(new StringBuffer()
								.append("INSERT INTO  maxobject " +
										"     ( objectname , " +
										"   classname , " +
										"   description , " +
										"   eauditenabled , " +
										"   eauditfilter , " +
										"   entityname , " +
										"   esigfilter , " +
										"   extendsobject , " +
										"   isview , " +
										"   imported , " +
										"   persistent , " +
										"   servicename , " +
										"   siteorgtype , " +
										"   userdefined , " +
										"   mainobject , " +
										"   internal , " +
										"   maxobjectid ) " +
										" SELECT   " +
										" 'PLUSTALIASVIEW', " +
										"   'psdi.plust.app.asset.PlusTAssetAliasViewSet', " +
										"   'Joins an asset alias with its corresponding asset', " +
										"   eauditenabled, " +
										"   eauditfilter, " +
										"   'PLUSTALIASVIEW', " +
										"   esigfilter, " +
										"   'ASSET', " +
										"   '1', " +
										"   imported, " +
										"   persistent, " +
										"   servicename, " +
										"   siteorgtype, " +
										"   userdefined, " +
										"   mainobject, " +
										"   internal, " +
										"   "+ ++maxobjectid+
										" FROM  maxobject where objectname  = 'ASSET' and maxobjectid = "+parent)
								.toString());
			}else if (this.dbIn==1){
				// Same copy, but the id comes from maxobjectseq.nextval inside the SELECT, so the
				// local counter is left unchanged.
				list.add(new StringBuffer()
							.append("INSERT INTO  maxobject " +
										"     ( objectname , " +
										"   classname , " +
										"   description , " +
										"   eauditenabled , " +
										"   eauditfilter , " +
										"   entityname , " +
										"   esigfilter , " +
										"   extendsobject , " +
										"   isview , " +
										"   imported , " +
										"   persistent , " +
										"   servicename , " +
										"   siteorgtype , " +
										"   userdefined , " +
										"   mainobject , " +
										"   internal , " +
										"   maxobjectid ) " +
										" SELECT   " +
										" 'PLUSTALIASVIEW', " +
										"   'psdi.plust.app.asset.PlusTAssetAliasViewSet', " +
										"   'Joins an asset alias with its corresponding asset', " +
										"   eauditenabled, " +
										"   eauditfilter, " +
										"   'PLUSTALIASVIEW', " +
										"   esigfilter, " +
										"   'ASSET', " +
										"   '1', " +
										"   imported, " +
										"   persistent, " +
										"   servicename, " +
										"   siteorgtype, " +
										"   userdefined, " +
										"   mainobject, " +
										"   internal, " +
										"   "+"maxobjectseq.nextval"+
										" FROM  maxobject where objectname  = 'ASSET' and maxobjectid = "+parent).toString());
			}else if (this.dbIn==3){
				// Sequence form written as nextval for maxobjectseq; isview is given here as the
				// number 1 rather than the string '1' used by the other two forms.
				list.add(new StringBuffer()
						.append("INSERT INTO  maxobject " +
								"     ( objectname , " +
								"   classname , " +
								"   description , " +
								"   eauditenabled , " +
								"   eauditfilter , " +
								"   entityname , " +
								"   esigfilter , " +
								"   extendsobject , " +
								"   isview , " +
								"   imported , " +
								"   persistent , " +
								"   servicename , " +
								"   siteorgtype , " +
								"   userdefined , " +
								"   mainobject , " +
								"   internal , " +
								"   maxobjectid ) " +
								" SELECT   " +
								" 'PLUSTALIASVIEW', " +
								"   'psdi.plust.app.asset.PlusTAssetAliasViewSet', " +
								"   'Joins an asset alias with its corresponding asset', " +
								"   eauditenabled, " +
								"   eauditfilter, " +
								"   'PLUSTALIASVIEW', " +
								"   esigfilter, " +
								"   'ASSET', " +
								"   1, " +
								"   imported, " +
								"   persistent, " +
								"   servicename, " +
								"   siteorgtype, " +
								"   userdefined, " +
								"   mainobject, " +
								"   internal, " +
								"   nextval for maxobjectseq"+
								" FROM  maxobject where objectname  = 'ASSET' and maxobjectid = "+parent).toString());
			}
		}
		// Closes the read of maxobject before any of the queued inserts are run.
		rs.close();
		
	// The list is empty when maxobject has no ASSET row or when dbIn is not 1, 2 or 3; in that
	// case executeSql is not called.
	if (!list.isEmpty()){
		executeSql(list);
		list.clear();
	}
		
    	
		// Repeats the maxobject copy for maxobjectcfg, which has one more column, changed, that is
		// copied from the source row as well.
		rs = st.executeQuery("select maxobjectid FROM  maxobjectcfg " +
    			"where objectname  = 'ASSET'");
				while (rs.next()){
				//get used var for parent column
				String parent = rs.getString(1).toUpperCase();
				// Explicit-id form: starting from a maximum of 10, maxobjectcfgid is 11 after the
				// read, and the first copied row gets 12.
				if (this.dbIn==2){ 
					list.add(new StringBuffer()
									.append("INSERT INTO  maxobjectcfg " +
											"     ( objectname , " +
											"   classname , " +
											"   description , " +
											"   eauditenabled , " +
											"   eauditfilter , " +
											"   entityname , " +
											"   esigfilter , " +
											"   extendsobject , " +
											"   isview , " +
											"   imported , " +
											"   persistent , " +
											"   servicename , " +
											"   siteorgtype , " +
											"   userdefined , " +
											"   changed , " +
											"   mainobject , " +
											"   internal , " +
											"   maxobjectid ) " +
											" SELECT   " +
											" 'PLUSTALIASVIEW', " +
											"   'psdi.plust.app.asset.PlusTAssetAliasViewSet', " +
											"   'Joins an asset alias with its corresponding asset', " +
											"   eauditenabled, " +
											"   eauditfilter, " +
											"   'PLUSTALIASVIEW', " +
											"   esigfilter, " +
											"   'ASSET', " +
											"   '1', " +
											"   imported, " +
											"   persistent, " +
											"   servicename, " +
											"   siteorgtype, " +
											"   userdefined, " +
											"   changed, " +
											"   mainobject, " +
											"   internal, " +
											"   "+ ++maxobjectcfgid+
											" FROM  maxobjectcfg where objectname  = 'ASSET' and maxobjectid = "+parent)
							.toString());
				}else if (this.dbIn==1){
					// The id comes from the maxobjectcfgseq sequence, so maxobjectcfgid stays
					// where it was.
					list.add(new StringBuffer()
								.append("INSERT INTO  maxobjectcfg " +
											"     ( objectname , " +
											"   classname , " +
											"   description , " +
											"   eauditenabled , " +
											"   eauditfilter , " +
											"   entityname , " +
											"   esigfilter , " +
											"   extendsobject , " +
											"   isview , " +
											"   imported , " +
											"   persistent , " +
											"   servicename , " +
											"   siteorgtype , " +
											"   userdefined , " +
											"   changed , " +
											"   mainobject , " +
											"   internal , " +
											"   maxobjectid ) " +
											" SELECT   " +
											" 'PLUSTALIASVIEW', " +
											"   'psdi.plust.app.asset.PlusTAssetAliasViewSet', " +
											"   'Joins an asset alias with its corresponding asset', " +
											"   eauditenabled, " +
											"   eauditfilter, " +
											"   'PLUSTALIASVIEW', " +
											"   esigfilter, " +
											"   'ASSET', " +
											"   '1', " +
											"   imported, " +
											"   persistent, " +
											"   servicename, " +
											"   siteorgtype, " +
											"   userdefined, " +
											"   changed, " +
											"   mainobject, " +
											"   internal, " +
											"   "+"maxobjectcfgseq.nextval"+
											" FROM  maxobjectcfg where objectname  = 'ASSET' and maxobjectid = "+parent).toString());
				}else if (this.dbIn==3){
					// Uses the nextval for maxobjectcfgseq syntax and the number 1 for isview.
					list.add(new StringBuffer()
							.append("INSERT INTO  maxobjectcfg " +
									"     ( objectname , " +
									"   classname , " +
									"   description , " +
									"   eauditenabled , " +
									"   eauditfilter , " +
									"   entityname , " +
									"   esigfilter , " +
									"   extendsobject , " +
									"   isview , " +
									"   imported , " +
									"   persistent , " +
									"   servicename , " +
									"   siteorgtype , " +
									"   userdefined , " +
									"   changed , " +
									"   mainobject , " +
									"   internal , " +
									"   maxobjectid ) " +
									" SELECT   " +
									" 'PLUSTALIASVIEW', " +
									"   'psdi.plust.app.asset.PlusTAssetAliasViewSet', " +
									"   'Joins an asset alias with its corresponding asset', " +
									"   eauditenabled, " +
									"   eauditfilter, " +
									"   'PLUSTALIASVIEW', " +
									"   esigfilter, " +
									"   'ASSET', " +
									"   1, " +
									"   imported, " +
									"   persistent, " +
									"   servicename, " +
									"   siteorgtype, " +
									"   userdefined, " +
									"   changed, " +
									"   mainobject, " +
									"   internal, " +
									"   nextval for maxobjectcfgseq"+
									" FROM  maxobjectcfg where objectname  = 'ASSET' and maxobjectid = "+parent).toString());
				}
			}
			// Closes the maxobjectcfg result set before its inserts are handed to executeSql.
			rs.close();
	
		// The maxobjectcfg copies run before the attribute passes start reading maxattribute.
		if (!list.isEmpty()){
			executeSql(list);
			list.clear();
		}
		
    	
    	//get the max-attributes that are persistent
    	rs = st.executeQuery("select maxattributeid FROM  maxattribute " +
    			"where objectname  = 'ASSET'  AND\tpersistent  = 1 and attributename not in ('PLUSTALIAS')");
		// Each ASSET attribute with persistent 1, except PLUSTALIAS, gets one copy. The INSERT's
		// SELECT repeats this filter together with the id, so it picks up exactly the row just
		// read.
		while (rs.next()){
			//get used var for parent column
			String parent = rs.getString(1).toUpperCase();
			// Persistent copies point at the view's own entity: entityname becomes PLUSTALIASVIEW
			// and columnname takes the attribute's name, while all other attribute properties are
			// copied. maxattributeid continues from the value read at the start; for example, a
			// maximum of 41 gives 43, 44 and 45 to three attributes.
			if (this.dbIn==2){ 
				list.add(new StringBuffer()
								.append("INSERT INTO  maxattribute " +
										"     ( objectname , " +
										"   attributename , " +
										"   entityname , " +
										"   columnname , " +
										"   alias , " +
										"   autokeyname , " +
										"   attributeno , " +
										"   maxtype , " +
										"   length , " +
										"   scale , " +
										"   required , " +
										"   isldowner , " +
										"   sameasobject , " +
										"   sameasattribute , " +
										"   mustbe , " +
										"   ispositive , " +
										"   remarks , " +
										"   defaultvalue , " +
										"   title , " +
										"   primarykeycolseq , " +
										"   persistent , " +
										"   userdefined , " +
										"   domainid , " +
										"   classname , " +
										"   canautonum , " +
										"   eauditenabled , " +
										"   esigenabled , " +
										"   searchtype , " +
										"   mlsupported , " +
										"   mlinuse , " +
										"   maxattributeid ) " +
										" SELECT   " +
										" 'PLUSTALIASVIEW', " +
										"   attributename, " +
										"   'PLUSTALIASVIEW', " +
										"   attributename, " +
										"   alias, " +
										"   autokeyname, " +
										"   attributeno, " +
										"   maxtype, " +
										"   length, " +
										"   scale, " +
										"   required, " +
										"   isldowner, " +
										"   sameasobject, " +
										"   sameasattribute, " +
										"   mustbe, " +
										"   ispositive, " +
										"   remarks, " +
										"   defaultvalue, " +
										"   title, " +
										"   primarykeycolseq, " +
										"   persistent, " +
										"   userdefined, " +
										"   domainid, " +
										"   classname, " +
										"   canautonum, " +
										"   eauditenabled, " +
										"   esigenabled, " +
										"   searchtype, " +
										"   mlsupported, " +
										"   mlinuse, " +
										"   " + ++maxattributeid+
										" FROM  maxattribute where objectname  = 'ASSET'" +
												"  AND\tpersistent  = '1' and attributename not in ('PLUSTALIAS') and maxattributeid = "+parent)
								.toString());
			}else if (this.dbIn==1){
				// Sequence form using maxattributeseq.nextval; like the dbIn 2 form it compares
				// persistent with the string '1', while the outer query and the dbIn 3 form use
				// the number 1.
				list.add(new StringBuffer()
								.append("INSERT INTO  maxattribute " +
											"     ( objectname , " +
											"   attributename , " +
											"   entityname , " +
											"   columnname , " +
											"   alias , " +
											"   autokeyname , " +
											"   attributeno , " +
											"   maxtype , " +
											"   length , " +
											"   scale , " +
											"   required , " +
											"   isldowner , " +
											"   sameasobject , " +
											"   sameasattribute , " +
											"   mustbe , " +
											"   ispositive , " +
											"   remarks , " +
											"   defaultvalue , " +
											"   title , " +
											"   primarykeycolseq , " +
											"   persistent , " +
											"   userdefined , " +
											"   domainid , " +
											"   classname , " +
											"   canautonum , " +
											"   eauditenabled , " +
											"   esigenabled , " +
											"   searchtype , " +
											"   mlsupported , " +
											"   mlinuse , " +
											"   maxattributeid ) " +
											" SELECT   " +
											" 'PLUSTALIASVIEW', " +
											"   attributename, " +
											"   'PLUSTALIASVIEW', " +
											"   attributename, " +
											"   alias, " +
											"   autokeyname, " +
											"   attributeno, " +
											"   maxtype, " +
											"   length, " +
											"   scale, " +
											"   required, " +
											"   isldowner, " +
											"   sameasobject, " +
											"   sameasattribute, " +
											"   mustbe, " +
											"   ispositive, " +
											"   remarks, " +
											"   defaultvalue, " +
											"   title, " +
											"   primarykeycolseq, " +
											"   persistent, " +
											"   userdefined, " +
											"   domainid, " +
											"   classname, " +
											"   canautonum, " +
											"   eauditenabled, " +
											"   esigenabled, " +
											"   searchtype, " +
											"   mlsupported, " +
											"   mlinuse, " +
											"   " +"maxattributeseq.nextval"+
											" FROM  maxattribute where objectname  = 'ASSET' " +
													" AND\tpersistent  = '1' and attributename not in ('PLUSTALIAS') and maxattributeid = "+parent).toString());
			}else if (this.dbIn==3){
				// Uses the nextval for maxattributeseq syntax and compares persistent with the
				// number 1.
				list.add(new StringBuffer()
						.append("INSERT INTO  maxattribute " +
								"     ( objectname , " +
								"   attributename , " +
								"   entityname , " +
								"   columnname , " +
								"   alias , " +
								"   autokeyname , " +
								"   attributeno , " +
								"   maxtype , " +
								"   length , " +
								"   scale , " +
								"   required , " +
								"   isldowner , " +
								"   sameasobject , " +
								"   sameasattribute , " +
								"   mustbe , " +
								"   ispositive , " +
								"   remarks , " +
								"   defaultvalue , " +
								"   title , " +
								"   primarykeycolseq , " +
								"   persistent , " +
								"   userdefined , " +
								"   domainid , " +
								"   classname , " +
								"   canautonum , " +
								"   eauditenabled , " +
								"   esigenabled , " +
								"   searchtype , " +
								"   mlsupported , " +
								"   mlinuse , " +
								"   maxattributeid ) " +
								" SELECT   " +
								" 'PLUSTALIASVIEW', " +
								"   attributename, " +
								"   'PLUSTALIASVIEW', " +
								"   attributename, " +
								"   alias, " +
								"   autokeyname, " +
								"   attributeno, " +
								"   maxtype, " +
								"   length, " +
								"   scale, " +
								"   required, " +
								"   isldowner, " +
								"   sameasobject, " +
								"   sameasattribute, " +
								"   mustbe, " +
								"   ispositive, " +
								"   remarks, " +
								"   defaultvalue, " +
								"   title, " +
								"   primarykeycolseq, " +
								"   persistent, " +
								"   userdefined, " +
								"   domainid, " +
								"   classname, " +
								"   canautonum, " +
								"   eauditenabled, " +
								"   esigenabled, " +
								"   searchtype, " +
								"   mlsupported, " +
								"   mlinuse, " +
								"   "+"nextval for maxattributeseq"+
								" FROM  maxattribute where objectname  = 'ASSET' " +
										" AND\tpersistent  = 1 and attributename not in ('PLUSTALIAS') and maxattributeid = "+parent).toString());
			}
		}
		// The persistent copies are closed off and run before the next query reads maxattribute
		// again.
		rs.close();
		// The new rows carry objectname PLUSTALIASVIEW, so the non-persistent query below, which
		// filters on ASSET, does not select them.
		if (!list.isEmpty()){
			executeSql(list);
			list.clear();
		}
		
		//get the max-attributes that are not persistent
		rs = st.executeQuery("select maxattributeid FROM  maxattribute " +
						"where objectname  = 'ASSET'  AND\tpersistent  = 0 and attributename not in ('PLUSTALIAS') ");
				// Second pass over the ASSET attributes, this time those with persistent 0, again
				// without PLUSTALIAS.
				while (rs.next()){
					//get used var for parent column
					String parent = rs.getString(1).toUpperCase();
					// Non-persistent copies set entityname and columnname to null instead of
					// copying them. The shared counter carries on from the persistent pass: after
					// ids 43 to 45, the first non-persistent copy gets 46.
					if (this.dbIn==2){ 
						list.add(new StringBuffer()
										.append("INSERT INTO  maxattribute " +
												"     ( objectname , " +
												"   attributename , " +
												"   entityname , " +
												"   columnname , " +
												"   alias , " +
												"   autokeyname , " +
												"   attributeno , " +
												"   maxtype , " +
												"   length , " +
												"   scale , " +
												"   required , " +
												"   isldowner , " +
												"   sameasobject , " +
												"   sameasattribute , " +
												"   mustbe , " +
												"   ispositive , " +
												"   remarks , " +
												"   defaultvalue , " +
												"   title , " +
												"   primarykeycolseq , " +
												"   persistent , " +
												"   userdefined , " +
												"   domainid , " +
												"   classname , " +
												"   canautonum , " +
												"   eauditenabled , " +
												"   esigenabled , " +
												"   searchtype , " +
												"   mlsupported , " +
												"   mlinuse , " +
												"   maxattributeid ) " +
												" SELECT   " +
												" 'PLUSTALIASVIEW', " +
												"   attributename, " +
												"   null, " +
												"   null, " +
												"   alias, " +
												"   autokeyname, " +
												"   attributeno, " +
												"   maxtype, " +
												"   length, " +
												"   scale, " +
												"   required, " +
												"   isldowner, " +
												"   sameasobject, " +
												"   sameasattribute, " +
												"   mustbe, " +
												"   ispositive, " +
												"   remarks, " +
												"   defaultvalue, " +
												"   title, " +
												"   primarykeycolseq, " +
												"   persistent, " +
												"   userdefined, " +
												"   domainid, " +
												"   classname, " +
												"   canautonum, " +
												"   eauditenabled, " +
												"   esigenabled, " +
												"   searchtype, " +
												"   mlsupported, " +
												"   mlinuse, " +
												"   " + ++maxattributeid + " "+
												" FROM  maxattribute where objectname  = 'ASSET'" +
														"  AND\tpersistent  = '0' and attributename not in ('PLUSTALIAS') and maxattributeid = "+parent)
										.toString());
					}else if (this.dbIn==1){
						// Sequence form with explicit nulls for entityname and columnname.
						list.add(new StringBuffer()
										.append("INSERT INTO  maxattribute " +
													"     ( objectname , " +
													"   attributename , " +
													"   entityname , " +
													"   columnname , " +
													"   alias , " +
													"   autokeyname , " +
													"   attributeno , " +
													"   maxtype , " +
													"   length , " +
													"   scale , " +
													"   required , " +
													"   isldowner , " +
													"   sameasobject , " +
													"   sameasattribute , " +
													"   mustbe , " +
													"   ispositive , " +
													"   remarks , " +
													"   defaultvalue , " +
													"   title , " +
													"   primarykeycolseq , " +
													"   persistent , " +
													"   userdefined , " +
													"   domainid , " +
													"   classname , " +
													"   canautonum , " +
													"   eauditenabled , " +
													"   esigenabled , " +
													"   searchtype , " +
													"   mlsupported , " +
													"   mlinuse , " +
													"   maxattributeid ) " +
													" SELECT   " +
													" 'PLUSTALIASVIEW', " +
													"   attributename, " +
													"   null, " +
													"   null, " +
													"   alias, " +
													"   autokeyname, " +
													"   attributeno, " +
													"   maxtype, " +
													"   length, " +
													"   scale, " +
													"   required, " +
													"   isldowner, " +
													"   sameasobject, " +
													"   sameasattribute, " +
													"   mustbe, " +
													"   ispositive, " +
													"   remarks, " +
													"   defaultvalue, " +
													"   title, " +
													"   primarykeycolseq, " +
													"   persistent, " +
													"   userdefined, " +
													"   domainid, " +
													"   classname, " +
													"   canautonum, " +
													"   eauditenabled, " +
													"   esigenabled, " +
													"   searchtype, " +
													"   mlsupported, " +
													"   mlinuse, " +
													"   " +"maxattributeseq.nextval "+
													" FROM  maxattribute where objectname  = 'ASSET' " +
															" AND\tpersistent  = '0' and attributename not in ('PLUSTALIAS') and maxattributeid = "+parent).toString());
					}else if (this.dbIn==3){
						// This form leaves entityname and columnname out of the column list, so
						// those columns get the table's default value, or null when none is
						// defined, instead of an explicit null.
						list.add(new StringBuffer()
								.append("INSERT INTO  maxattribute " +
										"     ( objectname , " +
										"   attributename , " +
										"   alias , " +
										"   autokeyname , " +
										"   attributeno , " +
										"   maxtype , " +
										"   length , " +
										"   scale , " +
										"   required , " +
										"   isldowner , " +
										"   sameasobject , " +
										"   sameasattribute , " +
										"   mustbe , " +
										"   ispositive , " +
										"   remarks , " +
										"   defaultvalue , " +
										"   title , " +
										"   primarykeycolseq , " +
										"   persistent , " +
										"   userdefined , " +
										"   domainid , " +
										"   classname , " +
										"   canautonum , " +
										"   eauditenabled , " +
										"   esigenabled , " +
										"   searchtype , " +
										"   mlsupported , " +
										"   mlinuse , " +
										"   maxattributeid ) " +
										" SELECT   " +
										" 'PLUSTALIASVIEW', " +
										"   attributename, " +
										"   alias, " +
										"   autokeyname, " +
										"   attributeno, " +
										"   maxtype, " +
										"   length, " +
										"   scale, " +
										"   required, " +
										"   isldowner, " +
										"   sameasobject, " +
										"   sameasattribute, " +
										"   mustbe, " +
										"   ispositive, " +
										"   remarks, " +
										"   defaultvalue, " +
										"   title, " +
										"   primarykeycolseq, " +
										"   persistent, " +
										"   userdefined, " +
										"   domainid, " +
										"   classname, " +
										"   canautonum, " +
										"   eauditenabled, " +
										"   esigenabled, " +
										"   searchtype, " +
										"   mlsupported, " +
										"   mlinuse, " +
										"   "+ "nextval for maxattributeseq " +
										" FROM  maxattribute where objectname  = 'ASSET' " +
												" AND\tpersistent  = 0 and attributename not in ('PLUSTALIAS') and maxattributeid = "+parent).toString());
					}
		}
	// Closes the last maxattribute result set before the final batch of inserts runs.
	rs.close();
	// Runs the non-persistent attribute copies; the maxsequence updates that follow are added to
	// the now-empty list.
	if (!list.isEmpty()){
			executeSql(list);
			list.clear();
	}
    	
		//reset the reserved sequence values to the current max ids
		if (this.dbIn==2){ 
			// Only the dbIn 2 path sets maxreserved. Its inserts took ids from local counters, so
			// each maxsequence row is set to its table's current maximum id after the inserts
			// above. isnull turns the maximum of an empty table into 0.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) " +
					"from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) " +
					"from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) " +
					"from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) " +
					"from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) " +
					"from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) " +
					"from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) " +
					"from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The cfg tables use the same id column name as their base table, so tbname alone
			// separates the two MAXATTRIBUTEID rows; the same holds for maxobjectcfg and
			// maxviewcolumncfg.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) " +
					"from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) " +
					"from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) " +
					"from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) " +
					"from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) " +
					"from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) " +
					"from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) " +
					"from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) " +
					"from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) " +
					"from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) " +
					"from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) " +
					"from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) " +
					"from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) " +
					"from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) " +
					"from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) " +
					"from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			// contracttype is reset as well, even though no counter was read for it above; the
			// update takes its value directly from the table.
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) " +
					"from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			
			
			// Always true at this point, because the dbIn 2 branch has just added the update
			// statements.
			if (!list.isEmpty()){
				executeSql(list);
				list.clear();
			}
		}

    	} finally {
    		// Runs on both normal and exceptional exit; under JDBC, closing the Statement also
    		// closes a result set left open by an exception.
    		st.close();
    	}
    }
}
