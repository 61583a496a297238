/*
 * Upgrade step with no process override. Its init sets the script name and, only when dbIn equals
 * 2, assigns sameasNPcolumns a single ASSET, PLUSTQUAL row.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_176 extends AutoUpgradeTemplate
    implements UpgConstants
{

    public V600_176(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_176(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_176(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_176";
        if(dbIn == 2)
        {
        	// This class only assigns the array and never reads it; for other dbIn values it is
        	// left as it was.
        	sameasNPcolumns = (new String[][] {
                        {
                            "ASSET", "PLUSTQUAL"
                        }
                    });
       }
    }
}
