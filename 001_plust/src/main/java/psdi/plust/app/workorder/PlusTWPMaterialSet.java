package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPMaterialSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class is used to  create set of mbos for PlusTWPMaterial
 */
@SuppressWarnings("serial")
public class PlusTWPMaterialSet extends WPMaterialSet implements
		PlusTWPMaterialSetRemote {

	  /**
	   * Constructor to create a set of mbos
	   * @param ms MboServerInterface
	   * @throws MXException,RemoteException
	   */
	public PlusTWPMaterialSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	  /**
	   * Instantiates a new MboInstance given a mboset
	   * @param ms MboSet
	   * @return PlusTWPMaterial represented by ms
	   * @throws MXException,RemoteException
	   */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// Every record this set builds is a PlusTWPMaterial, so material copied from a plan also
		// carries the five plust fields.
		return new PlusTWPMaterial(ms);
	}
}
