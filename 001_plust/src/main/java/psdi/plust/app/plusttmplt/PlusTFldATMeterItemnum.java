/*
 * Looks up and validates an item number on a template meter against the item table, and keeps the
 * commodity field locked while an item is set. initValue applies the lock when a record loads with
 * an item. action keeps the lock in step with each later change and unlocks commodity when the
 * item is cleared.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldATMeterItemnum extends MAXTableDomain {
	public PlusTFldATMeterItemnum(MboValue mbv) {
		super(mbv);

		String attribute = getMboValue().getAttributeName();
		setRelationship("item", "itemnum = :" + attribute);
		setLookupKeyMapInOrder(new String[] { attribute },
				new String[] { "itemnum" });
	}

	public void initValue() throws MXException, RemoteException {
		if (getMboValue().isNull())
			return;

		// Commodity is read-only while an item is set
		MboValue commodity = getMboValue("commodity");
		commodity.setFlag(READONLY, true);
	}

	public void action() throws MXException, RemoteException {
		if (getMboValue().isNull())
			getMboValue("commodity").setFlag(READONLY, false);
		else {
			// Clear commodity
			MboValue commodity = getMboValue("commodity");
			// Commodity is emptied before it is locked, so choosing an item drops any commodity
			// entered earlier.
			commodity.setValueNull(11L);
			commodity.setFlag(READONLY, true);
		}

	}
}
