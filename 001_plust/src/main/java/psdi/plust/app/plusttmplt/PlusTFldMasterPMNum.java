/*
 * Validates a master PM number against the masterpm table and copies masterpmnum back into this
 * field from a lookup pick.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldMasterPMNum extends MAXTableDomain {
	public PlusTFldMasterPMNum(MboValue mbv) {
		super(mbv);
		String attribute = getMboValue().getAttributeName();
		setRelationship("masterpm", "masterpmnum = :" + attribute);
		setLookupKeyMapInOrder(new String[] { attribute },
				new String[] { "masterpmnum" });
	}
}
