/*
 * Handles the PLUSTPMGEN action by opening a separate PLUSTMPMREL set under the current user's
 * info. It rejects the action when that set has no rows, and calls updateRelationships only when
 * the session's runLongOp returns true. A completion message follows once the long operation
 * reports that it has finished.
 */
package psdi.plust.webclient.beans.plustmaspm;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.masterpm.PlusTMasterPMRelSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.Utility;

public class PlusTMasterPMAppBean extends AppBean {

	public PlusTMasterPMAppBean() {
	}

	public int PLUSTPMGEN() throws MXException, RemoteException {
		MboSetRemote masterPMSet = MXServer.getMXServer().getMboSet("PLUSTMPMREL", getMXSession().getUserInfo());
		try {
			if (masterPMSet.isEmpty())
				throw new MXApplicationException("plustmaspm", "noMasterPMRel");
			// Relationship update runs as a long operation
			if (sessionContext.runLongOp(this, "PLUSTPMGEN"))
				((PlusTMasterPMRelSetRemote)masterPMSet).updateRelationships();
		} finally {
			// Closing in finally releases the set even when the empty check throws.
			masterPMSet.close();
		}
		if (sessionContext.haslongOpCompleted())
			Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustmaspm", "relsUpdated", null);
		return 1;
	}

}
