/*
 * Upgrade step that names three columns in sameasNPcolumns and four views in changeViews for the
 * upgrade template. When dbIn is 3, it also turns off textsearchenabled for nine tables. For any
 * other dbIn value, process does nothing.
 */
package psdi.transportation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
* Main script class for Data Model upgrade
*/
@SuppressWarnings({"unchecked"})
public class V600_489 extends AutoUpgradeTemplateIS
{

public V600_489(java.sql.Connection con) throws Exception
{
	super(con);
}

public V600_489(java.sql.Connection con, java.io.PrintStream ps) throws Exception
{
	super(con, ps);
}

public V600_489(java.sql.Connection con, java.util.HashMap params, java.io.PrintStream ps) throws Exception
{
	super(con, params, ps);
}

/*
 * Sets the upgrade data structures for this script.
 */
protected void init() throws Exception
{
    scriptFileName = "V600_489";

    sameasNPcolumns = new String[][] {	
      	{"WORKORDER", "PLUSTPRIENTERED"},
    	{"PLUSTMTRIMP", "NEWMETERREADINGDATE"},
    	{"PLUSTVEND", "NEWTRANSDATE"}
    };

    changeViews = new String[] { "PLUSTVR", "WOACTIVITY", "WOCHANGE", "WORELEASE" };
}

protected void process() throws Exception
{
	if (dbIn == 3 )
    {

//Set the textsearchenabled field to 0 (false) for these tables

        String updateMaxTable = "update maxtable set textsearchenabled = 0 where tablename in ('PLUSTASSETALIAS', 'PLUSTASSETSTHIST', 'PLUSTLICENSE', 'PLUSTMPMREL', 'PLUSTPMHIST', 'PLUSTPMREL', 'PLUSTVEND', 'PLUSTVENDIMP', 'PLUSTVENDTEMP')";
        // The same table list goes to maxtablecfg, so the flag ends up the same in both metadata
        // tables.
        String updateMaxTableCfg = "update maxtablecfg set textsearchenabled = 0 where tablename in ('PLUSTASSETALIAS', 'PLUSTASSETSTHIST', 'PLUSTLICENSE', 'PLUSTMPMREL', 'PLUSTPMHIST', 'PLUSTPMREL', 'PLUSTVEND', 'PLUSTVENDIMP', 'PLUSTVENDTEMP')";

        executeSql(updateMaxTable);
        executeSql(updateMaxTableCfg);

    }

}   

} // end of V600_489
