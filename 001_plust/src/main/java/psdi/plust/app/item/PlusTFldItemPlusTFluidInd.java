/*
 * Asks an interactive user to confirm before the item's fluid indicator goes from true to false,
 * and restores it if they decline.
 */
package psdi.plust.app.item;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusTFldItemPlusTFluidInd extends MboValueAdapter {

	public PlusTFldItemPlusTFluidInd(MboValue mboValue) {
		super(mboValue);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		UserInfo userInfo = getMboValue().getMbo().getUserInfo();

		// Returns without asking for non-interactive sessions, for a new value of true, or when
		// the previous value was empty or false; only an interactive change from true to false
		// reaches the prompt.
		if (!userInfo.isInteractive() || getMboValue().getBoolean() || getMboValue().getPreviousValue().isNull() || !getMboValue().getPreviousValue().asBoolean())
			return;

		switch (MXApplicationYesNoCancelException.getUserInput("OnRemovingFluidInd", MXServer.getMXServer(), userInfo)) {
		case -1: // no answer yet: ask the user to confirm
			throw new MXApplicationYesNoCancelException("OnRemovingFluidInd",
					"plustitem", "warnOnRemovingFluidInd");
		case 16: // removal declined: restore the indicator
			getMboValue().setValue(true);
		default:
			break;
		}
	}

}
