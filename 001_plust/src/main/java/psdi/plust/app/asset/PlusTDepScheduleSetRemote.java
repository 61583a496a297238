/*
 * Remote contract for an asset's depreciation schedule set: generate rows from the asset, snapshot
 * the generation parameters, detect their changes, and expose the recalc point.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTDepScheduleSetRemote extends MboSetRemote {

	public boolean generateDepSchedule(MboRemote asset, boolean previewAction)
			throws MXException, RemoteException;

	public boolean haveSchedGenParamsChanged() throws MXException, RemoteException;

	/**
	 * With true, the values are also stored as the original snapshot that later change checks
	 * compare against.
	 */
	public void setSchedGenerationParamsUsed(boolean originalValues)
			throws MXException, RemoteException;

	public MboRemote getRecalcPointMbo() throws RemoteException;

}
