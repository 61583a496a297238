package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransRefWO;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * When the owner's owner runs in the PLUSTCLIP app, the owner itself is used as
 * the work order owner, or its parent when the owner is a task.
 */
public class PlusTFldMatUseTransRefWO extends FldMatUseTransRefWO {
	public PlusTFldMatUseTransRefWO(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}
	
	@Override
	public MboRemote getWoOwner() throws MXException, RemoteException {

		MboRemote mbo = this.getMboValue().getMbo();
		if (mbo != null) {
			MboRemote owner = mbo.getOwner();
			
			// The app is read from the owner's owner, so both levels must exist. Otherwise the
			// inherited work order owner lookup applies.
			if (owner != null && owner.getOwner() != null) {
				String app = owner.getOwner().getThisMboSet().getApp();
				if (app != null && app.equalsIgnoreCase("PLUSTCLIP")) {
					if (owner.getBoolean("istask")) {
						// For a task, the first PARENT record takes its place, and the owner of
						// that record's set is cleared.
						owner = owner.getMboSet("PARENT").getMbo(0);
						owner.getThisMboSet().setOwner(null);
					}

					return owner;
				}
			}
		}

		return super.getWoOwner();
	}
}
