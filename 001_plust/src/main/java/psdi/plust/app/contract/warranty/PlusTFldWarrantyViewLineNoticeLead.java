package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Custom field object for the NOTICELEAD attribute in the PLUSTCONTRANCTLINE
 * object
 */

public class PlusTFldWarrantyViewLineNoticeLead extends MboValueAdapter {
        public PlusTFldWarrantyViewLineNoticeLead(MboValue mbv) {
                super(mbv);
        }

        /**
         * Validate method is overridden to ensure that the notice lead is between 0 and
         * 100.
         */
        public void validate() throws MXException, RemoteException {
                super.validate();

                MboValue mbv = getMboValue();

                // Null passes. The bounds are inclusive: 0 and 100 are accepted, while -1 or 101
                // raise leadMustBe.
                if (!mbv.isNull() && (mbv.getInt() < 0 || mbv.getInt() > 100)) {
                        throw new MXApplicationException("plustawc", "leadMustBe");
                }
        }

}
