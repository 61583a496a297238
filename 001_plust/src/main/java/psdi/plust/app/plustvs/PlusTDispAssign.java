/*
 * Dispatch assignment record that uses the ASSTAT status list and has either a work order or a
 * PLUSTVS record as owner. On add it copies keys and the work-assign flag from a work-order owner
 * and picks the first status; with any other owner it uses the insert site. Add, delete and
 * start-date changes in PlusTFldDispAssignDate queue the record for qualification evaluation on
 * its work order. createLabTrans turns a completed work-assign assignment into a labour
 * transaction, and appValidate asks a PLUSTVS owner to check date overlaps.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.StatusHandler;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTDispAssign extends StatefulMbo
        implements PlusTDispAssignRemote {
    public PlusTDispAssign(MboSet ms)
            throws RemoteException {
        super(ms);
    }

    protected StatusHandler getStatusHandler() {
        return null;
    }

    protected MboSetRemote getStatusHistory()
            throws MXException, RemoteException {
        // The where clause 1=2 matches no rows, so the status history set always starts empty.
        return getMboSet("$dispStHistory", "PLUSTCOMPDUMSTAT", "1=2");
    }

    public String getStatusListName() {
        return "ASSTAT";
    }

    public void init()
            throws MXException {
        super.init();
        try {
            String[] requiredFields = {
                "startdate", "finishdate", "laborhrs", "laborcode"
            };
            // These four fields must be filled on every assignment, new or existing.
            setFieldFlag(requiredFields, MboConstants.REQUIRED, true);

            // Only existing records get the READONLY flag: those marked operator or in internal status
            // COMPLETE.
            if (!isNew()) {
                String status = getInternalStatus();
                // Since && binds tighter than ||, this reads operator OR (status non-null AND
                // COMPLETE); a null status alone never locks the record.
                if (getBoolean("operator") || (status != null) && status.equals("COMPLETE")) {
                    setFlag(MboConstants.READONLY, true);
                }
            }


        } catch (RemoteException e) {
            // init declares only MXException, so a remote failure is rethrown as an application
            // error.
            throw new MXApplicationException("system", "remoteexception");
        }
    }

    public void add()
            throws MXException, RemoteException {
        super.add();

        MboRemote owner = getOwner();

        // Only a work-order owner supplies org, site and work-order keys; no owner, or any other
        // owner, falls through to the insert site.
        if ((owner != null) && owner.isBasedOn("WORKORDER")) {
            setValue("orgid", owner.getString("orgid"), 3L);
            setValue("siteid", owner.getString("siteid"), 3L);
            setValue("wonum", owner.getString("wonum"), 3L);
            // workassign mirrors the work order's plustworkassign flag; createLabTrans does
            // nothing unless it is true.
            setValue("workassign", owner.getBoolean("plustworkassign"), 3L);

            String status = "ASSIGNED";
            String ownerStatus = ((StatefulMboRemote) owner).getInternalStatus();
            // A work order already in progress makes the assignment start as STARTED; any other
            // owner status, null included, leaves ASSIGNED.
            if ((ownerStatus != null) && ownerStatus.equals("INPRG")) {
                status = "STARTED";
            }
            // The internal status is turned into its default external value in ASSTAT before it is
            // stored.
            setValue("status", getTranslator().toExternalDefaultValue(getStatusListName(), status, this), 3L);
        } else {
            String site = getInsertSite();
            // With no insert site, site and organisation stay unset.
            if (site != null) {
                setValue("SiteID", site, 11L);
                // The organisation is looked up from the site in the data dictionary, so the two
                // always match.
                setValue("OrgID", MXServer.getMXServer().getMaximoDD().getOrgId(site), 11L);
            }
        }

        // Runs for both branches after the keys are set; queueForQualEvaluation does nothing when
        // no work order is found.
        queueForQualEvaluation();
    }

    public void delete(long accessModifier)
            throws MXException, RemoteException {
        super.delete(accessModifier);
        // The delete is marked first, then the assignment is queued the same way as on add.
        queueForQualEvaluation();
    }

    public void createLabTrans()
            throws RemoteException, MXException {
        String status = getInternalStatus();
        MboRemote owner = getOwner();

        // Only a COMPLETE assignment with workassign true and a work-order owner produces a labour
        // transaction; otherwise the method returns with no change.
        if ((status != null) && status.equals("COMPLETE") && getBoolean("workassign") && (owner != null) && owner.isBasedOn("WORKORDER")) {
            // The new row is added at the end of the work order's LABTRANS set, with access checks
            // skipped.
            MboRemote labtrans = owner.getMboSet("LABTRANS").addAtEnd(MboConstants.NOACCESSCHECK);

            try {
                labtrans.setValue("craft", getString("craft"), MboConstants.NOACCESSCHECK);
                // Assignment hours become regular hours; the finish date also serves as the
                // transaction date.
                labtrans.setValue("regularhrs", getDouble("laborhrs"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("laborcode", getString("laborcode"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("startdate", getDate("startdate"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("finishdate", getDate("finishdate"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("transdate", getDate("finishdate"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("enteredastask", false, MboConstants.NOACCESSCHECK);
                labtrans.setValue("siteid", getString("siteid"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("orgid", getString("orgid"), MboConstants.NOACCESSCHECK);
                // The warranty flag gets the external value of N from the PLUSTYORN list.
                labtrans.setValue("plusthaswarranty", getTranslator().toExternalDefaultValue("PLUSTYORN", "N", this), 11L);
                // Validating here raises any field error while the catch below can still remove
                // the half-filled row.
                labtrans.validate();
            } catch (MXException e) {
                // On an MXException the new row is deleted before rethrowing, so no partial labour
                // transaction is left in the set.
                labtrans.delete(MboConstants.NOACCESSCHECK);
                throw e;
            }
        }
    }

    public void appValidate()
            throws MXException, RemoteException {
        super.appValidate();

        MboRemote owner = getOwner();

        // The date-overlap check runs only under a PLUSTVS owner; assignments under a work order
        // skip it.
        if ((owner != null) && owner.isBasedOn("PLUSTVS")) {
            ((PlusTVSRemote) owner).checkDispAssignDateIntervalConflicts(this);
        }
    }

    public void queueForQualEvaluation()
            throws RemoteException, MXException {
        // The QUAL service is looked up from the server on every call.
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
        MboRemote owner = qualServ.getWOFromRecord(this, true);

        // Nothing is queued when the service finds no related work order.
        if (owner != null) {
            ((PlusTWORemote) owner).queueMboToQualEvaluation(this, "DISPATCHASSIGNMET");
        }
    }
}
