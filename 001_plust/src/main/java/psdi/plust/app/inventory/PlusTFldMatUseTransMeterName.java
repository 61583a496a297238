/*
 * Keeps the meter reason in step with the meter name on a material use record. Clearing the name
 * clears plustmeterreason. Setting the name fills plustmeterreason with the external value of the
 * PLUSTMTRS domain's internal value ISSUE for this record. Validation adds the PlusTMatUseTrans
 * reading check.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldMatUseTransMeterName extends MboValueAdapter {

	public PlusTFldMatUseTransMeterName(MboValue mboValue) {
		super(mboValue);
	}

	@Override
	public void action() throws MXException, RemoteException {
		MboRemote mboRemote = this.getMboValue().getMbo();
		if (this.getMboValue().isNull()) {
			mboRemote.setValueNull("plustmeterreason",MboConstants.NOACCESSCHECK);
		} else {
			mboRemote.setValue("plustmeterreason", this.getTranslator().toExternalDefaultValue("PLUSTMTRS", "ISSUE", mboRemote), MboConstants.NOACCESSCHECK);
		}
	}

	@Override
	public void validate() throws MXException, RemoteException {
		super.validate();
		Mbo mbo = this.getMboValue().getMbo();
		if (mbo instanceof PlusTMatUseTrans) {
			((PlusTMatUseTrans)mbo).validateReading();
		}			
	}

}
