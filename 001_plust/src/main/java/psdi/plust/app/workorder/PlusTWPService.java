package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPService;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This is a class to represent an instance of a Planned Service.
 */
@SuppressWarnings("serial")
public class PlusTWPService extends WPService implements PlusTWPServiceRemote {
	
	   /**
	   * Initialize Defaults
	   * @throws MXException
	   */
	  public void init()  throws MXException
	  {
	    super.init();
	    try
	    {
		  // The contract field gets the READONLY flag only when the owner is a WORKORDER with no asset.
		  // Other owners leave it alone.
		  MboRemote owner = this.getOwner();
		  if (owner != null) {
		  	  if (owner.isBasedOn("WORKORDER")) {
	  			if (owner.isNull("ASSETNUM")) {
	  	  			setFieldFlag("PLUSTCONTRACTNUM", MboConstants.READONLY, true ); 
	  			}
		  	  }
		  }
		  // This is checked on this record whatever the owner, so a service line with no contract
		  // always flags the warranty value field.
		  if (isNull("PLUSTCONTRACTNUM")) {		  
	  	  	setFieldFlag("PLUSTWARRVALUE", MboConstants.READONLY, true );
		  }
	    }
	    catch(RemoteException e)
	    {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");	      
	    }
	  }
	  
	  /**
	   * Default Constructor
	   * 
	   * @param ms
	   *            WPServiceSet
	   * @throws MXException:
	   *             General Exception is defined
	   * @throws RemoteException
	   */
	  public PlusTWPService(MboSet ms) throws MXException, RemoteException
	  {
	    super(ms);
	  }
	
	  /**
	   * copyplan: copies mbo information for Service into the mbo object
	   * @param planVersion MboRemote
	   * @throws MXException,RemoteException
	   */
	public void copyPlan(MboRemote planVersion)
	  throws MXException, RemoteException
	{
	  // The plan fields are copied after the base copy, the same as for material and tool.
	  super.copyPlan(planVersion);
	  setValue("plustcomp", planVersion.getString("plustcomp"), MboConstants.NOACCESSCHECK);
	  setValue("plustpos", planVersion.getString("plustpos"), MboConstants.NOACCESSCHECK);
	  setValue("plustaccomp", planVersion.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
	  setValue("plustfailure", planVersion.getString("plustfailure"), MboConstants.NOACCESSCHECK);
	  setValue("plustreason", planVersion.getString("plustreason"), MboConstants.NOACCESSCHECK);
	}	  	
}
