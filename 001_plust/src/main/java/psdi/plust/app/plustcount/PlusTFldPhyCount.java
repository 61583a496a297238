/*
 * Validates and reacts to a physical count entered on a count book line (PlusTCountBookLines).
 * validate() allows only 0 to 1 for rotating items and any non-negative number otherwise. When a
 * count is entered, action() stamps who counted and when, using the owning count book's defaults
 * first. It then derives the expected count and accuracy, re-evaluates MATCH and copies GL
 * accounts from the owner where the line has none. Clearing the count nulls those derived values
 * instead. The rotating branch repeats the one in PlusTFldPhysicalCntDate.action(), so a change to
 * either should be made in both.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldPhyCount extends MboValueAdapter
{

    public PlusTFldPhyCount(MboValue mbovalue)
        throws MXException
    {
        super(mbovalue);
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        // The count is read as a double, so a rotating value such as 0.5 passes the 0 to 1 range
        // check.
        double physCnt = getMboValue().getDouble();
        // a rotating asset is either present (1) or not (0)
        if(getMboValue("rotating").getBoolean())
        {
            if(physCnt < 0.0D || physCnt > 1.0D)
                throw new MXApplicationException("plustcb", "valueNotInSpecifiedRange", new Object[] {
                    "[0 - 1]"
                });
        } else
        if(physCnt < 0.0D)
            throw new MXApplicationException("plustcb", "physcntPositiveInteger");
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        PlusTCountBookLines mbo = (PlusTCountBookLines)getMboValue().getMbo();
        MboRemote ownerMbo = mbo.getOwner();
        // An empty string means the count was cleared, which sends control to the final else
        // branch.
        String phyCount = getMboValue().getString();
        boolean rotating = mbo.getBoolean("ROTATING");
        boolean isReconciled = mbo.getBoolean("RECON");
        if(phyCount != null && phyCount.length() > 0)
        {
            // Values from the owning count book take priority; the current user's name and the
            // server date are used only when the owner's fields are null.
            if(!ownerMbo.isNull("DEFCNTBY"))
                mbo.setValue("PHYSCNTBY", ownerMbo.getString("DEFCNTBY"), 3L);
            else
                mbo.setValue("PHYSCNTBY", mbo.getUserInfo().getUserName(), 3L);
            // The date is written with 11L rather than the 3L used elsewhere, so this set carries
            // extra flag bits beyond those of the other updates.
            if(!ownerMbo.isNull("DEFCNTDT"))
                mbo.setValue("PHYSCNTDATE", ownerMbo.getString("DEFCNTDT"), 11L);
            else
                mbo.setValue("PHYSCNTDATE", MXServer.getMXServer().getDate(), 11L);
            // Non-rotating lines leave the adjustment to computePhysicalAdjustment() on the line,
            // while rotating lines compute ADJPHYSCNT and ACCURACY here.
            if(!rotating)
            {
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
                SqlFormat sqf = new SqlFormat(mbo.getUserInfo(), ":1 >= datemoved and assetnum = :2");
                sqf.setTimestamp(1, physicalCntDate);
                sqf.setString(2, assetnum);
                MboSetRemote assetTransSet = mbo.getMboSet("$assettrans", "ASSETTRANS", sqf.format());
                // Setting the where clause again and calling reset() makes the set query again
                // with this count date and ordering, instead of reusing rows fetched earlier under
                // the "$assettrans" name.
                assetTransSet.setRelationship(sqf.format());
                assetTransSet.setOrderBy("datemoved desc");
                assetTransSet.reset();
                // the expected count follows the latest move of the asset up to the count date
                mbo.setValue("ADJPHYSCNT", "0", 3L);
                // Because of the descending order, row 0 is the latest move on or before the count
                // date. ADJPHYSCNT becomes 1 only if that move went to this storeroom and to the
                // user's default site, with both compared case-insensitively.
                if(!assetTransSet.isEmpty())
                {
                    MboRemote assetTrans = assetTransSet.getMbo(0);
                    if(assetTrans.getString("toloc").equalsIgnoreCase(storeroom) && assetTrans.getString("tositeid").equalsIgnoreCase(mbo.getProfile().getDefaultSite()))
                        mbo.setValue("ADJPHYSCNT", "1", 3L);
                }
                double accuracy = 0.0D;
                double adjPhyCnt = mbo.getDouble("ADJPHYSCNT");
                double physCnt = mbo.getDouble("PHYSCNT");
                // Example: expected 1 and counted 1 give 100 - 0 = 100. Expected 1 and counted 0
                // give 100 - 100 = 0. An expected 0 gives 100 only when the count is also 0, and 0
                // otherwise.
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
            // MATCH is read back right after computeMatch() so that the reconciliation flag
            // reflects the new count.
            mbo.computeMatch();
            boolean isMatched = mbo.getBoolean("MATCH");
            // A line that was reconciled loses RECON when the new count no longer matches; a line
            // that still matches keeps its flag.
            if(!isMatched && isReconciled)
                mbo.setValue("RECON", false, 3L);
            String debitAccount = mbo.getString("GLDEBITACCOUNT");
            String creditAccount = mbo.getString("GLCREDITACCOUNT");
            // Accounts already set on the line are kept, and only blank ones are filled from the
            // count book.
            if(debitAccount == null || debitAccount.length() <= 0)
                mbo.setValue("GLDEBITACCOUNT", ownerMbo.getString("GLDEBITACCOUNT"), 3L);
            if(creditAccount == null || creditAccount.length() <= 0)
                mbo.setValue("GLCREDITACCOUNT", ownerMbo.getString("GLCREDITACCOUNT"), 3L);
        } else
        {
            // PHYSCNTBY and PHYSCNTDATE are not cleared here, so the last counter and date stay on
            // the line after the count is removed.
            mbo.setValueNull("ADJPHYSCNT", 3L);
            mbo.setValueNull("ACCURACY", 3L);
            mbo.setValueNull("GLDEBITACCOUNT", 3L);
            mbo.setValueNull("GLCREDITACCOUNT", 3L);
            mbo.setValue("MATCH", false, 3L);
        }
    }
}
