package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.ServRecTransSet;
import psdi.app.labor.ServRecTransSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <p>Title: ServRecTransSet
 * <p>Description: ServRecTrans Set Class
 */

public class PlusTServRecTransSet extends ServRecTransSet implements ServRecTransSetRemote {

	/**
	 * Constructor called by server to create an MBOSetRemote on the server
	 * for this set
	 * @param ms a reference in this server to the app specific MboSetInfo
	 * "factory" object
	 * @throws MXException
	 * @throws RemoteException if a remote access error occurs
	 */
	public PlusTServRecTransSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * All MBOSets require this method to be overridden to return the specific
	 * type of mbo in thier set
	 * @return an instance of an mbo appropriate to this set with name mboname.MBO
	 * @see MboRemote
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {

		// Rows are PlusTServRecTrans, so the warranty check in its save runs for every service
		// receipt in this set.
		return new PlusTServRecTrans(ms);
	}
}
