/*
 * Asset number field on a contract line asset that keeps the parent's behaviour but copies a
 * looked-up assetnum straight into assetnum.
 */
package psdi.plust.app.contract.warranty;

import psdi.app.contract.warranty.FldContLineAssetAssetNum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldContLineAssetAssetNum extends FldContLineAssetAssetNum
{

	public PlusTFldContLineAssetAssetNum( MboValue mbv) throws MXException {
		super(mbv);
		setLookupKeyMapInOrder(new String[] {"assetnum"},new String[] {"assetnum"});
	}

}
