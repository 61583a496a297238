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
	 * changeCondition and changeStatus both take origrecordid and changeby on top of their other
	 * arguments.
	 */
	public void changeCondition(String goodOrFail, Date datecondition,
			String origrecordid, String changeby)

			throws MXException, RemoteException;

	public void changeStatus(String status, boolean recursive,
			boolean andGroup, boolean checkChildren, boolean checklocspec,
			String memo, String origrecordid, String changeby)

			throws MXException, RemoteException;

	public void updateRepairLimitAmt() throws MXException, RemoteException;

	public String getPeriodTypeValue() throws MXException, RemoteException;

	public void checkClaimStatus() throws MXException, RemoteException;

	public void doDepreciationScheduleCopy(boolean copyAll)
		throws MXException, RemoteException;

	public void canGenerateDepreciationSchedule()
		throws MXException, RemoteException;

	/**
	 * Copies aliases from the given asset, as the name states.
	 */
	public void copyNonIdentityAliases(MboRemote asset) throws MXException, RemoteException;
}
