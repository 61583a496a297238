/*
 * Item record that, after the base add, starts each new item with PLUSTFLUIDIND and PLUSTPOSREQ
 * set to false.
 */
package psdi.plust.app.item;

import java.rmi.RemoteException;

import psdi.app.item.Item;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTItem extends Item implements PlusTItemRemote {
	
	public PlusTItem(MboSet mboSet) throws MXException, RemoteException {
		super(mboSet);
	}

	@Override
    public void add() throws MXException, RemoteException {
        super.add();
        setValue("PLUSTFLUIDIND",false, 3L);
        setValue("PLUSTPOSREQ",false, 3L);
    }
}
