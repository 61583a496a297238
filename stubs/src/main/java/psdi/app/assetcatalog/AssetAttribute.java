/* Stand-in for the host's psdi.app.assetcatalog.AssetAttribute: plain, written from the add-on's callers. */
package psdi.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class AssetAttribute extends Mbo implements AssetAttributeRemote
{
	public AssetAttribute(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getInternalDataType() throws MXException, RemoteException
	{
		if (isNull("datatype"))
			return null;
		return getTranslator().toInternalString("DATATYPE", getString("datatype"), this);
	}
}
