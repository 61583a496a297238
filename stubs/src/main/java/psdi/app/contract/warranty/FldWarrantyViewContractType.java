/* Stand-in for the host's psdi.app.contract.warranty.FldWarrantyViewContractType: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;

/** The type of a warranty contract: a value of the CONTRACTTYPE domain. */
public class FldWarrantyViewContractType extends SynonymDomain
{
	public FldWarrantyViewContractType(MboValue mbv)
	{
		super(mbv);
		setDomainId("CONTRACTTYPE");
	}
}
