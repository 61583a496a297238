/*
 * Location field that passes the STOREROOM location type to its FldLocation parent.
 */
package psdi.plust.app.contract.virtual;

import psdi.app.location.FldLocation;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldDGenClaimStoreroom extends FldLocation
{

	public PlusTFldDGenClaimStoreroom(MboValue mbv)
			throws MXException {
		super(mbv, "STOREROOM");
	}
    
}
