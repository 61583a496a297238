/* Stand-in for the host's psdi.app.contract.ContractLineRemote: plain, written from the add-on's callers. */
package psdi.app.contract;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface ContractLineRemote extends MboRemote
{
	public MboRemote copyPurchContractLine(MboRemote releasePOLine, MboRemote createRelInput) throws MXException, RemoteException;
}
