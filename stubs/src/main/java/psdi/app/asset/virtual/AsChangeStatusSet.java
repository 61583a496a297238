/* Stand-in for the host's psdi.app.asset.virtual.AsChangeStatusSet: plain, written from the add-on's callers. */
package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * The change-status dialog of assets: each asset takes the dialog's STATUS, for its children too
 * when ROLLTOALLCHILDREN is set (see Asset.changeStatus).
 */
public class AsChangeStatusSet extends ChangeStatusSet
{
	public AsChangeStatusSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new AsChangeStatus(ms);
	}

	protected void changeMboStatus(MboRemote asset, MboRemote param) throws MXException, RemoteException
	{
		((AssetRemote) asset).changeStatus(param.getString("status"), param.getBoolean("rolltoallchildren"),
			param.getBoolean("removefromactiveroutes"), param.getBoolean("removefromactivesp"), param.getBoolean("changepmstatus"));
	}
}
