/*
 * Applies the same warranty checks to purchase requisitions. Save validates the PR lines through
 * the CONTRACT service, and a status change may show the warranty message afterwards. Both steps
 * are skipped when no PR is current.
 */
package psdi.plust.webclient.beans.plustpr;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.pr.PlusTPRRemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.pr.PRAppBean;

public class PlusTPRAppBean extends PRAppBean {

	public PlusTPRAppBean() {
	}

	public int SAVE() throws MXException, RemoteException {
		PlusTPRRemote pr = (PlusTPRRemote) getMbo();
		// With no current PR, save goes straight to the inherited SAVE without warranty
		// validation.
		if(pr != null) {
			MboSetRemote prLinesSet = app.getDataBean("prlines_prlines_table").getMboSet();

			PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
			cService.warrantyPurchaseLineValidation(prLinesSet, pr.getUserInfo());

			// The message is not shown for saves fired by the STATUS target, because STATUS()
			// checks its own flag after the change.
			if (!sessionContext.getCurrentEvent().getTargetId().equals("STATUS") && pr.showWarrantyMessageOnSave())
				PlusTUtility.showWarrantyMessage(sessionContext);

		}
		return super.SAVE();
	}

	public int STATUS() throws MXException, RemoteException {
		int result = super.STATUS();
		PlusTPRRemote pr = (PlusTPRRemote) getMbo();
		if (pr != null && pr.showWarrantyMessageOnChangeStatus())
			PlusTUtility.showWarrantyMessage(sessionContext);
		return result;
	}

}
