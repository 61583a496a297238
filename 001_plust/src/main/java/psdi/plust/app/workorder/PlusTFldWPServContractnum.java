/*
 * Warranty contract lookup that matches WARRANTYVIEW by contract number and org. Its list criteria
 * are fixed once and take the asset from this row's own assetnum, not from a related work order.
 */
package psdi.plust.app.workorder;

import psdi.mbo.MboValue;
import psdi.plust.app.common.PlusTFldWarrantyForRepair;

public class PlusTFldWPServContractnum extends PlusTFldWarrantyForRepair
{

	public PlusTFldWPServContractnum(MboValue mbv)
	{
		super(mbv);
		
		setRelationship("WARRANTYVIEW", "contractnum = :plustcontractnum and orgid = :orgid");
		// Lists approved asset-warranty contracts that cover this row's asset at its site and are
		// authorized for that site.
		setListCriteria("contractnum in (select contractnum from warrantyasset where warrantyasset.assetid = (select assetid from asset where asset.siteid = :siteid and asset.assetnum = :assetnum and asset.moved = :no)) and contractnum in (select contractnum from contractauth where contractauth.authsiteid = :siteid) and status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR') and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue = 'ASSETWARRANTY')");
		// A chosen entry's contractnum is copied into plustcontractnum.
		setLookupKeyMapInOrder(new String[] { "plustcontractnum" }, new String[] { "contractnum" });
	}
}
