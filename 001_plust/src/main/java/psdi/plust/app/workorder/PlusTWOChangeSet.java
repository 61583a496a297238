/*
 * Set for change work orders that keeps WOChangeSet's behaviour but builds each member as a
 * PlusTWOChange, so every record it creates carries the delegated logic.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOChangeSet;
import psdi.app.workorder.WOChangeSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWOChangeSet extends WOChangeSet implements WOChangeSetRemote {
	private static final long serialVersionUID = 4545216492785957116L;

	public PlusTWOChangeSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	@SuppressWarnings("unchecked")
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTWOChange(ms);
	}
}
