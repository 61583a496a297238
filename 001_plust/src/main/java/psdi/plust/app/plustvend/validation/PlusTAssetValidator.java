/*
 * Resolves an imported asset number through active aliases at the record's site. The number is
 * rejected unless exactly one alias matches and the aliased asset is enabled and not
 * decommissioned; a record with no asset number passes.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTAssetValidator extends PlusTAbstractValidator
{

	public PlusTAssetValidator() throws MXApplicationException
	{
		super("ASSETNUM");
	}
	
	/**
	 * Lets the caller choose the failure code reported when the check fails.
	 */
	public PlusTAssetValidator(String type) throws MXApplicationException
	{
		super(type);
	}

	protected boolean getValidation(PlusTVendorRemote vendorMbo) throws MXException, RemoteException
	{
		if(!vendorMbo.isNull("assetnum"))
		{
			SqlFormat sqf = new SqlFormat(vendorMbo,"alias = :assetnum and siteid = :siteid and isactive = :yes");
			MboSetRemote aliasSet = vendorMbo.getMboSet("$ASSETALIAS","PLUSTASSETALIAS",sqf.format());
			if(!aliasSet.isEmpty())
			{
				if(aliasSet.count() > 1)
				{
					// Several active aliases at one site are ambiguous, so this reports DUPASSET
					// instead of the constructor's code.
					failureCode = "DUPASSET";
					return false;
				}

				MboRemote alias = aliasSet.getMbo(0);
				// Here :assetnum and :siteid bind to the alias row, so this finds the asset the
				// alias points to.
				MboSetRemote assets = alias.getMboSet("$ASSETORIG","asset","assetnum = :assetnum and siteid = :siteid");
				if(!assets.isEmpty())
				{
					String currentStatus = assets.getMbo(0).getString("status");
					if (!assets.getMbo(0).getBoolean("disabled")
							&& !(currentStatus.equals(getTranslator().toExternalDefaultValue("LOCASSETSTATUS", "DECOMMISSIONED", assets.getMbo(0)))) )
					{
						// The imported text is kept in alias and assetnum is replaced, so
						// validators later in the list see the real asset number.
						vendorMbo.setValue("alias",vendorMbo.getString("assetnum"));
						vendorMbo.setValue("assetnum",alias.getString("assetnum"));
						return true;
					}
					else
						return false;
				}
				else
					return false;
			}
			else
				return false;
		}
		else
			return true;
	}
}
