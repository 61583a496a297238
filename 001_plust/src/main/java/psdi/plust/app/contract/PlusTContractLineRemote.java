/*
 * Remote interface for the PlusT contract line, adding no methods.
 */
package psdi.plust.app.contract;

import psdi.app.contract.ContractLineRemote;

public interface PlusTContractLineRemote extends ContractLineRemote {

}
