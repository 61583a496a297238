/*
 * Backs a start-dispatch request for a PlusTVSRemote owner. execute validates the request row and
 * finds the owner's operator dispatch assignment. It then sets a checkpoint and copies asset,
 * driver and start values onto the owner and that assignment. Next it checks driver
 * qualifications. Depending on the org's PLUSTQUALVEHSCHED setting, a qualification problem is
 * ignored, raised as an error, or put to the user as yes/no/cancel. Error and cancel roll the
 * owner back to the checkpoint. Finally the owner is moved to INPRG.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusTStartDispSet extends NonPersistentMboSet implements NonPersistentMboSetRemote
{

    public PlusTStartDispSet(MboServerInterface mboServer)
    throws MXException, RemoteException
    {
        super(mboServer);
    }

    protected Mbo getMboInstance(MboSet theMboSet)
    throws MXException, RemoteException
    {
        // Each row created in this set is a PlusTStartDisp.
        return new PlusTStartDisp(theMboSet);
    }

    /**
     * Set once a qualification problem is found and cleared only by rollBackAction. While it is
     * true, execute skips the checkpoint and copy block and goes straight to the severity
     * handling. So when execute runs again after the user answers the prompt, the values are not
     * copied a second time.
     */
    private boolean hadQualErrors = false;

    public void execute()
    throws MXException, RemoteException
    {
        // Get the mbo this request is based on
        MboRemote vsStart = this.getMbo();
        // The owner is cast without a check. If the request row or the owner is missing, nothing
        // is changed.
        PlusTVSRemote vs = (PlusTVSRemote) this.getOwner();
        if (vsStart == null || vs == null) {
            return;
        }

        // Validation runs before the checkpoint, so invalid input throws before the owner is
        // touched.
        vsStart.validate();

        // Find operator assignment
        MboRemote opDispM = null;
        MboSetRemote dispAssignSet = vs.getMboSet("PLUSTDISPASSIGN");
        // The loop has an empty body and stops at the first assignment whose operator flag is
        // true. If no assignment has the flag, opDispM ends null and execute returns with nothing
        // changed.
        for (opDispM = dispAssignSet.moveFirst();
             opDispM != null && !opDispM.getBoolean("operator");
             opDispM = dispAssignSet.moveNext());

        if (opDispM == null) {
            return;
        }
        if (!hadQualErrors) {
            // Changes from here on can be rolled back to this checkpoint
            vs.startCheckpoint();

            // Warn user if conflicts exist
            vs.checkDispAssignDateIntervalConflicts(vsStart);

            // Copy asset quals
            vs.copyAssetQual(vsStart.getString("assetnum"));

            // Copy value
            String[] fldNames = {"assetnum", "plustdriver", "actstart"};
            // The same array serves as source and target names, so each request field lands in the
            // owner field of the same name.
            vs.copyValue(vsStart, fldNames, fldNames, 11L);
            // Set the dispatch assignment values
            opDispM.setValue("laborcode", vs.getString("plustdriver"), 11L);
            // The craft is read through the owner's driver relationship. It therefore depends on
            // plustdriver having been copied just above.
            opDispM.setValue("craft", vs.getString("plustdriverlabor.laborcraftrate.craft"), 11L);
            // The start date comes from the owner's actstart just copied, not straight from the
            // request.
            opDispM.setValue("startdate", vs.getDate("actstart"), 3L);
            opDispM.setValue("workassign", vsStart.getBoolean("workassign"), 11L);
            // The status is stored as the external value that the ASSTAT domain maps to internal
            // STARTED.
            opDispM.setValue("status", this.getTranslator().toExternalDefaultValue("ASSTAT", "STARTED", vs), 11L);
        }

        // Check qualifications
        if(!hadQualErrors && vs.hasQualificationProblem(null) != 9) {
            hadQualErrors = true;
        }

        if (hadQualErrors) {
            // Check quals to see if user wants to save any way
            MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
            // The severity is read for the request's org. A value of NONE lets the start go ahead.
            // ERROR rolls back and throws. Any other value prompts the user.
            String errorLevel = maxVarServ.getString("PLUSTQUALVEHSCHED", vsStart.getString("orgid"));
            if (!errorLevel.equals("NONE")) {
                if (errorLevel.equals("ERROR")) {
                    rollBackAction(vs);
                    throw new MXApplicationException("plustqual", "qualDriversError");
                } else {
                    // A result of -1 means the user has not yet answered this prompt.
                    int userInput = MXApplicationYesNoCancelException.getUserInput(
                                        "testQualDriverVS", 
                                        MXServer.getMXServer(), 
                                        this.getUserInfo());    
                  
                    switch(userInput) {
                        case -1:
                            // No answer yet, so ask the user
                            throw new MXApplicationYesNoCancelException("testQualDriverVS", "plustqual", "qualDriversWarning");
                        case 16:
                            // This answer means we are canceling the action due to a qual problem
                            rollBackAction(vs);
                            return;
                        default:
                            // The user wants to continue despite the qual problem
                            break;
                    }
                }
            }
        }
        // Change max status
        String status = vs.getInternalStatus();
        // A null status also triggers the change. The change is stamped with the current server
        // date, and it runs after the user chose to continue as well.
        if (status == null || !status.equals("INPRG")) {
            vs.changeMaxStatus("INPRG", MXServer.getMXServer().getDate(), null, MboConstants.NOACCESSCHECK);
        }
        return;
    }

    /**
     * Undoes a started dispatch. It clears the flag so the next execute starts fresh, rolls the
     * owner back to its checkpoint, and resets the cached qualification and assignment sets so
     * they re-read. The nested PLUSTDISPASSWOQUAL sets are reset while the requirement set is
     * still being iterated, and the requirement set itself is reset last.
     */
    private void rollBackAction(MboRemote vs)
    throws RemoteException, MXException
    {
        hadQualErrors = false;
        // Reset the unapproved relationship
        vs.rollbackToCheckpoint();
        MboRemote woQualReqM = null;
        MboSetRemote woQualReqSet = vs.getMboSet("PLUSTWOQUALREQ");
        for (woQualReqM = woQualReqSet.moveFirst(); woQualReqM != null; woQualReqM = woQualReqSet.moveNext())
        {
            woQualReqM.getMboSet("PLUSTDISPASSWOQUAL").reset();
        }
        vs.getMboSet("PLUSTWOQUALFLG").reset();
        vs.getMboSet("PLUSTDISPASSIGN").reset();
        woQualReqSet.reset();
    }
}
