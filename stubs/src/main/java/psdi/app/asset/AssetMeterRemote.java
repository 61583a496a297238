/* Stand-in for the host's psdi.app.asset.AssetMeterRemote: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.meter.MeterInGroupRemote;
import psdi.app.meter.MeterRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** A meter of an asset (ASSETMETER). */
public interface AssetMeterRemote extends MboRemote
{
	public MeterRemote getTheMeter() throws MXException, RemoteException;

	public MboRemote getPreviousMeterReading(Date date) throws MXException, RemoteException;

	public boolean getIsReadingUpdate() throws MXException, RemoteException;

	public double getElapsedTime(Date earliest, Date recent) throws MXException, RemoteException;

	public boolean isReadingMostRecentReading(Date date) throws MXException, RemoteException;

	public void setPreviousReadingInfoOnInit() throws RemoteException, MXException;

	public MboRemote addReading() throws MXException, RemoteException;

	public void meterInGroupToDeployedMeter(MeterInGroupRemote meterInGroup, boolean validate) throws MXException, RemoteException;
}
