package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPToolSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class is used to extend the functionality of WPToolSet
 */
@SuppressWarnings("serial")
public class PlusTWPToolSet extends WPToolSet implements PlusTWPToolSetRemote {


	  /**
	   * Constructor to create a set of mbos
	   * @param ms MboServerInterface
	   * @throws MXException,RemoteException
	   */
	public PlusTWPToolSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	  /**
	   * Instantiates a new MboInstance given a mboset
	   * @param ms MboSet
	   * @return a Mbo represented by ms
	   * @throws MXException,RemoteException
	   */	
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Each record this set builds is a PlusTWPTool, so tools copied from a plan carry the
        // plust fields.
        return new PlusTWPTool(ms);
    }
    
}
