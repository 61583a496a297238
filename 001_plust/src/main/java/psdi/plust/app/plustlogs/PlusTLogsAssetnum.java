/*
 * Log asset number field that adds no behaviour of its own; each constructor passes its arguments
 * unchanged to the matching FldAssetnum constructor, which supplies validation and lookup.
 */
package psdi.plust.app.plustlogs;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/*
 * Assetnum field of a log
 */
public class PlusTLogsAssetnum extends FldAssetnum {

	public PlusTLogsAssetnum(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	public PlusTLogsAssetnum(MboValue mbv, String criteriaName) throws MXException {
		
		super(mbv, criteriaName);

	}

	public PlusTLogsAssetnum(MboValue mbv, String criteriaName, String siteid) throws MXException {
		super(mbv, criteriaName, siteid);
	}

}
