/*
 * Fills a new status-history row from its owning record: asset id, status, description, site and
 * org. A row is marked inherited when the owner's own owner is an asset, and that asset's number
 * is then stored as its source.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTAssetStatusHistory extends Mbo implements PlusTAssetStatusHistoryRemote
{
	private MboRemote owner = getOwner();
	
	public PlusTAssetStatusHistory(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, RemoteException
	{
		//copy values from the owning record
		setValue("assetid", owner.getString("assetid"), 11L);
		setValue("status", owner.getString("status"), 11L);
		setValue("description", owner.getString("description"), 11L);
		//this section is required to handle inheritance (i.e. a child status history)
		MboRemote psoowner = owner.getOwner();
		if (psoowner != null && psoowner instanceof AssetRemote)
		{
			setValue("inherited",true,11L);
			setValue("inheritedfrom",psoowner.getString("assetnum"),11L);
		}
		else
		{
			setValue("inherited",false,11L);
		}
		setValue("siteid", owner.getString("siteid"), 11L);
		setValue("orgid", owner.getString("orgid"), 11L);
		
	}	
}
