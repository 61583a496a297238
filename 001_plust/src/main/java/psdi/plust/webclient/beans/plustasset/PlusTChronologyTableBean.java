/*
 * Rebuilds the chronology set from the given options and redraws the table.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.plust.app.asset.virtual.PlusTAssetChronologyOptionsRemote;
import psdi.plust.app.asset.virtual.PlusTAssetChronologySetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTChronologyTableBean extends DataBean {
	public PlusTChronologyTableBean() {}

	public void refresh(
		    PlusTAssetChronologyOptionsRemote chronologyOptions ) throws RemoteException, MXException {
	      PlusTAssetChronologySetRemote chronologySet = (PlusTAssetChronologySetRemote) getMboSet(); 
	      chronologySet.rebuildSet(chronologyOptions);
	      refreshTable();
	      // After the rebuild, selects the first row and queues a page refresh.
	      setCurrentRow(0);
	      sessionContext.queueRefreshEvent();
	}
}
