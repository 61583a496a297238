/*
 * Remote operations on the set of preview records: applying a template to new or existing assets,
 * checking whether an asset number is eligible for new or existing assets, and filling the set
 * from a vector of assets.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plust.app.plusttmplt.PlusTAssetTemplateRemote;
import psdi.util.MXException;

public interface PlusTPreviewGenAssetSetRemote extends
		NonPersistentMboSetRemote {

	public void applyTemplateOnNewAssets(PlusTAssetTemplateRemote template) 
			throws RemoteException, MXException;

	public void applyTemplateOnExistingAssets(PlusTAssetTemplateRemote template) 
			throws RemoteException, MXException;
	
	public boolean isAEligibleAssetNum (String assetNumToCheck, boolean forNew) 
			throws RemoteException, MXException ;

    public void createRecordsFromAssets(Vector assets) throws RemoteException, MXException;
}
