/*
 * Contract number field on a warranty view whose list and application link follow one mode, asset
 * or item warranty. initValue reads the mode from the first record of the owning set into
 * assetWarranty, and getList and getAppLink then build their criteria and links from it.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.contract.warranty.PlusTWarrantyViewRemote;
import psdi.util.MXException;

public class PlusTFldViewCoverageContractnum extends MAXTableDomain
	{

	/**
	 * Starts true, so asset warranty mode holds until initValue runs and stays if the set has no
	 * first record.
	 */
	private boolean assetWarranty = true;


	/**
	*
	*
	* @param mbv MboValue
	*/
	public PlusTFldViewCoverageContractnum(MboValue mbv)
		{
		super(mbv);
		// Matches on the fixed contractnum attribute rather than this field's name, and the lookup
		// maps contractnum onto contractnum.
		setRelationship("WARRANTYVIEW", "contractnum = :contractnum and orgid = :orgid");
		addConditionalListWhere("orgid", "1", "orgid=:orgid and contractnum in (select distinct contractnum from contractauth where contractauth.authorgid = :orgid)");
		String[] keyTarget = new String[] {"contractnum"};
		String[] keySource = new String[] {"contractnum"};
		setLookupKeyMapInOrder(keyTarget, keySource);
		}


	/**
	*
	*
	* @throws MXException, RemoteException
	*/
	public void initValue() throws MXException, RemoteException
		{
		super.initValue();
		// The mode comes from the first record of the set, which need not be the record owning
		// this value.
		PlusTWarrantyViewRemote warrView = (PlusTWarrantyViewRemote)getMboSet().getMbo(0);
		if (warrView != null)
			{ assetWarranty = warrView.isAssetWarrantyMode(); }
		}


	/**
	*
	*
	* @return MboSetRemote
	* @throws MXException, RemoteException
	*/
	public MboSetRemote getList() throws MXException, RemoteException
		{
		String contracttypes = null;
		if (assetWarranty)
			{ contracttypes = "'ASSETWARRANTY'"; }
		else
			{ contracttypes = "'ITEMWARRANTY'"; }
		setListCriteria("status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR')" +
		" and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue in (" +contracttypes+ "))");
		return super.getList();
		}


										/**
	*
	*
	* @return String[]
	* @throws MXException, RemoteException
	*/
	public String[] getAppLink() throws MXException, RemoteException
		{
		String[] links = null;
		if (assetWarranty)
			{ links = new String[]{"plustawc"}; }
		else
			{ links = new String[]{"plustiwc"}; }
		return links;
		}
}
