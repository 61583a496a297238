/*
 * Validates the physical count date on either the count book or one of its lines, and recomputes a
 * line's counting results when that date changes. validate() requires a date on the count book
 * itself and rejects any date later than the server's current date. action() works only on count
 * book lines that already hold a count. Such a line must have a date, and its adjustment,
 * accuracy, MATCH and RECON are then recomputed the same way as in PlusTFldPhyCount.action().
 * Unlike that method, it neither stamps who counted nor fills GL accounts.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldPhysicalCntDate extends MboValueAdapter
{

    public PlusTFldPhysicalCntDate(MboValue mbovalue)
        throws MXException
    {
        super(mbovalue);
    }

    public void initValue()
        throws MXException, RemoteException
    {
        super.initValue();
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        Date countDate = getMboValue().getDate();
        Mbo mbo = getMboValue().getMbo();
        // A blank date is an error only on the count book itself. On a line, a null passes
        // validation and is checked in action() once a count exists.
        if((mbo instanceof PlusTCountBook) && countDate == null)
            throw new MXApplicationException("plustcb", "defPhysicalCountDateBlank");
        // The comparison uses the server's date, not the client's, so a date even moments after
        // the server clock is rejected.
        if(countDate != null && countDate.after(MXServer.getMXServer().getDate()))
            throw new MXApplicationException("plustcb", "invalidPhysicalCountDate");
        else
            return;
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        // The same field class serves the count book header, and the header has no line values to
        // recompute.
        MboRemote mboObject = getMboValue().getMbo();
        PlusTCountBookLines mbo = null;
        // only count book lines are recalculated
        if(mboObject instanceof PlusTCountBookLines)
            mbo = (PlusTCountBookLines)mboObject;
        else
            return;
        MboRemote ownerMbo = mbo.getOwner();
        String phyCount = mbo.getString("PHYSCNT");
        boolean rotating = mbo.getBoolean("ROTATING");
        boolean isReconciled = mbo.getBoolean("RECON");
        if(phyCount != null && phyCount.length() > 0)
        {
            // A counted line needs a date because the asset transaction filter below is bounded by
            // it.
            if(getMboValue().isNull())
                throw new MXApplicationException("plustcb", "physicalCountDateBlank");
            if(!rotating)
            {
                // Non-rotating lines leave the adjustment to computePhysicalAdjustment() on the
                // line, while rotating lines compute ADJPHYSCNT and ACCURACY here.
                mbo.computePhysicalAdjustment();
            } else
            {
                String assetnum = mbo.getString("ASSETNUM");
                String storeroom = ownerMbo.getString("STOREROOM");
                Date physicalCntDate = mbo.getDate("PHYSCNTDATE");
                MXServer.getMXServer().getDate();
                SqlFormat assetSqf = new SqlFormat(mbo.getUserInfo(), "ASSETNUM = :1 and LOCATION = :2");
                assetSqf.setString(1, assetnum);
                assetSqf.setString(2, storeroom);
                MboSetRemote assetSet = mbo.getMboSet("$asset", "ASSET", assetSqf.format());
                if(assetSet != null && !assetSet.isEmpty())
                    mbo.setValue("ADJPHYSCNT", "1", 3L);
                else
                    mbo.setValue("ADJPHYSCNT", "0", 3L);
                // Only moves on or before the count date qualify. Example: with a count date of
                // the 10th, a move to this storeroom on the 5th and a move elsewhere on the 12th,
                // only the 5th is seen, so ADJPHYSCNT becomes 1.
                SqlFormat sqf = new SqlFormat(mbo.getUserInfo(), ":1 >= datemoved and assetnum = :2");
                sqf.setTimestamp(1, physicalCntDate);
                sqf.setString(2, assetnum);
                MboSetRemote assetTransSet = mbo.getMboSet("$assettrans", "ASSETTRANS", sqf.format());
                assetTransSet.setRelationship(sqf.format());
                assetTransSet.setOrderBy("datemoved desc");
                assetTransSet.reset();
                // the expected count follows the latest move of the asset up to the count date
                mbo.setValue("ADJPHYSCNT", "0", 3L);
                // Row 0 is the latest qualifying move because of the descending order. With no
                // move at all, the expected count stays 0.
                if(!assetTransSet.isEmpty())
                {
                    MboRemote assetTrans = assetTransSet.getMbo(0);
                    if(assetTrans.getString("toloc").equalsIgnoreCase(storeroom) && assetTrans.getString("tositeid").equalsIgnoreCase(mbo.getProfile().getDefaultSite()))
                        mbo.setValue("ADJPHYSCNT", "1", 3L);
                }
                double accuracy = 0.0D;
                double adjPhyCnt = mbo.getDouble("ADJPHYSCNT");
                double physCnt = mbo.getDouble("PHYSCNT");
                // Example: expected 1 and counted 0 give 100 - ((1 - 0) / 1) * 100 = 0. Expected 0
                // and counted 0 give 100.
                if(adjPhyCnt > 0.0D)
                    accuracy = 100D - ((adjPhyCnt - physCnt) / adjPhyCnt) * 100D;
                else
                if(adjPhyCnt == 0.0D)
                    if(physCnt == 0.0D)
                        accuracy = 100D;
                    else
                        accuracy = 0.0D;
                if(accuracy > 999.99D || accuracy < -999.99D)
                    throw new MXApplicationException("plustcb", "cblineAccuracyLimitExceed");
                mbo.setValue("ACCURACY", accuracy, 3L);
            }
            mbo.computeMatch();
            boolean isMatched = mbo.getBoolean("MATCH");
            // RECON is cleared only when it was set and the recomputed line no longer matches.
            if(!isMatched && isReconciled)
                mbo.setValue("RECON", false, 3L);
        } else
        {
            // A date change on a line with no count still nulls the derived values and the GL
            // accounts and clears MATCH.
            mbo.setValueNull("ADJPHYSCNT", 3L);
            mbo.setValueNull("ACCURACY", 3L);
            mbo.setValueNull("GLDEBITACCOUNT", 3L);
            mbo.setValueNull("GLCREDITACCOUNT", 3L);
            mbo.setValue("MATCH", false, 3L);
        }
    }
}
