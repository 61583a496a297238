/* Stand-in for the host's psdi.app.contract.ContractLineSetRemote: plain, written from the add-on's callers. */
package psdi.app.contract;

import psdi.mbo.MboSetRemote;

public interface ContractLineSetRemote extends MboSetRemote
{
}
