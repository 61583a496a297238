/*
 * Refuses to save a PM whose assetnum is null by raising the plustpm assetNumRequired error before
 * the inherited PM save runs.
 */
package psdi.plust.webclient.beans.plustpm;

import java.rmi.RemoteException;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.pm.PMAppBean;

public class PlusTPMAppBean extends PMAppBean {

    public PlusTPMAppBean() {

    }

	public synchronized void save() throws MXException {
		try {
			if (getMbo().isNull("assetnum"))
				throw new MXApplicationException("plustpm", "assetNumRequired");
		}
		catch(RemoteException e) {
			e.printStackTrace();
		}
		super.save();
	}

}
