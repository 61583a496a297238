/*
 * For zombie records, replaces the location lookup list with an ad hoc LOCATIONS set of
 * non-disabled locations whose type maps to STOREROOM. In PLUSTSTKRG it also allows COURIER, LABOR
 * and HOLDING. Records that are not zombies use the base list.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldInventoryLocation;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldInventoryLocation extends FldInventoryLocation {

	public PlusTFldInventoryLocation(MboValue mbv) throws MXException,
			RemoteException {
		super(mbv);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		MboRemote thisMbo = this.getMboValue().getMbo();
		
		// For a zombie mbo, build the location list with its own where clause.
		if (thisMbo.isZombie()) {
			String newWhere = "(disabled = 0) and type in (select value from synonymdomain where maxvalue in ";
			
			// The literal is the receiver of equalsIgnoreCase, so a null app name simply falls to
			// the STOREROOM-only branch.
			if ("PLUSTSTKRG".equalsIgnoreCase(thisMbo.getThisMboSet().getApp())) {
				newWhere += "('STOREROOM', 'COURIER', 'LABOR', 'HOLDING'))";
			} else {
				newWhere += "('STOREROOM'))";
			}			
			
			// The finished where clause closes both the value list and the subquery parenthesis
			// opened above.
			return thisMbo.getMboSet("$temp", "LOCATIONS", newWhere);
		}

		return super.getList();
	}

}
