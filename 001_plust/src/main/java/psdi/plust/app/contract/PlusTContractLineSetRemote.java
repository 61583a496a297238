/*
 * Remote interface for the PlusT contract line set, adding no methods.
 */
package psdi.plust.app.contract;

import psdi.app.contract.ContractLineSetRemote;

public interface PlusTContractLineSetRemote extends ContractLineSetRemote {

}
