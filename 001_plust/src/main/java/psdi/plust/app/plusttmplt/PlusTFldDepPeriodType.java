/*
 * When this value changes, the owning template reconfigures its depreciation schedule dialog
 * fields. A record not based on PLUSTTEMPLATE, or a missing record, gets only the default action.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldDepPeriodType extends MboValueAdapter {
	public PlusTFldDepPeriodType() {
	}

	public PlusTFldDepPeriodType(MboValue mbv) {
		super(mbv);
	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboRemote mbo = getMboValue().getMbo();
		if (mbo != null  && mbo.isBasedOn("PLUSTTEMPLATE")) {
			PlusTAssetTemplateRemote template = (PlusTAssetTemplateRemote) mbo;
			template.configSetDepScheduleDialogFields();
		}
	}
}
