/* Stand-in for the host's psdi.app.contract.warranty.ContAssetMeter: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class ContAssetMeter extends Mbo implements ContAssetMeterRemote
{
	public ContAssetMeter(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
