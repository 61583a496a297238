package psdi.plust.webclient.beans.plustlabrep;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.beans.labrep.LabTransAppBean;

/**
 * Labor reporting app bean that, after each save, runs warranty validation on approved labor
 * transactions and shows a warranty message at most once per bean instance.
 */
public class PlusTLabTransAppBean extends LabTransAppBean
{
    /**
     * Saves, then checks for warranty information
     * and shows the warranty message when it applies
     */
    @Override
    public synchronized void save() throws MXException
    {
        try 
        {
            MboSetRemote mainSet = getMboSet();
            
            if (mainSet != null)
            {
                // The save runs first so the warranty query below sees the rows just stored.
                super.save();

                UserInfo userInfo = mainSet.getUserInfo();
                // A separate set is used so that its where clause leaves the user's list
                // untouched.
                MboSetRemote warrantyCandidateSet = MXServer.getMXServer().getMboSet("LABTRANS", userInfo);
                try
                {

                // Only approved-receipt rows whose warranty flag has not been worked out yet.
                warrantyCandidateSet.setWhere("genapprservreceipt = :yes and plusthaswarranty is null");

                if (!warrantyCandidateSet.isEmpty())
                {
                    PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");

                    boolean performWarranty = true;

                    // A failed pre-validation is swallowed: the save stands and only the warranty
                    // step is skipped.
                    try
                    {
                        cService.preValidate(warrantyCandidateSet);
                    }
                    catch (MXException e)
                    {
                        performWarranty = false;
                    }

                    if (performWarranty)
                    {
                        cService.warrantyActualLaborValidation(warrantyCandidateSet, userInfo);
                        // Saved only when validation ran, since only then were flags written.
                        warrantyCandidateSet.save();
                    }

                    // Reloads the screen set so it picks up warranty flags written by the
                    // validation.
                    mainSet.reset();
                }
                }
                finally
                {
                    warrantyCandidateSet.close();
                }

                // Once the message was shown, later saves skip this extra query.
                if (!this.shownWarrantyMessage)
                {
                    // The where clause is swapped only for this check and restored below, so the
                    // user's list comes back as it was.
                    String oldWhere = mainSet.getWhere();
                    // Approved rows whose warranty flag is any value mapping to Y in PLUSTYORN.
                    mainSet.setWhere("genapprservreceipt = :yes and plusthaswarranty in (select value from synonymdomain where domainid='PLUSTYORN' and maxvalue= 'Y')");
                    mainSet.reset();

                    // show message
                    if (this.showWarrantyMessage(mainSet))
                    {
                        PlusTUtility.showWarrantyMessage(this.sessionContext);
                    }

                    mainSet.setWhere(oldWhere);
                    mainSet.reset();
                }
            }
        }
        catch (RemoteException e)
        {
            handleRemoteException(e);
        }
    }

    /**
     * Indication that a warranty message has already been shown
     */
    private boolean shownWarrantyMessage = false;

    /**
     * Determines whether a warranty message should be shown
     *
     * @param set - labtrans set
     * @return - boolean
     * @throws RemoteException
     * @throws MXException
     */
    private boolean showWarrantyMessage(MboSetRemote set) throws RemoteException, MXException
    {
        // After the message has been shown once, the MAXVARS lookup is skipped for the life of
        // this bean.
        if (!this.shownWarrantyMessage)
        {
            MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
            return this.checkForWarrantyOnMboSet(set, maxVarServ);
        }

        return false;
    }

    /**
     * Iterates through labtrans records to find one with a warranty
     * for which the MAXVAR PLUSTWARRLABOR is set
     *
     * @param setToCheck - labtrans set
     * @param maxVarServ - maxvars remote
     * @return - boolean
     * @throws RemoteException
     * @throws MXException
     */
    private boolean checkForWarrantyOnMboSet(MboSetRemote setToCheck, MaxVarServiceRemote maxVarServ) throws RemoteException, MXException
    {
        MboRemote row = setToCheck.moveFirst();

        while (row != null)
        {
            // Rows marked for deletion or without a warranty flag never trigger the message.
            if (!row.toBeDeleted() && !row.isNull("plusthaswarranty"))
            {
                // The flag must translate to Y and PLUSTWARRLABOR must be on for the row's
                // org/site; both are needed.
                if (this.checksPossibleWarranty(row))
                {
                    // is the MAXVAR set for this row's org/site?
                    if (maxVarServ.getBoolean(
                        "PLUSTWARRLABOR",
                        row.getOrgSiteForMaxvar("PLUSTWARRLABOR")
                    ))
                    {
                        // Set only on a match, so a save without one can still show the message
                        // later.
                        this.shownWarrantyMessage = true;
                        return true;
                    }
                }
            }

            row = setToCheck.moveNext();
        }

        return false;
    }

    /**
     * Verifies that the warranty flag is set to "Y"
     *
     * @param mbo - labtrans mbo
     * @return - boolean
     * @throws RemoteException
     * @throws MXException
     */
    private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, MXException
    {
        // Translating to the internal PLUSTYORN value lets any synonym of Y count as a warranty.
        String s = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString(
            "PLUSTYORN",
            mbo.getString("plusthaswarranty")
        );

        // A null translation counts as no warranty.
        if (s == null)
        {
            return false;
        }

        return s.equals("Y");
    }

    /**
     * Event handler to manage qualification building and cert build opening
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    public int plustviewQualReq()
        throws MXException, RemoteException
    {
        MboRemote labtrans = getMbo();

        // nothing to save: go to the new page
        if (labtrans == null || !labtrans.toBeSaved())
        {
            return 2;
        }
        
        // ask the user if they want to save anyway... ?
        UserInfo userInfo = labtrans.getUserInfo();
        boolean saveRecord = false;
            
        // A non-interactive session cannot be prompted, so pending changes are saved.
        if (!userInfo.isInteractive())
        {
            saveRecord = true;
        }
        else
        {
            String msgGrp = this.getClass().getName() + ".plustviewQualReq()";
            // -1 means no answer yet for this message group; it must match the group of the
            // exception thrown below.
            int ui = MXApplicationYesNoCancelException.getUserInput(
                msgGrp, MXServer.getMXServer(), userInfo
            );
            switch (ui)
            {
                // no answer yet: ask the user
                case -1:
                {
                    throw new MXApplicationYesNoCancelException(
                        this.getClass().getName() + ".plustviewQualReq()",
                        "plustcommon",
                        "UnsavedNoUsage"
                    );
                }
                case 8:
                {
                    saveRecord = true;
                    break;
                }
                case 16:
                {
                    saveRecord = false;
                    break;
                }
                // Any other answer keeps saveRecord false, so the event is consumed and the page
                // stays closed.
                default:
                {
                    break;
                }
            }
        }
        
        // should we save or not
        if (saveRecord)
        {
            // ok save the record
            SAVE();
            // This bean is the app bean, so it saves itself; returning 2 then lets the page open.
            return 2;
        }
        else
        {
            return 1;
        }
    }
}
