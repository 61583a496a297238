package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WoSafetyLinkSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class is used to create the set of mbos for WoSafetyLink class
 */
@SuppressWarnings("serial")
public class PlusTWoSafetyLinkSet extends WoSafetyLinkSet implements
		PlusTWoSafetyLinkSetRemote {


	  /**
	   * Constructor to pass ms to base class to create a set of mbos
	   * @param ms MboServerInterface
	   * @throws MXException,RemoteException
	   */
	public PlusTWoSafetyLinkSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	  /**
	   * Instantiates a new MboInstance given a mboset
	   * @param ms MboSet
	   * @return PlusTWoSafetyLink represented by ms
	   * @throws MXException,RemoteException
	   */	
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Records built here are PlusTWoSafetyLink, and the cast in its add() relies on this set
        // being a WoSafetyLinkSet.
        return new PlusTWoSafetyLink(ms);
    }
}
