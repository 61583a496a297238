/*
 * Adds warranty checks to the PO application. Save validates the PO lines from the
 * polines_poline_table bean through the CONTRACT service and may show a warranty message, and a
 * status change may show the same message afterwards.
 */
package psdi.plust.webclient.beans.plustpo;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.po.PlusTPORemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.po.POAppBean;

public class PlusTPOAppBean extends POAppBean {

	public PlusTPOAppBean() {
	}

	public int SAVE() throws MXException, RemoteException {
		PlusTPORemote po = (PlusTPORemote) getMbo();
		MboSetRemote polinesSet = app.getDataBean("polines_poline_table").getMboSet();

		PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
		cService.warrantyPurchaseLineValidation(polinesSet, po.getUserInfo());

		// This is skipped for saves fired by the STATUS target; for those, STATUS() decides using
		// showWarrantyMessageOnChangeStatus instead.
		if (!sessionContext.getCurrentEvent().getTargetId().equals("STATUS") && po.showWarrantyMessageOnSave())
			PlusTUtility.showWarrantyMessage(sessionContext);

		return super.SAVE();
	}

	public int STATUS() throws MXException, RemoteException {
		int result = super.STATUS();
		// The message is not shown from the list tab.
		if (!app.onListTab() && ((PlusTPORemote)getMbo()).showWarrantyMessageOnChangeStatus())
			PlusTUtility.showWarrantyMessage(sessionContext);
		return result;
	}

}
