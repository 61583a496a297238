package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPMaterial;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class is used to append additional attributes for material in the mbo object 
 */
@SuppressWarnings("serial")
public class PlusTWPMaterial extends WPMaterial implements PlusTWPMaterialRemote {

	/**
	 * Constructor to call parent class to model the mbo given the mboset w:PlusTWPMaterial
	 * @param ms MboSet
	 * @throws MXException,RemoteException
	 */
	public PlusTWPMaterial(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	/**
	 * copyplan:copies mbo information for Material into the mbo object 
	 * @param planVersion MboRemote
	 * @throws MXException,RemoteException
	 */
	public void copyPlan(MboRemote planVersion)
	  throws MXException, RemoteException
	{
	  // The base copy runs first. The five plust fields are set after it, so their values win, and
	  // each is taken unchanged from the plan record with the NOACCESSCHECK flag.
	  super.copyPlan(planVersion);
	  setValue("plustcomp", planVersion.getString("plustcomp"), MboConstants.NOACCESSCHECK);
	  setValue("plustpos", planVersion.getString("plustpos"), MboConstants.NOACCESSCHECK);
	  setValue("plustaccomp", planVersion.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
	  setValue("plustfailure", planVersion.getString("plustfailure"), MboConstants.NOACCESSCHECK);
	  setValue("plustreason", planVersion.getString("plustreason"), MboConstants.NOACCESSCHECK);
	}	  
}
