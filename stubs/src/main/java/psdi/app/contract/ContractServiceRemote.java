/* Stand-in for the host's psdi.app.contract.ContractServiceRemote: plain, written from the add-on's callers. */
package psdi.app.contract;

import psdi.server.AppServiceRemote;

public interface ContractServiceRemote extends AppServiceRemote
{
}
