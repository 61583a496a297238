/*
 * Remote interface for a non-persistent charge record: copying attributes from a source charge and
 * naming the date column for each source table.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public interface PlusTAssetChargeRemote extends NonPersistentMboRemote {

	public abstract void copyChargeAttributes(MboRemote charge) throws RemoteException, MXException;

	public abstract String getDateColLabel(String tableName) throws RemoteException, MXException;

}
