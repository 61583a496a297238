/*
 * Non-persistent row with no fields or logic of its own; PlusTCompChgStatusSet creates these as
 * its rows.
 */
package psdi.plust.app.plustmaintcode.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusTCompChgStatus extends NonPersistentMbo implements NonPersistentMboRemote {

	public PlusTCompChgStatus(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

}
