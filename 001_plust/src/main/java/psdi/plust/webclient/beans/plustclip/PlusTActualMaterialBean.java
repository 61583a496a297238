package psdi.plust.webclient.beans.plustclip;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.ActualMaterialBean;

/**
 * PlusTActualMaterial Bean
 */
public class PlusTActualMaterialBean extends ActualMaterialBean {

	public PlusTActualMaterialBean() {
		super();
		
	}

	/**
	 * Copies the given spare parts to the material usage of the owning work order.
	 */
	public int copySpareParts(MboSetRemote spareParts) throws MXException, RemoteException {
		// The owner of this set is taken as the work order. With no owner nothing is copied, and 1
		// is still returned.
		WORemote wo = (WORemote) getMboSet().getOwner();
		if (wo != null) {
			wo.copySparePartsToMatUseSet(spareParts);
			this.refreshTable();
			sessionContext.queueRefreshEvent();
		}
		return (1);
	}
}
