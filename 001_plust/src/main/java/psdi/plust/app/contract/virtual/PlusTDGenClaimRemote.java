/*
 * Remote contract for the claim-generation record. Callers use it to record or read a
 * per-transaction default storeroom, copy the selected unclaimed warranty transactions into the
 * claim, and build the clause that filters transactions by claim membership.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public interface PlusTDGenClaimRemote extends NonPersistentMboRemote {

	public void putStoreroom(String plustWarrTransId, String value) throws java.rmi.RemoteException;

	public String getStoreroom(String plustWarrTransId) throws java.rmi.RemoteException;

	public abstract void copyWarrTrans(psdi.mbo.MboSetRemote mboset) throws psdi.util.MXException, java.rmi.RemoteException;

	/*
	 * @param not the NOT qualifier of the where clause
	 */
	public abstract String getPlusTWarrTransWhere(boolean not) throws java.rmi.RemoteException, psdi.util.MXException;

}
