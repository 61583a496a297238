/* Stand-in for the host's psdi.app.workorder.virtual.WOGrandTotal: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

/** A line of a work order's cost totals: EST and ACT of one kind of cost. */
public class WOGrandTotal extends NonPersistentMbo
{
	public WOGrandTotal(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
