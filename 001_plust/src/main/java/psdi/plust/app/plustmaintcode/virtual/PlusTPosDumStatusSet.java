/*
 * Non-persistent set whose only override makes each new row a PlusTPosDumStatus; all other
 * behaviour comes from NonPersistentMboSet.
 */
package psdi.plust.app.plustmaintcode.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTPosDumStatusSet extends NonPersistentMboSet {

	public PlusTPosDumStatusSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTPosDumStatus(ms);
	}

}
