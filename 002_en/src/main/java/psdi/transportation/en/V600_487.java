package psdi.transportation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
* Main script class for Data Model upgrade
*/
@SuppressWarnings({"unchecked"})
public class V600_487 extends AutoUpgradeTemplateIS
{

public V600_487(java.sql.Connection con) throws Exception
{
	super(con);
}

public V600_487(java.sql.Connection con, java.io.PrintStream ps) throws Exception
{
	super(con, ps);
}

public V600_487(java.sql.Connection con, java.util.HashMap params, java.io.PrintStream ps) throws Exception
{
	super(con, params, ps);
}

/*
 * Sets the upgrade data structures for this script.
 */
protected void init() throws Exception
{
    // scriptFileName is assigned before super.init(), so it already holds this script's name while
    // the base init runs.
    scriptFileName = "V600_487";
	super.init();

    // Each row holds two names, passed to the base class as they stand.
    sameasNPcolumns = new String[][] {
      	{"PLUSTVS", "PLUSTQPMCHILDREN"},
    	{"PLUSTVS", "PLUSTQUICKPM"}
    };

}

} // end of V600_487
