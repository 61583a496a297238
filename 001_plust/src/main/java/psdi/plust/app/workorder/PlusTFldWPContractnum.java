/*
 * Warranty contract lookup for a work plan row. The value matches WARRANTYVIEW by contract number
 * and org. The list is narrowed to approved asset-warranty contracts that cover the asset of the
 * work order named by the row's wonum and are authorized for the row's site.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.common.PlusTFldWarrantyForRepair;
import psdi.util.MXException;

public class PlusTFldWPContractnum extends PlusTFldWarrantyForRepair
{

	public PlusTFldWPContractnum(MboValue mbv)
	{
		super(mbv);
		
		setRelationship("WARRANTYVIEW", "contractnum = :plustcontractnum and orgid = :orgid");
		// A chosen entry's contractnum is copied into plustcontractnum.
		setLookupKeyMapInOrder(new String[] { "plustcontractnum" }, new String[] { "contractnum" });
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{

		Mbo cMbo = getMboValue().getMbo();
		// Only :1 is bound by hand below; the other bind names are left for SqlFormat to resolve
		// against this row.
		SqlFormat sql = new SqlFormat(cMbo,"contractnum in (select contractnum from warrantyasset where " +
				"warrantyasset.assetid = (select assetid from asset where asset.siteid = :siteid and asset.assetnum = :1 and asset.moved = :no)) and " +
				"contractnum in (select contractnum from contractauth where contractauth.authsiteid = :siteid) " +
				"and status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR') " +
				"and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue = 'ASSETWARRANTY')"
				);
		// The asset number comes from the owner's combined work order for this row's wonum, so the
		// owner must be a WORemote.
		sql.setObject(1, "ASSET", "ASSETNUM",((WORemote) cMbo.getOwner()).getWoFromCombined(cMbo.getString("wonum")).getString("assetnum"));

		// The criteria are rebuilt on every getList call, so the list follows the row's current
		// wonum.
		setListCriteria(sql.format());
		return super.getList();
	}
}
