package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.FldClassStructureId;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Generates asset spec when a classification is applied
 */
public class PlusTFldClassStructureId extends FldClassStructureId {

	public PlusTFldClassStructureId(MboValue mbv) throws MXException,
			RemoteException {
		super(mbv);
	}

	/**
	 * Generates asset spec when a classification is applied
	 */
	public void action() throws MXException, RemoteException {
		// This replaces the inherited action and does not call it. A template flagged as duplicate
		// skips spec generation.
		PlusTAssetTemplateRemote tmplt = (PlusTAssetTemplateRemote) getMboValue().getMbo();
		if (!tmplt.isDuplicate())
			tmplt.generateAssetSpec();
	}
}
