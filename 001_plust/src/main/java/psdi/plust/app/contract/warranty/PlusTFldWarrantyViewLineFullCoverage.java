package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Custom field object for the PLUSTFULLCOVERAGE attribute in the PLUSTCONTRANCTLINE object
 */

public class PlusTFldWarrantyViewLineFullCoverage extends MboValueAdapter {
        public PlusTFldWarrantyViewLineFullCoverage(MboValue mbv) {
                super(mbv);
        }

        /**
         * Validate method is overridden so that we can check if it is currently set for
         * another line, because only one line may be set to full coverage.
         */
        public void validate() throws MXException, RemoteException {
                super.validate();
                MboValue mbv = getMboValue();
                MboRemote mbo = mbv.getMbo();

                // Only turning the flag on is checked, so clearing it always passes; at most one
                // line in the set may hold it.
                if (mbv.getBoolean()) {
                        MboSetRemote msr = mbo.getThisMboSet();
                        int i = 0;
                        MboRemote mrValue = null;
                        // Walks the set from index 0 until getMbo returns null. The current line
                        // is skipped by reference, and the first other flagged line raises
                        // fullcoverage with its line number.
                        while ((mrValue = msr.getMbo(i)) != null) {
                                if (mrValue != mbo && mrValue.getBoolean("plustfullcoverage")) {
                                        String[] params = new String[1];
                                        params[0] = mrValue.getString("contractlinenum");
                                        throw new MXApplicationException("plustawc", "fullcoverage", params);

                                }
                                i++;
                        }
                }
        }

        /**
         * Action method is overriden so that we can reset the component info when full
         * coverage is set, and make the component fields read-only while it is set.
         */
        public void action() throws MXException, RemoteException {
                super.action();
                MboValue mbv = getMboValue();
                MboValue plustcc = getMboValue("plustchildcomp");
                MboValue plustcomp = getMboValue("plustcomp");
                if (mbv.getBoolean()) {
                        // Component values are cleared only when coverage is turned on; turning it
                        // off leaves them empty rather than restoring them.
                        plustcc.setValue(false);
                        plustcomp.setValueNull(MboConstants.NOACCESSCHECK);
                }
                // The READONLY flag is written on every change, so clearing full coverage also lifts it.
                plustcc.setFlag(MboConstants.READONLY, mbv.getBoolean());
                plustcomp.setFlag(MboConstants.READONLY, mbv.getBoolean());

        }
}
