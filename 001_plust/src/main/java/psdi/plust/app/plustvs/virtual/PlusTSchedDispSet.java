/*
 * Set behind the scheduling dialog. execute copies the dialog's asset, driver, schedule and
 * duration to the owning work order and creates or updates its operator assignment. It then tests
 * qualifications and moves the order to APPR. The hadQualErrors field carries state between calls,
 * so a call re-entered after the user's answer skips the copy step. rollBackAction undoes the
 * checkpointed changes and clears that state.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusTSchedDispSet extends NonPersistentMboSet implements NonPersistentMboSetRemote
{

    public PlusTSchedDispSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTSchedDisp(ms);
    }

    /**
     * Set when a qualification problem is found and kept across execute calls. While true, the
     * checkpoint, copy and qualification test are skipped. Within this class only rollBackAction
     * sets it back to false.
     */
    private boolean hadQualErrors = false;

    public void execute() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        PlusTVSRemote ownerWO = (PlusTVSRemote) getOwner();
        if (mbo == null || ownerWO == null)
            return;

      //If estdur is required and null throw an error
      MboValueData requiredHoursValueData = mbo.getMboValueData("estdur");
      // Checked before validate, so a required but empty estdur fails with the system null message
      // that names the field's title.
      if(requiredHoursValueData.isRequired() && requiredHoursValueData.isNull()){
        String title =mbo.getMboValueInfoStatic("estdur").getTitle(); 
        throw new MXApplicationException("system", "null", new String[]{title});  
      }

    mbo.validate();
        // work on the owning work order itself
        StatefulMboRemote ownerEntity = (StatefulMboRemote) ownerWO;
        // Runs only on a first pass. The checkpoint taken here is what rollBackAction returns to.
        if (!hadQualErrors)
        {
            ownerEntity.startCheckpoint();

            ownerWO.checkDispAssignDateIntervalConflicts(mbo);

            // copy quals from asset if there
            ownerWO.copyAssetQual(mbo.getString("assetnum"));

            String[] attributesDialog2WO =
            { "assetnum", "plustdriver", "schedstart", "schedfinish", "estdur" };
            // The same five names are used as source and target, so each dialog column maps to the
            // work order column of the same name.
            ownerEntity.copyValue(mbo, attributesDialog2WO, attributesDialog2WO, 11L);

            MboRemote operator = null;
            MboSetRemote dispAssigns = ownerWO.getMboSet("PLUSTDISPASSIGN");
            // Looks up the operator row among the assignments; when none exists, one is added and
            // flagged as operator.
            MboRemote assign;
            // Assignments marked for deletion are passed over. If the only operator row is being
            // deleted, a new operator row is added.
            for (int i = 0; (assign = dispAssigns.getMbo(i)) != null; i++)
            {
                if (!assign.toBeDeleted() && assign.getBoolean("operator"))
                {
                    operator = assign;
                    break;
                }
            }
            if (operator == null)
            {
                operator = dispAssigns.addAtEnd(MboConstants.NOACCESSCHECK);
                operator.setValue("operator", true, MboConstants.NOACCESSCHECK);
            }
            // Values are read back from the work order after the copy, so the operator row mirrors
            // the order. craft comes from the driver's labor craft rate through a relationship
            // path.
            operator.setValue("laborhrs", ownerEntity.getString("estdur"), 11L);
            operator.setValue("laborcode", ownerEntity.getString("plustdriver"), 11L);
            operator.setValue("craft", ownerEntity.getString("plustdriverlabor.laborcraftrate.craft"), 11L);
            operator.setValue("startdate", ownerEntity.getDate("schedstart"), 11L);
            operator.setValue("finishdate", ownerEntity.getDate("schedfinish"), 3L);
            operator.setValue("workassign", mbo.getBoolean("workassign"), 11L);
        }

        // Tested only when no earlier problem is recorded. Any return other than 9 counts as a
        // problem.
        if (!hadQualErrors && ownerWO.hasQualificationProblem(null) != 9)
        {
            hadQualErrors = true;
        }
        if (hadQualErrors)
        {

            MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
            // The PLUSTQUALVEHSCHED variable, read for the row's organization, picks the response.
            // NONE ignores the problem, ERROR rolls back and fails, and any other value prompts
            // the user.
            String errorLevel = maxVarServ.getString("PLUSTQUALVEHSCHED", mbo.getString("orgid"));
            if (!errorLevel.equals("NONE"))
            {
                if (errorLevel.equals("ERROR"))
                {
                    rollBackAction(ownerEntity, ownerWO);

                    throw new MXApplicationException("plustqual", "qualDriversError");
                }
                else
                {
                    int userInput = MXApplicationYesNoCancelException.getUserInput("testQualDriverVS", MXServer.getMXServer(), getUserInfo());
                    // A return of -1 throws the yes/no/cancel exception carrying the warning
                    // message. A return of 16 rolls back and ends without approval. Any other
                    // answer keeps the copied values and continues to the status change.
                    switch (userInput)
                    {
                        case -1:
                            throw new MXApplicationYesNoCancelException("testQualDriverVS", "plustqual", "qualDriversWarning");
                        case 16:
                            rollBackAction(ownerEntity, ownerWO);
                            return;
                    }
                }
            }
        }

        String status = ownerWO.getInternalStatus();
        // The status change is skipped when the order's internal status is already APPR.
        if (status == null || !status.equals("APPR"))
        {
            ownerEntity.changeMaxStatus("APPR", MXServer.getMXServer().getDate(), null, MboConstants.NOACCESSCHECK);
        }
    }

    /**
     * Clears hadQualErrors first so the next execute makes a full pass, then restores the
     * checkpoint. Each requirement's PLUSTDISPASSWOQUAL set is reset while the requirement rows
     * can still be walked. The requirement set is reset last because its rows are needed to reach
     * those child sets.
     */
    private void rollBackAction(MboRemote entity, MboRemote owner) throws RemoteException, MXException
    {
        hadQualErrors = false;
        entity.rollbackToCheckpoint();
        MboSetRemote woQualSet = owner.getMboSet("PLUSTWOQUALREQ");
        MboRemote woQualReq = woQualSet.moveFirst();
        while (woQualReq != null)
        {
            woQualReq.getMboSet("PLUSTDISPASSWOQUAL").reset();
            woQualReq = woQualSet.moveNext();
        }
        owner.getMboSet("PLUSTWOQUALFLG").reset();
        owner.getMboSet("PLUSTDISPASSIGN").reset();
        woQualSet.reset();
    }
}
