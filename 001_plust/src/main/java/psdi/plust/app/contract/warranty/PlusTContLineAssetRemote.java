package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.ContLineAssetRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * PlusTContLineAsset writes the results to plustremdays, plustgwenddate and plustnoticedate.
 * calculateNoticeDate changes nothing when plustnotification is false. getContAssetMeterSet is
 * null until that relation is fetched.
 */
public interface PlusTContLineAssetRemote extends ContLineAssetRemote {
	/**
     * This method is to calculate the remaining warranty days
     * @throws MXException
     * @throws RemoteException
     */
    public void calculateRemainingDays()
        throws MXException, RemoteException;
    
    /**
     * This method is to calculate warranty guarantee Duration Section Fields
     * @throws MXException
     * @throws RemoteException
     */
    public void calculateDurationSection()
        throws MXException, RemoteException;
    
    /**
	 * This Method is to get Meter
	 * @return MboSetRemote
	 * @throws RemoteException
	 */
	public MboSetRemote getContAssetMeterSet() throws RemoteException;
	
	/**
	 * This method is to calculate warranty Notice Date
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void calculateNoticeDate() throws MXException, RemoteException;
	
}
