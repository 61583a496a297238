package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPServiceSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class is used to create the set of mbos for WPService
 */
@SuppressWarnings("serial")
public class PlusTWPServiceSet extends WPServiceSet implements
		PlusTWPServiceSetRemote {


	  /**
	   * Constructor to create a new WPService mbo set.
	   * @param ms MboServerInterface
	   * @throws MXException,RemoteException
	   */
	public PlusTWPServiceSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

    /**
     * Instantiates a new MboInstance given a mboset.
     *
     * @param ms MboSet
     * @return PlusTWPService represented by ms
     * @throws MXException,RemoteException
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Every record built by this set is a PlusTWPService, so its init() flags and copyPlan()
        // fields apply.
        return new PlusTWPService(ms);
    }
}
