/*
 * Creates the PlusTMeterReading records of an asset meter and keeps them consistent. insertReading
 * sets the given asset meter as owner, adds one reading and fills its asset, user, item,
 * commodity, meter name and dates. It stores the supplied value either as a delta or as an
 * absolute reading whose plustltd total is derived from the last earlier reading.
 * updateReadingsAfterNewReading builds on the inherited update: it rejects a new reading that
 * conflicts with a later meter change, then recomputes plustltd along the following readings until
 * it meets a RESET reading.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.MeterReadingSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTMeterReadingSet extends MeterReadingSet implements
        PlusTMeterReadingSetRemote
{

    public PlusTMeterReadingSet(MboServerInterface msi) throws MXException,
            RemoteException
    {
        super(msi);
    }

    /**
     * Every record in this set is a PlusTMeterReading, which the casts in insertReading rely on.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTMeterReading(ms);
    }

    public PlusTMeterReadingRemote insertReading(
            PlusTAssetMeterRemote assetMeter, Date readingDate,
            double readingOrDelta, String meterReadingReason,
            String meterItem, String meterCommodity,
            String meterReason, String siteID, String orgID,
            boolean ignoreWarning) throws MXException, RemoteException
    {
        String assetNum = assetMeter.getString("assetnum");
        assetMeter.getString("metername");
        // The owner has to be set before add, so that the new record's add and init see the asset
        // meter as their owner.
        setOwner(assetMeter);
        PlusTMeterReadingRemote newReading = (PlusTMeterReadingRemote) add();
        newReading.setImportFlag(true);
        boolean isDeltaMeter = false;

        try
        {
            newReading.setValue("assetnum", assetNum,
                    3L);
            MboSetRemote assetSetRemote = newReading.getMboSet("ASSET");
            if (assetSetRemote.isEmpty())
                ;

            if (assetMeter != null)
            {
                // readingtype is mapped through the READINGTYPE value list, and only an internal
                // DELTA makes this a delta meter; the single readingOrDelta argument then goes to
                // delta, otherwise to reading.
                isDeltaMeter = (this.getTranslator().toInternalString(
                        "READINGTYPE", assetMeter.getString("readingtype"))
                        .equalsIgnoreCase("DELTA"));
                String ownerAssetNum = assetNum;
                newReading.setValue("assetnum", ownerAssetNum,3L);
                newReading.setValue("readingisdelta", isDeltaMeter,3L);
                newReading.setValue("reason", meterReason);
                newReading.setValue("enterby", this.getUserInfo()
                                .getUserName(), 3L);
                newReading.setValue("inspector", this.getUserInfo()
                                .getUserName(), 3L);
                newReading.setValue("plustitem", meterItem,3L);
                newReading.setValue("plustcommodity", meterCommodity,3L);

                long timestamp = System.currentTimeMillis();
                StringBuffer transid = new StringBuffer();
                transid.append(ownerAssetNum);
                transid.append(newReading.getString("metername"));
                transid.append(timestamp);

                newReading.setValue(
                                        "enterdate",
                                        MXServer.getMXServer().getDate(),
                                        3L);

                newReading.copyValue(assetMeter, "metername", "metername",
                        MboConstants.NOACCESSCHECK);

                newReading.setValue("readingdate", readingDate,
                        MboConstants.NOACCESSCHECK);

                if (isDeltaMeter)
                {
                    newReading.setValue("didrollover", false,
                            3L);
                    newReading.setValue("delta", readingOrDelta,
                            MboConstants.NOACCESSCHECK);
                }
                else
                {
                    newReading.setValue("reading", readingOrDelta,
                            MboConstants.NOACCESSCHECK);
                    // For an absolute reading, the running total advances by the difference from
                    // the last earlier reading: with a last plustltd of 1000, a last reading of
                    // 250 and a new reading of 300, plustltd becomes 1000 + (300 - 250) = 1050.
                    PlusTAssetServiceRemote assetService = (PlusTAssetServiceRemote) MXServer
                            .getMXServer().lookup("ASSET");
                    PlusTMeterReadingRemote lastReading = assetService
                            .getLastMeterReading(assetMeter, readingDate);

                    double lastLtd = lastReading.getDouble("plustltd");
                    double lastReadingVal = lastReading.getDouble("reading");
                    newReading.setValue("plustltd", lastLtd + (readingOrDelta - lastReadingVal),
                            MboConstants.NOACCESSCHECK);
                }

            }
            return newReading;
        }
        catch (MXException mxe)
        {
            // A failed set leaves no half-built reading in the set, because the new record is
            // removed before the exception goes on to the caller.
            remove(newReading);
            throw mxe;
        }
    }

    /**
     * Runs the inherited update first, then checks the owner against later meter changes and
     * rebuilds plustltd for the readings from index j onward.
     */
    protected void updateReadingsAfterNewReading() throws MXException,
            RemoteException
    {
        int j = i;
        super.updateReadingsAfterNewReading();
        MboRemote owner = this.getOwner();

        // if the owner has a meter change after the new reading date and the
        // new reading is bigger than the first reading, discard the new
        // reading and fail

        PlusTAssetServiceRemote assetService = (PlusTAssetServiceRemote) MXServer
                .getMXServer().lookup("ASSET");
        MboRemote meterChange = assetService.getMeterChangeAfter(owner, owner
                .getDate("newreadingdate"));
        if ((meterChange != null)
                && (owner.getDouble("newreading") > this
                        .getMbo(0).getDouble("reading")))
        {
            // Resetting NEWMETERREADING drops the pending new reading before the error is raised,
            // so the owner does not keep it.
            owner.getMboSet("NEWMETERREADING").reset();
            throw new MXApplicationException("plustasset", "rolloverMeterChange");
        }

        if (!this.isEmpty())
        {
            MboRemote reading = null;
            // Walks forward until getMbo returns null past the end or until it meets a reading
            // whose type translates to RESET, which starts a new run and is left untouched.
            while ((reading = this.getMbo(j)) != null)
            {
                if (this.getTranslator()
                        .toInternalString("READINGTYPE", reading.getString("readingtype"), reading)
                        .equalsIgnoreCase("RESET"))
                    break;
                double lastPlustltd = 0.0;

                // The first reading continues from the owner's new meter reading; each later one
                // continues from the reading just before it.
                if (j == 0)
                {
                    lastPlustltd = ((PlusTAssetMeter) owner)
                            .getNewMeterReading().getDouble("plustltd");

                }
                else
                {
                    lastPlustltd = this.getMbo(j - 1)
                            .getDouble("plustltd");
                }

                // ACTUAL readings add their delta to the previous total, so 1050 plus a delta of
                // 20 gives 1070; readings of any other type take their absolute reading as the
                // total.
                if (this.getTranslator().toInternalString("READINGTYPE", reading.getString("readingtype"), reading)
                        .equalsIgnoreCase("ACTUAL"))

                {
                    reading.setValue("plustltd", lastPlustltd
                            + reading.getDouble("delta"), MboConstants.NOACCESSCHECK);
                }
                else
                {
                    reading.setValue("plustltd", reading.getDouble("reading"),
                            MboConstants.NOACCESSCHECK);
                }
                j++;
            }
        }
    }
}
