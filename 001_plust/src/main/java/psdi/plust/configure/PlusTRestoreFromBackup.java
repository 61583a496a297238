/*
 * Adds a setter for the inherited util field, so a Util subclass can be swapped in.
 */
package psdi.plust.configure;

import psdi.configure.RestoreFromBackup;
import psdi.configure.Util;

public class PlusTRestoreFromBackup extends RestoreFromBackup {
	
	
	public void setUtil(Util util)
	{
		this.util = util;
	}
	

}
