/*
 * Labor transaction business object that links save, add and delete to warranty and qualification
 * handling. save runs the base save and then the contract service's warranty labor validation.
 * When refwo is set and PLUSTQUALUSAGE is on, it records a usage row for each work order
 * qualification requirement that the laborer meets on the start date. Finally it asks the related
 * work order to evaluate its qualification records. add, delete and the wonum field action call
 * queueForQualEvaluation, which either marks the transaction N/A or queues it on its work order.
 */
package psdi.plust.app.labor;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.labor.LabTrans;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

/**
 * <p>
 * Title: LabTrans
 * </p>
 * <p>
 * Description: 'Labor transaction' Business Object
 * </p>
 */

public class PlusTLabTrans extends LabTrans implements PlusTLabTransRemote {

    public PlusTLabTrans (MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    protected void save () throws MXException, RemoteException {

        super.save();
        PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
        cService.warrantyActualLaborValidation(this, this.getUserInfo());

        MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
        PlusTQualServiceRemote qualService = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");

        // Both conditions must hold: without a reference work order there are no requirements to
        // look up, and the variable is read for this record's org or site.
        if ((!isNull("refwo")) && maxVarServ.getBoolean("PLUSTQUALUSAGE", getOrgSiteForMaxvar("PLUSTQUALUSAGE"))) {

            // The relationship is built at run time, with refwo and siteid bound from this record.
            MboSetRemote woQualReqSet = getMboSet("$labTransWOQUAL", "PLUSTWOQUALREQ", "wonum=:refwo and siteid=:siteid");

            if (!woQualReqSet.isEmpty()) {

                // Qualification requirements need to be checked
                MboSetRemote qualUsageSet = getMboSet("PLUSTQUALUSAGE");

                String laborcode = getString("laborcode");
                String orgid = getString("orgid");

                Date workDate = getDate("startdate");

                UserInfo userInfo = getUserInfo();

                // Record any newly entered qualifications
                for (MboRemote woQualReq = woQualReqSet.moveFirst(); woQualReq != null; woQualReq = woQualReqSet
                        .moveNext()) {

                    String qualid = woQualReq.getString("qualificationid");

                    // Each requirement is checked against laborcode, orgid, qualification ID and
                    // startdate, and failed checks add nothing.
                    if (qualService.validateQualification(userInfo, laborcode, orgid, qualid, workDate)) {

                        // record that qualification was used
                        MboRemote newQual = null;
                        // This is a linear search that leaves newQual null when no row matches.
                        // Because existing rows are reused, requirements Q1, Q2, Q1 with Q1 met
                        // give one Q1 row.
                        for (newQual = qualUsageSet.moveFirst(); newQual != null; newQual = qualUsageSet
                                .moveNext()) {
                            if (newQual.getString("qualificationid").equals(qualid))
                                break;
                        }

                        if (newQual == null) {
                            // Was not found in the current set
                            // create a new PlusTQualUsage object associated with the current labor trans
                            newQual = qualUsageSet.addAtEnd(MboConstants.NOACCESSCHECK);
                            newQual.setValue("qualificationid", qualid, 11L);
                        }
                    }
                }
            }
        }

        // Runs whether or not any usage was recorded, so each save that has a related work order
        // triggers a new evaluation.
        MboRemote qualOwner = qualService.getWOFromRecord(this, true);
        if (qualOwner != null) {
            ((PlusTWORemote) qualOwner).evaluateQualMbos();
        }

    }

    public void add () throws MXException, RemoteException {

        super.add();
        // Each new and each deleted transaction is queued so that its work order evaluates
        // qualifications again.
        queueForQualEvaluation();
    }

    public void delete (long accessModifier) throws MXException, RemoteException {

        super.delete(accessModifier);
        queueForQualEvaluation();
    }

    public void queueForQualEvaluation () throws RemoteException, MXException {

        // Get the qualification service
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");

        // Get the associated work order
        MboRemote owner = qualServ.getWOFromRecord(this, true);

        if (owner == null) {
            // No associated work order, so qualifications do not apply
            setValue("plustqualmet", getTranslator().toExternalDefaultValue("PLUSTQUALMET", "N/A", this));
            return;
        }

        ((PlusTWORemote) owner).queueMboToQualEvaluation(this, "LABTRANSMET", getString("refwo"));
    }

}
