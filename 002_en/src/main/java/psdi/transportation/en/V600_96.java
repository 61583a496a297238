/*
 * Declares nine non-persistent columns for CREATERELINPUT and ASSET, only when dbIn is 2. The
 * class defines no process of its own, so init is its only override.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_96 extends AutoUpgradeTemplate implements UpgConstants
{	
	   public V600_96(Connection aCon) throws Exception 
	    {
	    	super(aCon);
	    }

	    public V600_96(Connection aCon,PrintStream out ) throws Exception 
	    {
	    	super(aCon,out);
	    }

	    public V600_96(Connection aCon, HashMap aDataMap, PrintStream out) throws Exception 
	    {
	    	super(aCon,aDataMap,out);
	    }
   
    protected void init() throws Exception 
    {
        
        // This is assigned before the dbIn check, so it is set on every platform.
        scriptFileName="V600_96";
        
        // non-persistent columns, optionally with the object and persistent column they take their value from
        if(dbIn == 2)
        {
            sameasNPcolumns = new String[][] {
            		{"CREATERELINPUT","PLUSTCOMP"},
            		{"CREATERELINPUT","PLUSTPOS"},
            		{"CREATERELINPUT","PLUSTACCOMP","WORKORDER","PLUSTACCOMP"},
            		{"CREATERELINPUT","PLUSTFAILURE","WORKORDER","PLUSTFAILURE"},
            		{"CREATERELINPUT","PLUSTREASON","WORKORDER","PLUSTREASON"},
            		{"ASSET", "PLUSTDEPPERIODSDATE", "ASSET", "PLUSTDEPPERIODS"},
            		{"ASSET", "PLUSTDEPPERIODSMETER", "ASSET", "PLUSTDEPPERIODS"},
            		{"ASSET", "PLUSTCURRENTVALUE", "ASSET", "PLUSTDEPCOST"},
            		{"ASSET", "PLUSTREPAIRLIMITAMT", "ASSET", "PLUSTDEPCOST"}
                    };
        }
    }
}
