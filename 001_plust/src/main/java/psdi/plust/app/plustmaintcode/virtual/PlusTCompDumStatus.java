/*
 * Non-persistent row with no fields or logic of its own, created by PlusTCompDumStatusSet.
 */
package psdi.plust.app.plustmaintcode.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTCompDumStatus extends NonPersistentMbo {

	public PlusTCompDumStatus(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

}
