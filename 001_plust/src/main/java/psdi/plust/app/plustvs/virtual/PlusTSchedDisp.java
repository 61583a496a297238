/*
 * Non-persistent dialog row for scheduling a dispatch. add pre-fills organization, site, schedule,
 * duration, asset, driver and the work-assign flag from the owning work order, falling back to
 * related records where the order is empty. toBeAdded keeps the row out of the database.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusTSchedDisp extends NonPersistentMbo implements NonPersistentMboRemote
{
    public PlusTSchedDisp(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }

    public void add() throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if (owner != null)
        {
            setValue("orgid", owner.getString("orgid"), 11L);
            setValue("siteid", owner.getString("siteid"), 11L);

            // Without a scheduled start, targstartdate seeds schedstart and schedfinish is not
            // copied. estdur is set with a different access flag in each branch.
            if (owner.isNull("schedstart"))
            {
                setValue("schedstart", owner.getString("targstartdate"), 11L);
                setValue("estdur", owner.getString("estdur"), 3L);
            }
            else
            {
                setValue("schedstart", owner.getString("schedstart"), 11L);
                setValue("schedfinish", owner.getString("schedfinish"), 11L);
                setValue("estdur", owner.getString("estdur"), 11L);

            }

            // The currently selected PLUSTASSET row supplies assetnum only when the owner has
            // none. It is also the last fallback for the driver below.
            MboRemote selectedAsset = owner.getMboSet("PLUSTASSET").getMbo();

            if (owner.isNull("assetnum"))
            {
                if (selectedAsset != null)
                    setValue("assetnum", selectedAsset.getString("assetnum"), 11L);
            }
            else
            {
                setValue("assetnum", owner.getString("assetnum"), 11L);
            }

            // Driver fallback order, used only when the owner has no driver. First comes the labor
            // record of the owner's reportedby person, tried only when plustdriverreq is false.
            // Then comes the selected asset's current PLUSTVSLABOR row, used if plustdriver is
            // still null.
            if (owner.isNull("plustdriver"))
            {
                if (!owner.getBoolean("plustdriverreq"))
                {
                    // :reportedby is bound from the owner, and the first matching LABOR row
                    // supplies laborcode. With no match the driver stays null for the next
                    // fallback.
                    MboRemote reportedByLaborMbo = owner.getMboSet("$correspondingRepByLabor", "LABOR", "personid=:reportedby").getMbo(0);
                    if (reportedByLaborMbo != null)
                        setValue("plustdriver", reportedByLaborMbo.getString("laborcode"), 11L);
                }
                if (selectedAsset != null && isNull("plustdriver"))
                {
                    MboRemote selectedDriver = selectedAsset.getMboSet("PLUSTVSLABOR").getMbo();
                    if (selectedDriver != null)
                        setValue("plustdriver", selectedDriver.getString("laborcode"), 11L);
                }
            }
            else
            {
                setValue("plustdriver", owner.getString("plustdriver"), 11L);
            }

            if (owner.isNull("PLUSTDISPASSIGNID") && owner.getBoolean("plustworkassign"))
            {
                // set if not an existing dispassign creation and work assign has been
                // requested on the wo
                setValue("workassign", true, 11L);
            }
        }
    }

    /**
     * Dispatches are not actually added to the database on add() 
     * for a scheduled dispatching scenario instead dispatch specific
     * fields are transported to the WO for transaction processing.
     */
    public boolean toBeAdded()
    {
        return false;
    }
}
