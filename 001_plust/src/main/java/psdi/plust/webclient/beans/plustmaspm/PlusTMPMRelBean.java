/*
 * Refuses to run when the relationship set is empty; otherwise it shows a confirmation message and
 * then hands off to the inherited execute.
 */
package psdi.plust.webclient.beans.plustmaspm;

import java.rmi.RemoteException;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTMPMRelBean extends DataBean {

	public PlusTMPMRelBean() {
	}

	public synchronized int execute() throws MXException, RemoteException {
		if (getMboSet().isEmpty())
			throw new MXApplicationException("plustmaspm", "noMPMRelToUpdate");
		Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustmaspm", "MPMRelsUpdated", null);
		return super.execute();
	}

}
