package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPTool;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * This class act as a wrapper to add on to the base WPTool class
 */
@SuppressWarnings("serial")
public class PlusTWPTool extends WPTool implements PlusTWPToolRemote {

	  /**
	   * Constructor to pass ms to base class WPTool (set of mbos)
	   * @param ms MboSet
	   * @throws MXException,RemoteException
	   */
	public PlusTWPTool(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * copyplan:copies mbo information for Tool into the mbo object 
	 * @param planVersion MboRemote
	 * @throws MXException,RemoteException
	 */
	public void copyPlan(MboRemote planVersion)
	  throws MXException, RemoteException
	{
	  // The base copy runs first. The five plust fields are then taken from the plan record
	  // unchanged, set after it so they win.
	  super.copyPlan(planVersion);
	  setValue("plustcomp", planVersion.getString("plustcomp"), MboConstants.NOACCESSCHECK);
	  setValue("plustpos", planVersion.getString("plustpos"), MboConstants.NOACCESSCHECK);
	  setValue("plustaccomp", planVersion.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
	  setValue("plustfailure", planVersion.getString("plustfailure"), MboConstants.NOACCESSCHECK);
	  setValue("plustreason", planVersion.getString("plustreason"), MboConstants.NOACCESSCHECK);
	}	  	
}
