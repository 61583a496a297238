/*
 * Applies the PM relationship dialog. With at least one row, it warns if the application's PM has
 * a second PMSEQUENCE row, runs the inherited execute and confirms with a message; with no rows,
 * it throws noPMRelToUpdate.
 */
package psdi.plust.webclient.beans.plustpm;

import java.rmi.RemoteException;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTPMRelBean extends DataBean {

	public PlusTPMRelBean() {
	}

	public synchronized int execute() throws MXException, RemoteException {
		if (getMboSet().count() > 0) {
			if (app.getAppBean().getMbo().getMboSet("PMSEQUENCE").getMbo(1) != null)
				sessionContext.addWarning(new MXApplicationException("plustpm", "multipleJPSequences"));
			int result = super.execute();
			Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustpm", "relsUpdated", null);
			return result;
		} else {
			throw new MXApplicationException("plustpm", "noPMRelToUpdate");
		}
	}

}
