/*
 * Contract line that, when a release PO line is built from it, adds maintenance codes from the
 * release input and runs warranty validation on the new line's set.
 */
package psdi.plust.app.contract;

import java.rmi.RemoteException;

import psdi.app.contract.ContractLine;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTContractLine extends ContractLine implements PlusTContractLineRemote {

	public PlusTContractLine(MboSet mboset) throws MXException, RemoteException {
		super(mboset);
	}

	@Override
	public MboRemote copyPurchContractLine(MboRemote releasePOLineRemote, MboRemote createRelInput)
			throws MXException, RemoteException {
		releasePOLineRemote = super.copyPurchContractLine(releasePOLineRemote, createRelInput);
		// With no release input, the codes keep whatever the inherited copy gave them.
		if (createRelInput != null) {
			releasePOLineRemote.setValue("plustcomp", createRelInput.getString("plustcomp"));
			releasePOLineRemote.setValue("plustpos", createRelInput.getString("plustpos"));
			releasePOLineRemote.setValue("plustaccomp", createRelInput.getString("plustaccomp"));
			releasePOLineRemote.setValue("plustfailure", createRelInput.getString("plustfailure"));
			releasePOLineRemote.setValue("plustreason", createRelInput.getString("plustreason"));
		}

		// The service registered as CONTRACT must implement the PlusT interface, or this cast
		// fails.
		PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer()
				.lookup("CONTRACT");
		// Validates the whole set that holds the new line.
		cService.warrantyPurchaseLineValidation(releasePOLineRemote.getThisMboSet(), getUserInfo());
		return releasePOLineRemote;
	}

}
