package psdi.transportation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
* Main script class for Data Model upgrade
*/
@SuppressWarnings({"unchecked"})
public class V600_488 extends AutoUpgradeTemplateIS
{

public V600_488(java.sql.Connection con) throws Exception
{
	super(con);
}

public V600_488(java.sql.Connection con, java.io.PrintStream ps) throws Exception
{
	super(con, ps);
}

public V600_488(java.sql.Connection con, java.util.HashMap params, java.io.PrintStream ps) throws Exception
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
    scriptFileName = "V600_488";
	super.init();

    // Each row holds four names, passed to the base class as they stand.
    newPColumns = new String[][] {
      	{"PLUSTVEND","ALIAS","ASSET","ASSETNUM"},
    	{"PLUSTMTRIMP","ALIAS","ASSET","ASSETNUM"}
    };

}

} // end of V600_488
