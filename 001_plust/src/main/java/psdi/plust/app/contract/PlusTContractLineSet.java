/*
 * Contract line set whose getMboInstance creates PlusTContractLine objects, so lines in this set
 * get the PlusT release-line copying and warranty check.
 */
package psdi.plust.app.contract;

import java.rmi.RemoteException;

import psdi.app.contract.ContractLineSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTContractLineSet extends ContractLineSet implements PlusTContractLineSetRemote {

	public PlusTContractLineSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTContractLine(ms);
	}

}
