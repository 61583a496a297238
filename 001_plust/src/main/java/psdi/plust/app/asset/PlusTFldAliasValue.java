/*
 * Checks an alias key entered on a record owned by an asset, rejecting a value equal to the
 * asset's number regardless of case.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.FldMboKey;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldAliasValue extends FldMboKey {

	public PlusTFldAliasValue(MboValue mv) {
		super(mv);
	}

	public void validate() throws MXException, RemoteException {
		String enteredAliasValue = getMboValue().getString();
		MboRemote asset = getMboValue().getMbo().getOwner();
		// This check runs before the inherited key validation, so a matching alias fails here
		// without reaching it.
		if (asset.getString("assetnum").equalsIgnoreCase(enteredAliasValue))
			throw new MXApplicationException("plustasset", "aliasSameAsAsset");
		super.validate();
	}

}
