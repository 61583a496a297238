/*
 * Upgrade script that copies the configuration rows of the PM and MASTERPM applications into new
 * applications named PLUSTPM and PLUSTMASPM, and records extra column and menu settings. init only
 * fills fields inherited from AutoUpgradeTemplateIS and adds two menu rows through its helpers,
 * while process copies rows over the inherited connection con. For each of five tables, process
 * reads the ids of the rows owned by PM, then MASTERPM, and builds one INSERT ... SELECT per id
 * that copies that row under the new application name. Each batch runs through executeSql before
 * the next table is read. How each new id is produced depends on the inherited dbIn value, and
 * only when dbIn is 2 are the maxsequence reserves raised to the new maximums at the end.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_441 extends AutoUpgradeTemplateIS {

	/**
	 * The three constructors only forward their arguments to AutoUpgradeTemplateIS and do no work
	 * of their own.
	 */
	public V600_441(Connection conn) throws Exception {
		super(conn);
	}

	public V600_441(Connection conn, PrintStream ps) throws Exception {
		super(conn, ps);
	}

	public V600_441(Connection conn, HashMap initProps, PrintStream ps) throws Exception {
		super(conn, initProps, ps);
	}

	protected void init() throws Exception {

		scriptFileName = "V600_441";
		// One row of three strings, a table, a column on it and the value "0"; the base class
		// decides what is done with it.
		newPNotNullColumns = (new String[][] { 
				{ 
					"ASSETMETER", "PLUSTPRIMETER", "0"
			} });
		// Each row holds four strings: a WORKORDER column, then an ASSETMETER column that it is
		// paired with.
		sameasNPcolumns = (new String[][] { 
				{ 
					"WORKORDER", "PLUSTPRIRDNGDATE", "ASSETMETER", "NEWREADINGDATE"
				}, {
					"WORKORDER", "PLUSTPRIREADING", "ASSETMETER", "NEWREADING"
				} 
			});
		
		// menuGetNextPosition returns the position as a string, so it is parsed to a long before
		// arithmetic. PLUSTPM goes at that position and PLUSTMASPM five further on, so a returned
		// "2130" places them at 2130 and 2135.
		long menuPosition = Long.parseLong(menuGetNextPosition("MODULE", "PM", "2120"));
		menuAddRow("MODULE", "PM", "APP", "PLUSTPM", Long.toString(menuPosition), "0", null);
		menuAddRow("MODULE", "PM", "APP", "PLUSTMASPM", Long.toString(menuPosition + 5), "0", null);

	}
	
	/**
	 * Copies PM and MASTERPM rows of maxapps, sigoption, applicationauth, maxmenu and appdoctype
	 * in that order. Within each table the PM pass runs before the MASTERPM pass, and each batch
	 * is executed before the next query.
	 */
	protected void process() throws Exception {
		// Next free id per table. Only the dbIn 2 branches read and advance them; the other
		// branches take ids from database sequences.
		int maxmenuid = 0;
		int applicationauthid = 0;
		int sigoptionid = 0;
		int appdoctypeid = 0;
		int maxappsid = 0;
		ResultSet rs = null;
		// A single Statement serves every query, so each ResultSet is closed before the next query
		// is run on it.
		Statement st = con.createStatement();
		try
		{
		ArrayList alist = new ArrayList();
		// The aggregate always returns one row, so rs.next() needs no check. On an empty table
		// max() is SQL NULL, getInt maps that to 0, and the counter starts at 1.
		rs = st.executeQuery("select max(maxmenuid) from maxmenu");
		rs.next();
		maxmenuid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		applicationauthid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(sigoptionid) from sigoption");
		rs.next();
		sigoptionid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
		rs.next();
		appdoctypeid = rs.getInt(1) + 1;
		rs.close();
		rs = st.executeQuery("select max(maxappsid) from maxapps");
		rs.next();
		maxappsid = rs.getInt(1) + 1;
		rs.close();
		// Any exception from here on is printed and rethrown. This covers a failed query, a
		// failed batch, or a null id reaching toUpperCase. The tables not yet copied are skipped,
		// batches already run stay applied, and the maxsequence update below does not run.
		try
		{
			// The filter on 'PM' also keeps out the PLUSTPM rows this method inserts, since their
			// app differs.
			rs = st.executeQuery("select maxappsid FROM  maxapps where app  = 'PM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			// With dbIn 2 the id is a literal taken from the counter. The pre-increment skips the
			// value already stored, so if max(maxappsid) is 40 the counter holds 41 and the first
			// copy gets 42.
			if(dbIn == 2 ) 
			{
			    // The SELECT repeats the app filter and adds the id just read, so each statement
			    // copies only that source row. originalapp is filled from the source row's app
			    // column.
			    alist.add(new StringBuffer().append(
				"INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTPM',    'Preventive Maintenance (Tr) ',    apptype,    restrictions,    maintbname,    app,    "
				).append(++maxappsid).append(
				" FROM  maxapps where app  = 'PM' and maxappsid = "		
				).append(oldid).toString());  
			} else if(dbIn == 1 )
			{
				// With dbIn 1 the database assigns the id through maxappsseq using the
				// Oracle-style sequence.nextval syntax, and the Java counter is left untouched.
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTPM',    'Preventive Maintenance (Tr) ',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'PM' and maxappsid = "		  
				).append(oldid).toString());			
			} else if(dbIn == 3 )
			{					
				// With dbIn 3 the same sequence is read with the DB2-style NEXTVAL FOR syntax.
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTPM',    'Preventive Maintenance (Tr) ',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq FROM  maxapps where app  = 'PM' and maxappsid = "		  
				).append(oldid).toString());						 
			}		
		}
		// The cursor is closed before the batch runs, so the inserts never execute while rows are
		// still being read.
		rs.close();
		// When no PM row exists, or dbIn is none of 1, 2 or 3, nothing is queued and executeSql is
		// skipped.
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			// The list is cleared after each batch so that the next table's statements do not
			// repeat these inserts.
			alist.clear();
		}
		// The MASTERPM pass keeps advancing the same counter. If the PM pass ended at 42, the
		// first PLUSTMASPM row gets 43, so the two new applications never share an id.
		rs = st.executeQuery("select maxappsid FROM  maxapps where app  = 'MASTERPM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			    alist.add(new StringBuffer().append(
				"INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTMASPM',    'Master PM (Tr) ',    apptype,    restrictions,    maintbname,    app,    "
				).append(++maxappsid).append(
				" FROM  maxapps where app  = 'MASTERPM' and maxappsid = "
				).append(oldid).toString());				
			} else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTMASPM',    'Master PM (Tr) ',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'MASTERPM' and maxappsid = "
				).append(oldid).toString());			
			} else if(dbIn == 3 )
		{					
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTMASPM',    'Master PM (Tr) ',    apptype,    restrictions,    maintbname,    app,    nextval for maxappsseq FROM  maxapps where app  = 'MASTERPM' and maxappsid = "
				).append(oldid).toString());						 
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// Signature options are copied with their name, flags and prerequisite unchanged, and only
		// app and sigoptionid are replaced.
		rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'PM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			    alist.add(new StringBuffer().append(
				"INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTPM',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
				).append(++sigoptionid).append(
				",    langcode,    hasld FROM  sigoption where app  = 'PM' and sigoptionid = "
				).append(oldid).toString());				
			} else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTPM',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'PM' and sigoptionid = "				  
				).append(oldid).toString());			
			} else if(dbIn == 3 )
		{		
				alist.add(new StringBuffer().append(
				"INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTPM',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,    langcode,    hasld FROM  sigoption where app  = 'PM' and sigoptionid = "				  
				).append(oldid).toString());							
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// Same copy as the PM pass, for PLUSTMASPM.
		rs = st.executeQuery("select sigoptionid FROM  sigoption where app  = 'MASTERPM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			alist.add(new StringBuffer().append(
			"INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTMASPM',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    "
			).append(++sigoptionid).append(
			",    langcode,    hasld FROM  sigoption where app  = 'MASTERPM' and sigoptionid = "
			).append(oldid).toString());  
			} else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTMASPM',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'MASTERPM' and sigoptionid = "
				).append(oldid).toString());							 
			} 
			// dbIn holds a single value, so this plain if reaches the same branch as an else if
			// would.
			if(dbIn == 3 )
		{					
				alist.add(new StringBuffer().append(
				"INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTMASPM',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    nextval for sigoptionseq,    langcode,    hasld FROM  sigoption where app  = 'MASTERPM' and sigoptionid = "
				).append(oldid).toString());							
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// Each group's grant on a PM option gets an identical grant on PLUSTPM. groupname and
		// optionname are kept, so a group holding READ on PM also holds READ on PLUSTPM.
		rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'PM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			alist.add(new StringBuffer().append(
			"INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTPM',    optionname,    "
				).append(++applicationauthid).append(
				" FROM  applicationauth where app  = 'PM' and applicationauthid = "
				).append(oldid).toString());  
			} else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTPM',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'PM' and applicationauthid = "
				).append(oldid).toString());  
			} 
			if(dbIn == 3 )
		{					
				alist.add(new StringBuffer().append(
				"INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTPM',    optionname,    nextval for applicationauthseq FROM  applicationauth where app  = 'PM' and applicationauthid = "
				).append(oldid).toString());  
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// Same grant copy as the PM pass, with MASTERPM grants becoming PLUSTMASPM grants.
		rs = st.executeQuery("select applicationauthid FROM  applicationauth where app  = 'MASTERPM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			    alist.add(new StringBuffer().append(
				"INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTMASPM',    optionname,    "
				).append(++applicationauthid).append(
				" FROM  applicationauth where app  = 'MASTERPM' and applicationauthid = "
				).append(oldid).toString());   		
			} else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTMASPM',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'MASTERPM' and applicationauthid = "
				).append(oldid).toString());  
			} 
			if(dbIn == 3 )
		{					
				alist.add(new StringBuffer().append(
				"INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTMASPM',    optionname,    nextval for applicationauthseq FROM  applicationauth where app  = 'MASTERPM' and applicationauthid = "
				).append(oldid).toString());  
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// MODULE-type rows are left out of the copy. Only the moduleapp column is rewritten, so
		// position, subposition and visibility stay as in the PM menu.
		rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'PM'  AND\tmenutype  != 'MODULE'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			    alist.add(new StringBuffer().append(
				"INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTPM',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
				).append(++maxmenuid).append(
				" FROM  maxmenu where moduleapp  = 'PM'  AND\tmenutype  != 'MODULE' and maxmenuid = "
				).append(oldid).toString());    	
			} else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTPM',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'PM'  AND\tmenutype  != 'MODULE' and maxmenuid = "
				).append(oldid).toString());  
			} 
			if(dbIn == 3 )
		{					
				// The dbIn 3 text has a space where the other branches have a tab; the SQL reads
				// the same either way.
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTPM',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'PM'  AND  menutype  != 'MODULE' and maxmenuid = "
				).append(oldid).toString());  
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// MASTERPM menu rows are copied to PLUSTMASPM with the same MODULE exclusion and the same
		// shared maxmenuid counter.
		rs = st.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'MASTERPM'  AND\tmenutype  != 'MODULE'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			    alist.add(new StringBuffer().append(
				"INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTMASPM',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    "
				).append(++maxmenuid).append(
				" FROM  maxmenu where moduleapp  = 'MASTERPM'  AND\tmenutype  != 'MODULE' and maxmenuid = "
				).append(oldid).toString());    	
			} else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTMASPM',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'MASTERPM'  AND\tmenutype  != 'MODULE' and maxmenuid = "
				).append(oldid).toString()); 
			} 
			if(dbIn == 3 )
		{					
				alist.add(new StringBuffer().append(
				"INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTMASPM',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,   nextval for maxmenuseq FROM  maxmenu where moduleapp  = 'MASTERPM'  AND menutype  != 'MODULE' and maxmenuid = "
				).append(oldid).toString()); 
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// Document type links are copied with only app and appdoctypeid replaced.
		rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'PM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			    alist.add(new StringBuffer().append(
				"INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTPM',    doctype,    "
				).append(++appdoctypeid).append(
				" FROM  appdoctype where app  = 'PM' and appdoctypeid = "
				).append(oldid).toString());   		
			}
			else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTPM',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'PM' and appdoctypeid = "
				).append(oldid).toString());
			}
			if(dbIn == 3 )
		{					
				alist.add(new StringBuffer().append(
				"INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTPM',    doctype,    nextval for appdoctypeseq FROM  appdoctype where app  = 'PM' and appdoctypeid = "
				).append(oldid).toString());							
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}
		// Last copy pass. After it, every table has been handled for both applications.
		rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'MASTERPM'");
		while(rs.next()) 
		{
			String oldid = rs.getString(1).toUpperCase();
			if(dbIn == 2 ) 
			{
			    alist.add(new StringBuffer().append(
				"INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTMASPM',    doctype,    "
				).append(++appdoctypeid).append(
				" FROM  appdoctype where app  = 'MASTERPM' and appdoctypeid = "
				).append(oldid).toString());
			}
			else if(dbIn == 1 )
			{
				alist.add(new StringBuffer().append(
				"INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTMASPM',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'MASTERPM' and appdoctypeid = "
				).append(oldid).toString()); 
			}
			if(dbIn == 3 )
		{					
				alist.add(new StringBuffer().append(
				"INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTMASPM',    doctype,    nextval for appdoctypeseq FROM  appdoctype where app  = 'MASTERPM' and appdoctypeid = "
				).append(oldid).toString());							
			}		
		}
		rs.close();
		if(!alist.isEmpty()) 
		{
			executeSql(alist);
			alist.clear();
		}

		} catch (Exception e) {
				// The stack trace goes to standard output before rethrowing, so the failure is
				// logged and still ends process.
				e.printStackTrace(System.out);
				throw e;
		}

		// Only dbIn 2 wrote literal ids. This step raises each maxsequence.maxreserved to the
		// current maximum so those ids are marked as used; with dbIn 1 or 3 the sequences already
		// advanced.
		if(dbIn == 2) 
		{
			// isnull turns the max of an empty table into 0. The subquery runs after all copies,
			// so a table whose max maxmenuid is now 57 gets maxreserved 57.
			alist.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			alist.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			alist.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			alist.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			alist.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			if(!alist.isEmpty()) 
			{
				executeSql(alist);
				alist.clear();
			}
		}
		}
		finally
		{
			// Closing the Statement in finally releases it on both normal and exceptional exit.
			st.close();
		}
	}
	
}
