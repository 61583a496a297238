package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.common.MboSetEnumeration;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Convenience class for allowing access to the next MBO with peek and pop.
 */
class MboSetStack {
	
	/** The MBO currently pointed to by the enumeration. */
	private MboRemote currentMbo;
	
	/** The wrapped enumeration. */
	private MboSetEnumeration enumeration;

	/**
	 * Constructor firstly creates an MboSetEnumeration over the given
	 * MboSetRemote then moves onto and caches the first entry in the 
	 * enumeration. 
	 * 
	 * @param msr  The initial MBO set.
	 */
	public MboSetStack(MboSetRemote msr) throws MXException, RemoteException {
		enumeration = new MboSetEnumeration(msr);
		// The first MBO is read at construction, so peek and isEmpty are right before any pop. An
		// empty set leaves the cache null at once.
		currentMbo = enumeration.nextMbo();
	}
	
	/**
	 * Pops the current MBO of the stack and moves onto
	 * the next one.
	 * 
	 * @return The current MBO on the stack.
	 */
	public MboRemote pop() throws RemoteException, MXException {
		MboRemote ret = currentMbo;
		// The cached MBO is handed out before reading ahead one. Once the enumeration yields null,
		// isEmpty turns true and later pops return that null.
		currentMbo = enumeration.nextMbo();
		return ret;
	}
	
	/**
	 * @return The MBO currently on the top of the stack.
	 */
	public MboRemote peek() {
		return currentMbo;
	}
	
	/**
	 * @return 
	 * 	true if there aren't any MBOs remaining on the stack.
	 */
	public boolean isEmpty() {
		// Emptiness means only that the read-ahead cache is null.
		return currentMbo == null;
	}
}
