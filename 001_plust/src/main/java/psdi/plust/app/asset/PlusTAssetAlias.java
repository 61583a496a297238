/*
 * Business object for one alias row belonging to an asset. add copies the owning record's
 * assetnum, siteid and orgid and starts the row active and not marked as the asset-number alias.
 * init locks isactive and isdefault on loaded rows according to their flags. canDelete refuses
 * default or asset-number aliases, and setValue mirrors assetnum into alias when isassetnum is
 * true.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTAssetAlias extends psdi.mbo.Mbo implements PlusTAssetAliasRemote {

	public PlusTAssetAlias(MboSet ms) throws RemoteException {
		super(ms);
	}
	
	@Override
	public void add() throws MXException, RemoteException {
		super.add();
		MboRemote asset = getOwner();
		// isassetnum is set to false before assetnum is copied, so the setValue override below
		// does not also write the asset number into alias.
		setValue("isassetnum", false, 11L);
		setValue("isactive", true, 11L);
		setValue("assetnum", asset.getString("assetnum"), 11L);
		setValue("siteid", asset.getString("siteid"), 11L);
		setValue("orgid", asset.getString("orgid"), 11L);
	}
	
	@Override
	public void init() throws MXException {
		super.init();
		
		try {
			// Rows still being added keep their default field flags.
			if (!isNew()) {
				if (getBoolean("isdefault") || getBoolean("isassetnum"))
					setFieldFlag("isactive", MboConstants.READONLY, true);
				else
					setFieldFlag("isactive", MboConstants.READONLY, false);

				if (getBoolean("isactive") && !getBoolean("isassetnum")) 
					setFieldFlag("isdefault", MboConstants.READONLY, false);
				else
					setFieldFlag("isdefault", MboConstants.READONLY, true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}
	
	@Override
	public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException {
		// Only an assetnum key coming from an owner named ASSET is applied; other keys and owners
		// are ignored, and super is not called.
		if (getOwner() != null && "ASSET".equalsIgnoreCase(getOwner().getName()) &&
			"assetnum".equalsIgnoreCase(keyName)) {
			setValue("assetnum", keyValue);
		}
	}
	
	@Override
	public void canDelete() throws MXException, RemoteException {
		super.canDelete();
		if (getBoolean("isdefault") || getBoolean("isassetnum"))
			throw new MXApplicationException("plustasset", "cannotDeleteAlias");
	}
	
	@Override
	public void setValue(String attributeName, String val, long accessModifier) throws MXException, RemoteException {
		super.setValue(attributeName, val, accessModifier);
		// The nested setValue on alias re-enters this override, but its attribute is not assetnum,
		// so the recursion ends there.
		if ("assetnum".equalsIgnoreCase(attributeName) && !isNull("isassetnum") && getBoolean("isassetnum"))
			setValue("alias", val, 11L);
	}
	
}
