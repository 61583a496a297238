/* Stand-in for the host's psdi.app.inventory.virtual.ReorderItems: plain, written from the add-on's callers. */
package psdi.app.inventory.virtual;

import java.rmi.RemoteException;

import psdi.app.inventory.ReorderRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;

/**
 * An item to reorder: ITEMNUM, ITEMSETID, STORELOC, SITEID, ORGID, ORDERQTY, DESCRIPTION, the
 * work order (WONUM, WPITEMID) it is for, and the PR numbers the reorder made (STARTPRNUM,
 * ENDPRNUM; STARTPONUM, ENDPONUM for POs).
 */
public class ReorderItems extends NonPersistentMbo implements ReorderRemote
{
	public ReorderItems(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
