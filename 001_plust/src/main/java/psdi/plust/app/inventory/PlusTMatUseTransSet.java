/*
 * Material use transaction set that creates PlusTMatUseTrans records, can write fuel meter
 * readings while saving, and tightens the rules for adding records. After
 * setSaveFuelReadings(true), save validates each record and writes a meter reading when the
 * record's item has no metername. Any record that throws is added as a warning, remembered in
 * invalidTransReadings and removed before the inherited save. addMatUseFromInvReserve copies the
 * plust fields from the reservation. canAdd refuses additions under an unapproved assignment and,
 * for a PLUSTVS owner, replaces the superclass's refusal with its own work order checks.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import psdi.app.inventory.MatUseTransSet;
import psdi.app.workorder.WORemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plust.app.workorder.PlusTWMAssignmentRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusTMatUseTransSet extends MatUseTransSet implements PlusTMatUseTransSetRemote  {

    /** Containing Invalid Meter Readings */
    protected Vector invalidTransReadings = new Vector();

    /**
     * False by default; only setSaveFuelReadings turns on the fuel-reading pass in save.
     */
    protected boolean saveFuelReadings = false;

    public PlusTMatUseTransSet(MboServerInterface msi) throws MXException, RemoteException {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTMatUseTrans(ms);
    }

    public void save() throws MXException, RemoteException {

        if(saveFuelReadings) {
            // Removals wait until after this loop, so count() and the getMbo(i) indexes stay
            // stable while the loop runs.
            for (int i = 0; i < this.count(); i++) {
                PlusTMatUseTransRemote mboRemote = (PlusTMatUseTransRemote)this
                        .getMbo(i);
                try {

                    // Validation comes first, so a record that fails it gets no meter reading and
                    // is treated as invalid.
                    mboRemote.validate();

                    MboRemote item = mboRemote.getMboSet("ITEM").getMbo(0);

                    // A reading is written only when the item's metername is null. A record whose
                    // item has a meter name gets no reading here.
                    if(item.isNull("metername")){
                        mboRemote.fuelMeterReading();
                    }
                }
                catch (MXException mxe) {

                    // if any one of a object meter results in a error then
                    // add to invalid transaction vector as a warning
                addWarning(mxe);
                invalidTransReadings.add(this.getMbo(i));

            }
            }

        // remove invalid objects from the matusetransset array list
        //otherwise they will be saved

    Enumeration elements = invalidTransReadings.elements();
        while(elements.hasMoreElements()){
            // Every remembered record is removed, including any left from earlier saves, so none
            // of them reaches the inherited save below.
            this.remove((MboRemote)elements.nextElement());
        }
        }

        // Runs in both modes. With the flag off, the set saves exactly as the superclass does.
        super.save();
    }


    public MboRemote addMatUseFromInvReserve(MboRemote invRes) throws MXException,
                                                                      RemoteException {
        // The superclass creates the transaction. The plust values then follow the reservation it
        // was made from.
        MboRemote newMatUse = super.addMatUseFromInvReserve(invRes);

        newMatUse.setValue("plustcomp",
            invRes.getString("plustcomp"),
            MboConstants.NOACCESSCHECK);
        newMatUse.setValue("plustpos",
            invRes.getString("plustpos"),
            MboConstants.NOACCESSCHECK);
        newMatUse.setValue("plustaccomp",
            invRes.getString("plustaccomp"),
            MboConstants.NOACCESSCHECK);
        newMatUse.setValue("plustreason",
            invRes.getString("plustreason"),
            MboConstants.NOACCESSCHECK);
        newMatUse.setValue("plustfailure",
            invRes.getString("plustfailure"),
            MboConstants.NOACCESSCHECK);

        return newMatUse;
    }

    public void canAdd() throws MXException
    {
        try
        {
            // This assignment check runs before the superclass check. Its refusal cannot be
            // overridden by the PLUSTVS handling below.
            MboRemote owner = this.getOwner();
            if (owner != null && owner instanceof PlusTWMAssignmentRemote)
            {
                PlusTWMAssignmentRemote wmAssignmentOwner = (PlusTWMAssignmentRemote) owner;
                if (!wmAssignmentOwner.isApproved())
                {
                    Object[] param = {
                        wmAssignmentOwner.getString("wonum")
                    };

                    throw new MXApplicationException("workorder", "ActualsAppr", param);
                }
            }
        }
        catch (RemoteException re)
        {
            // Remote failures are wrapped because canAdd declares only MXException.
            throw new MXSystemException("system", "remote", re);
        }

        // Let the superclass perform the proper check
        try
        {
            // The PLUSTVS logic runs only when the superclass refuses. If the superclass accepts,
            // no extra work order checks are made.
            super.canAdd();
        }
        catch (MXException e)
        {
            // If we are not dealing with PLUSTVS object stop here
            try
            {
                MboRemote owner = this.getOwner();
                // For a PLUSTVS owner, the superclass's refusal is dropped and the checks below
                // decide instead; if none of them throws, the add is allowed.
                if (owner != null && owner.getName().equals("PLUSTVS"))
                {
                    // Assumes a PLUSTVS owner implements WORemote; otherwise the cast fails.
                    WORemote woOwner = (WORemote) owner;

                    // Edit-history mode skips the history and approval checks but not the charge
                    // checks.
                    boolean editHistMode = woOwner.isWOInEditHist();

                    if (woOwner.getBoolean("HistoryFlag") && !editHistMode)
                    {
                        String theWOClassDesc = "work order";
                        // If the class description cannot be read for any reason, the message
                        // falls back to the text work order.
                        try
                        {
                            theWOClassDesc = woOwner.getWOClassDescription(woOwner);
                        }
                        catch (Throwable t)
                        {}
                        Object[] param = {
                            woOwner.getString("wonum"), theWOClassDesc
                        };
                        throw new MXApplicationException("workorder", "WOHistory", param);
                    }

                    if (!woOwner.isApproved() && !editHistMode)
                    {
                        Object[] param = {
                            woOwner.getString("wonum")
                        };
                        throw new MXApplicationException("workorder", "ActualsAppr", param);
                    }

                    // null and an empty string lead to different errors. null gives
                    // WOAcceptsChargesNo, an empty string gives WOandTasksAcceptsChargesNo, and
                    // any other value lets the add proceed even when the work order itself does
                    // not accept charges.
                    String validTasks = woOwner.getTaskIdsThatAcceptCharges();

                    if (!woOwner.getBoolean("woacceptscharges") && validTasks == null)
                    {
                        Object[] param = {
                            woOwner.getString("wonum")
                        };
                        throw new MXApplicationException("workorder", "WOAcceptsChargesNo", param);
                    }
                    if (!woOwner.getBoolean("woacceptscharges") && validTasks != null && validTasks.equals(""))
                    {
                        Object[] param = {
                            woOwner.getString("wonum")
                        };
                        throw new MXApplicationException("workorder", "WOandTasksAcceptsChargesNo", param);
                    }
                }
                else
                {
                    throw e;
                }
            }
            catch (RemoteException re)
            {
                throw new MXSystemException("system", "remote", re);
            }
        }
    }

    public void setSaveFuelReadings(boolean saveFuelReadings) throws MXException, RemoteException{
        this.saveFuelReadings = saveFuelReadings;
    }
    
    public Vector getInvalidTransReadings() throws MXException, RemoteException {
        return invalidTransReadings;
    }
}
