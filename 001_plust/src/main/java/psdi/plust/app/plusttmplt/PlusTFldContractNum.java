/*
 * Validates a contract number against WARRANTYVIEW within the record's orgid.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldContractNum extends MAXTableDomain {

	public PlusTFldContractNum(MboValue mbv) {
		super(mbv);
		String attribute = getMboValue().getAttributeName();
		setRelationship("WARRANTYVIEW", "contractnum = :" + attribute + " and orgid = :orgid");
		addConditionalListWhere("orgid", "1", "orgid = :orgid");
		// The lookup lists only contracts whose status maps to APPR and whose type maps to
		// ASSETWARRANTY in synonymdomain, so any synonym of those values qualifies.
		setListCriteria("status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR') "
					  + "and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' "
                      + "and maxvalue = 'ASSETWARRANTY')");
		setLookupKeyMapInOrder(new String[] {attribute}, new String[] {"contractnum"});
	}
}
