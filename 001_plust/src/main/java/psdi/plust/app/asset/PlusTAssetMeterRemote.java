/*
 * Remote interface of the extended asset meter, adding methods to what AssetMeterRemote declares.
 * It adds import and ignore-warnings flags, a previous-serial query and previous-reading setup on
 * init, and a duplicate check. It also declares calculatePlusTLTD in plain and dated forms, access
 * to the new meter reading, rolldown-from-source control and a parent check.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.AssetMeterRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTAssetMeterRemote extends AssetMeterRemote {
	public boolean getImportFlag() throws MXException, RemoteException;
	
	public void setImportFlag(boolean importFlag) throws MXException, RemoteException;
	
	public boolean getIgnoreWarnsFlag() throws MXException, RemoteException;
	
	public void setIgnoreWarnsFlag(boolean ignoreWarnsFlag) throws MXException, RemoteException;
	
	public String getPreviousSerial(int change) throws RemoteException, MXException;
	
	public void setPreviousReadingInfoOnInit() throws RemoteException, MXException;
	
	public boolean isDuplicated() throws RemoteException, MXException;
	
	public double calculatePlusTLTD() throws MXException, RemoteException;
	
	/**
	 * Dated form of calculatePlusTLTD. It takes the reading date and the reading explicitly.
	 */
	public double calculatePlusTLTD(Date readingDate, MboRemote reading) throws MXException, RemoteException;

	public MboRemote getNewMeterReading() throws RemoteException, MXException;

	public boolean canRolldownFromSource() throws RemoteException, MXException;
	
	public void setCanRolldownFromSource(boolean canRolldown) throws RemoteException, MXException;

	public boolean hasActualParent() throws MXException, RemoteException;
}
