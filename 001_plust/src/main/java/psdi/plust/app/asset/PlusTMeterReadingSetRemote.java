/*
 * Remote interface for adding one reading to a meter reading set; readingOrDelta is stored as a
 * delta or as an absolute reading, according to the asset meter's reading type.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.MeterReadingSetRemote;
import psdi.util.MXException;

public interface PlusTMeterReadingSetRemote extends MeterReadingSetRemote
{
    public PlusTMeterReadingRemote insertReading(
                PlusTAssetMeterRemote assetMeter, Date readingDate,
                double readingOrDelta, String meterReadingReason,
                String meterItem, String meterCommodity,
                String meterReason, String siteID, String orgID,
                boolean ignoreWarning) throws MXException,
                RemoteException;
}
