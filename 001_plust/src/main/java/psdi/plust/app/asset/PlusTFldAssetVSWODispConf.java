/*
 * Initialises this field to the number of work order conflicts that an owning PLUSTVS record
 * reports for the asset number on the same record.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.util.MXException;

public class PlusTFldAssetVSWODispConf extends MboValueAdapter
{

	public PlusTFldAssetVSWODispConf(MboValue mbv)
	{
		super(mbv);	
	}
	
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		
		MboRemote owner= getMboValue().getMbo().getOwner();
		// Without an owner based on PLUSTVS, the value stays as super.initValue left it.
		if(owner != null && owner.isBasedOn("PLUSTVS"))
		{
			getMboValue().setValue(((PlusTVSRemote)owner).getWOVRConflicts(this.getMboValue("assetnum").getString()).count());
		}
	}
}
