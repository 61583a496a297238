/*
 * Validates a contract number against WARRANTYVIEW in the record's organization and lists approved
 * warranty contracts, narrowed by contract type according to the string given to the constructor;
 * subclasses pick the type through the argument they pass.
 */
package psdi.plust.app.common;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
*
*
* Contract number field which will filter contract list depending on string type param given.
*
*/

public class PlusTFldContractNum extends MAXTableDomain
	{

	public static final String ITEMCONTRACTS = "ITEM";


	public PlusTFldContractNum(MboValue mbv)
		{
		// A null type selects asset warranty contracts only.
		this(mbv, null);
		}


	public PlusTFldContractNum(MboValue mbv, String siteContractsType)
		{
		super(mbv);
		String attrName = getMboValue().getAttributeName();

		setRelationship("WARRANTYVIEW", "contractnum = :" +attrName+ " and orgid = :orgid");
		// Extra list where tied to siteid: only contracts of the organization that contractauth
		// authorises for the record's site.
		addConditionalListWhere("siteid", "1", "orgid=:orgid and contractnum in (select distinct contractnum from contractauth where contractauth.authsiteid = :siteid)");

		// Null gives ASSETWARRANTY, ITEMCONTRACTS gives ITEMWARRANTY, and any other string, such
		// as "", gives both types.
		if (siteContractsType == null)
			{
			setListCriteria("status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR')" +
			" and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue = 'ASSETWARRANTY')");
			}
		else if (siteContractsType.equals(ITEMCONTRACTS))
			{
			setListCriteria("status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR')" +
			" and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue = 'ITEMWARRANTY')");
			}
		else
			{
			setListCriteria("status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR')" +
			" and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue in ('ASSETWARRANTY','ITEMWARRANTY'))");
			}

		String[] keyTarget = new String[1];
		String[] keySource = new String[1];
		keyTarget[0] = attrName;
		keySource[0] = "contractnum";
		setLookupKeyMapInOrder(keyTarget, keySource);
		}
	}
