package psdi.plust.app.workorder;

import psdi.mbo.MboValue;
import psdi.plust.app.common.PlusTFldWarrantyForRepair;

/**
 * Field to select warranty when doing service receipt transaction.<br/>
 * This filters the returned contracts to be on the correct asset,
 * belonging to the same organization, and having the contract type
 * of Asset Warranty.
 *
 */
public class PlusTFldServRecTransContractnum extends PlusTFldWarrantyForRepair
{

	/**
	 * Standard constructor.
	 * 
	 * @param mbv				Underlying mbo value.
	 */
	public PlusTFldServRecTransContractnum(MboValue mbv) {
		super(mbv);
		
		// An entered contract passes validation when it has a warranty revision in its
		// organization covering the work order's asset at its site.
		setRelationship("WARRANTYVIEW","contractnum = :plustcontractnum and " +
				"orgid in (select warrantyview.orgid from warrantyview join WARRANTYASSET on " +
				"warrantyasset.orgid = warrantyview.orgid and warrantyasset.contractnum = " +
				"warrantyview.contractnum and warrantyasset.revisionnum = warrantyview.REVISIONNUM " +
				"where warrantyasset.contractnum = :plustcontractnum and warrantyasset.ASSETID = " +
				"(select assetid from asset where asset.assetnum = :assetnum " +
				"and asset.siteid = :siteid))");
		// The lookup list is narrower: the contract must cover the asset, be authorized for this
		// site, and have an approved status and asset-warranty type, matched through their
		// internal synonym values.
		setListCriteria("contractnum in (select contractnum from warrantyasset" +
				" where warrantyasset.assetid = (select assetid from asset where asset.assetnum =" +
				" :assetnum and asset.siteid = :siteid))" +
				" and contractnum in (select distinct contractnum from contractauth where contractauth.authsiteid = :siteid)" +
				" and status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR')" +
				" and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue = 'ASSETWARRANTY')"
				);
		String newFields[] =
		{
			"plustcontractnum"
		};
		String originalFields[] =
		{
			"contractnum"
		};  
		// The chosen contractnum is written back into plustcontractnum.
		setLookupKeyMapInOrder(newFields, originalFields);
	       
	}
}
