/*
 * Util subclass that widens which explicit column type conversions count as supported, and defers
 * everything else to Util.
 */
package psdi.plust.configure;

import java.io.PrintStream;
import java.sql.Connection;

import psdi.configure.Util;

public class PlusTUtil extends Util {
	
	
	public PlusTUtil(Connection conparam, PrintStream outparam, String schemaOwnerparam, boolean reloadAttrs) throws Exception 
	{
		super(conparam, outparam, schemaOwnerparam, reloadAttrs);
	}

	
	public boolean explicitConversionSupported (String newType, String oldType) throws Exception {
		
		// database type 3
		if ((dbIn==3)) {
			// Matching ignores case: newType "DATE" with oldType "Timestamp" returns true, but
			// only when dbIn is 3.
			if ("date".equalsIgnoreCase(newType) && "timestamp".equalsIgnoreCase(oldType)) {
				return true;
			}
		} 
		
		return super.explicitConversionSupported(newType, oldType);
	}

}
