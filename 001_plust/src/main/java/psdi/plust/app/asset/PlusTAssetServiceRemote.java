/*
 * Remote interface of the extended asset service. It declares meter-reading lookups relative to a
 * date (on or before, strictly before, strictly after and next meter change), the latest reading
 * overall, an asset lookup by number and the elapsed-day calculation.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.AssetServiceRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTAssetServiceRemote extends AssetServiceRemote {
	public PlusTMeterReadingRemote getLastMeterReading(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException;
	
	public PlusTMeterReadingRemote getMeterReadingAfter(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException;
	
	public PlusTMeterReadingRemote getMeterReadingBefore(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException;
	
	/**
	 * Returns 1.0 when either date is null, otherwise the rounded day difference plus one.
	 */
	public double getElapsedTime(Date earliest, Date recent) throws MXException, RemoteException;
	
	public PlusTAssetRemote getAsset(MboRemote mbo, String assetnum) throws RemoteException, MXException;
	
	public PlusTMeterReadingRemote getLastMeterReading(MboRemote assetMeter) throws RemoteException, MXException;
	
	public PlusTMeterReadingRemote getMeterChangeAfter(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException;
	
}
