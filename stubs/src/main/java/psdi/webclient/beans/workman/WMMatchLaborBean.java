/* Stand-in for the host's psdi.webclient.beans.workman.WMMatchLaborBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workman;

import java.rmi.RemoteException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/** The work manager's table of labor matching the chosen work. */
public class WMMatchLaborBean extends DataBean
{
	/** Event: takes the matching filter off. */
	public int resetwhere() throws MXException, RemoteException
	{
		getMboSet().setWhere("");
		reset();
		return 1;
	}
}
