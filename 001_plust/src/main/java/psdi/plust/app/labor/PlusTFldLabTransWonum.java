/*
 * Work order number field on labor transactions. After the base action, a non-null value queues
 * the transaction for qualification evaluation. It then copies five PLUS-T fields, plustcomp,
 * plustpos, plustreason, plustaccomp and plustfailure, from the first record of the WORKORDER
 * relationship, without access checks.
 */
package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.FldLabTransWonum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * When a work order is entered, queue the labor transaction for qualification
 * evaluation and copy the PLUS-T fields from the work order
 * 
 */

public class PlusTFldLabTransWonum extends FldLabTransWonum {

    public PlusTFldLabTransWonum (MboValue mbv) throws MXException, RemoteException {

        super (mbv);
    }

    public void action () throws MXException, RemoteException {

        super.action();

        // Clearing the number does nothing more: nothing is queued, and values copied earlier stay
        // in place.
        if (!getMboValue().isNull()) {

            ((PlusTLabTrans) getMboValue().getMbo()).queueForQualEvaluation();

            MboRemote labtrans = getMboValue().getMbo();
            MboSetRemote labtransSet = labtrans.getMboSet("WORKORDER");
            // A null result means the relationship found no work order, and the copy is skipped.
            MboRemote wo = labtransSet.getMbo(0);

            if (wo != null) {
                // NOACCESSCHECK lets the copy write these fields even where the user could not
                // edit them.
                labtrans.setValue("plustcomp", wo.getString("plustcomp"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("plustpos", wo.getString("plustpos"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("plustreason", wo.getString("plustreason"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("plustaccomp", wo.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
                labtrans.setValue("plustfailure", wo.getString("plustfailure"), MboConstants.NOACCESSCHECK);
            }
        }
    }

}
