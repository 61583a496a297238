/* Stand-in for the host's psdi.app.contract.FldContractAuthSiteID: plain, written from the add-on's callers. */
package psdi.app.contract;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A site a contract is authorized for: a SITE. */
public class FldContractAuthSiteID extends MAXTableDomain
{
	public FldContractAuthSiteID(MboValue mbv)
	{
		super(mbv);
		setRelationship("SITE", "siteid = " + ":" + mbv.getName());
	}
}
