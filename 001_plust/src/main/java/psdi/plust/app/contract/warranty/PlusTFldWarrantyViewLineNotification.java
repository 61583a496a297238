package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Custom field object for NOTIFICATION attribute in the PLUSTCONTRANCTLINE
 * object
 */

public class PlusTFldWarrantyViewLineNotification extends MboValueAdapter {
        public PlusTFldWarrantyViewLineNotification(MboValue mbv) {
                super(mbv);
        }

        /**
         * Action method is overriden so that it can reset the values of associated
         * values.
         */
        public void action() throws MXException, RemoteException {
                super.action();
                MboValue mbv = getMboValue();
                MboValue plustjpnum = getMboValue("plustnoticejpnum");
                MboValue plustlead = getMboValue("plustnoticelead");
                if (!mbv.getBoolean()) {
                        plustjpnum.setValueNull(MboConstants.NOACCESSCHECK);
                        plustlead.setValueNull(MboConstants.NOACCESSCHECK);
                }
                // The READONLY flag is written on every change, so turning notification back on lifts it; the
                // job plan and lead cleared earlier are not restored.
                plustjpnum.setFlag(MboConstants.READONLY, !mbv.getBoolean());
                plustlead.setFlag(MboConstants.READONLY, !mbv.getBoolean());
        }
}
