/*
 * Validates a claim ID against PLUSTCLAIM records of the same site and offers a lookup of claims
 * whose status is not a synonym of WAPPR.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldClaimID extends MAXTableDomain
	{


	public PlusTFldClaimID(MboValue mbv)
		{
		super(mbv);
		// The bind variable is this field's own attribute name, so the class works on any
		// attribute that holds a claim ID.
		setRelationship("PLUSTCLAIM", "siteid=:siteid and claimid =:"+ getMboValue().getAttributeName());
		String[] keyTarget = new String[1];
		String[] keySource = new String[1];
		keyTarget[0] = getMboValue().getAttributeName();
		keySource[0] = "claimid";
		setLookupKeyMapInOrder(keyTarget, keySource);
		}


	public MboSetRemote getList() throws MXException, RemoteException
		{
		setListCriteria("status in (select value from synonymdomain where domainid = 'PLUSTCLAIMSTATUS' and maxvalue != 'WAPPR')");
		return super.getList();
		}
	}
