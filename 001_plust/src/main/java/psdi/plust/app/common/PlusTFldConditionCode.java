/*
 * Validates a condition code against ITEMCONDITION rows for the record's item within the item set
 * of the record's organization, and lists that item's conditions for lookup.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldConditionCode extends MAXTableDomain
	{


	public PlusTFldConditionCode(MboValue mbv)
		{
		super(mbv);
		setRelationship("ITEMCONDITION", "itemsetid = (select itemsetid from organization where " +
									"organization.orgid=:orgid) and itemnum = :itemnum and " +
									"conditioncode=:conditioncode");
		setErrorMessage("item", "invalidConditionCode");
		String[] keyTarget = new String[1];
		String[] keySource = new String[1];
		keyTarget[0] = getMboValue().getName();
		keySource[0] = "conditioncode";
		setLookupKeyMapInOrder(keyTarget, keySource);
		}


	@Override
	public MboSetRemote getList() throws MXException, RemoteException
		{
		// Unlike the relationship, the list criteria omit conditioncode, so every condition of the
		// current item appears, not only the one already entered.
		setListCriteria("itemnum=:itemnum and itemsetid = (select itemsetid from organization where organization.orgid=:orgid)");
		return super.getList();
		}
	}
