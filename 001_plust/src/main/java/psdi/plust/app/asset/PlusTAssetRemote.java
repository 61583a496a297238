package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.AssetRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Extends the Asset MBO.
 * @see AssetRemote
 */
public interface PlusTAssetRemote extends AssetRemote {
	/**
	 * changeCondition takes a memo and work order number, and changeStatus a memo and the changing
	 * application and its reference, on top of their other arguments.
	 */
	public void changeCondition(String newCondition, Date conditionDate,
			String memo, String wonum)

			throws MXException, RemoteException;

	public void changeStatus(String status, boolean rollToAllChildren,
			boolean removeFromActiveRoutes, boolean removeFromActiveSP, boolean changePMStatus,
			String memo, String changeApp, String changeAppRef)

			throws MXException, RemoteException;

	public void updateRepairLimitAmt() throws MXException, RemoteException;

	public String getPeriodTypeValue() throws MXException, RemoteException;

	public void checkClaimStatus() throws MXException, RemoteException;

	public void doDepreciationScheduleCopy(boolean copyDepreciationSchedule)
		throws MXException, RemoteException;

	public void canGenerateDepreciationSchedule()
		throws MXException, RemoteException;

	/**
	 * Copies aliases from the given asset, as the name states.
	 */
	public void copyNonIdentityAliases(MboRemote asset) throws MXException, RemoteException;
}
