/*
 * Asset qualification record. When it is added under an owner, it copies that owner's assetnum,
 * orgid and siteid into itself. When keys are propagated down to it, it keeps only the asset
 * number key.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

	public class PlusTAssetQual extends Mbo
	    implements MboRemote
	{
		
		public PlusTAssetQual(MboSet rs)
		    throws RemoteException
		{
			super(rs);
		} //constructor
		
		public void add() throws MXException, RemoteException {
			super.add();
			MboRemote owner = getOwner();
			if (owner != null) {
				setValue("assetnum", owner.getString("assetnum"), 11L);
				setValue("orgid", owner.getString("orgid"), 11L);
				setValue("siteid", owner.getString("siteid"), 11L);
			}
		}

		public void propagateKeyValue(String keyName, String keyValue)
		    throws MXException, RemoteException
		{
			// The key name is matched without regard to case and written back under the name as
			// passed; any other key, such as orgid, is ignored here.
			if(keyName.equalsIgnoreCase("assetnum"))
				setValue(keyName, keyValue, 11L);
		}
	
	} //class
