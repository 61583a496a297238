/*
 * Extends the purchasing work-order field so that, once a work order is entered, its maintenance
 * codes (component, position, reason, accomplishment, failure) are copied onto the owning record.
 */
package psdi.plust.app.common.purchasing;

import java.rmi.RemoteException;

import psdi.app.common.purchasing.FldPurWonum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldPurWonum extends FldPurWonum {

	public PlusTFldPurWonum(MboValue mbv) throws MXException {
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		
		// An emptied field copies nothing, so codes from an earlier work order stay.
		if(!getMboValue().isNull()){
			MboRemote mbo = getMboValue().getMbo();
			MboSetRemote mbosetremote = mbo.getMboSet("$workorder", "WORKORDER", "wonum=:wonum and siteid=:siteid");
			// The lookup matches on wonum and siteid; when no row is found, getMbo(0) gives null
			// and nothing is copied.
			MboRemote wo=mbosetremote.getMbo(0);
			if(wo!=null){
				// copy the maintenance codes from the work order unless a PR line takes them from the work package item
				if(!mbo.isBasedOn("PRLINE") || !mbo.getBoolean("plustmcodesfromwpitem")) {
					mbo.setValue("plustcomp", wo.getString("plustcomp"), MboConstants.NOACCESSCHECK);
					mbo.setValue("plustpos", wo.getString("plustpos"), MboConstants.NOACCESSCHECK);
					mbo.setValue("plustreason", wo.getString("plustreason"), MboConstants.NOACCESSCHECK);
					mbo.setValue("plustaccomp", wo.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
					mbo.setValue("plustfailure", wo.getString("plustfailure"), MboConstants.NOACCESSCHECK);
				}
			}
		}
	}

}
