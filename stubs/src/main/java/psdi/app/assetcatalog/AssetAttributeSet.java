/* Stand-in for the host's psdi.app.assetcatalog.AssetAttributeSet: plain, written from the add-on's callers. */
package psdi.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class AssetAttributeSet extends MboSet
{
	public AssetAttributeSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new AssetAttribute(ms);
	}
}
