/*
 * Item set whose factory creates PlusTItem, so items added through it get that class's default
 * flag values.
 */
package psdi.plust.app.item;

import java.rmi.RemoteException;

import psdi.app.item.ItemSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTItemSet extends ItemSet implements PlusTItemSetRemote {

	public PlusTItemSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	
	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new PlusTItem(ms);
	}
}
