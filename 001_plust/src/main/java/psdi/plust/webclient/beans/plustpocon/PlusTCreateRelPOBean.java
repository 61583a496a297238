/*
 * Validates the purchasing view's CREATERELINPUT set before the inherited release-PO creation
 * runs, so a validation error stops execute before super.execute is reached.
 */
package psdi.plust.webclient.beans.plustpocon;

import java.rmi.RemoteException;

import psdi.app.contract.purch.PurchViewRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.contpurch.CreateRelPOBean;

public class PlusTCreateRelPOBean extends CreateRelPOBean {

	public PlusTCreateRelPOBean() {
	}

	public int execute() throws MXException, RemoteException {
		PurchViewRemote purchView = (PurchViewRemote)parent.getMbo();
		MboSetRemote createRelInputSet = purchView.getMboSet("CREATERELINPUT");
		if (createRelInputSet != null)
			createRelInputSet.validate();
		return super.execute();
	}

}
