package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetStatusHandler;
import psdi.mbo.StatefulMbo;
import psdi.security.ProfileRemote;
import psdi.util.MXAccessException;
import psdi.util.MXException;

//this class is required for handling the Plus T new statuses

public class PlusTAssetStatusHandler extends AssetStatusHandler
{

	  /**
	   * Kept so the security check can read the app, profile and siteid of the record.
	   */
	  private StatefulMbo parent = null;
	  private String OOS = "OOS";
	  private String MAINTENANCE = "MAINTENANCE";
	
	  public PlusTAssetStatusHandler(StatefulMbo mbo)
	  {
	    super(mbo);
	    parent = mbo;
	  }
	  
	  //base behaviour, plus check if user can change to the new status
	  public void checkUserSecurity(String desiredMaxStatus) throws MXException, RemoteException
	  {
	    try{
	    	// If the base check denies access, OOS and MAINTENANCE are still allowed when the user
	    	// holds an app option with the same name on the record's site.
	    	super.checkUserSecurity(desiredMaxStatus);
	    } catch (MXAccessException mxae)
	    {
	      String app = parent.getThisMboSet().getApp();
	      String option = null;
	      if (desiredMaxStatus.equals(OOS))
	      {
	        option = OOS;
	      }
	      else 
	      if (desiredMaxStatus.equals(MAINTENANCE))
	      {
	        option = MAINTENANCE;
	      }
	      //check to see if the current user has an authorised appoptionname for the current status
		  ProfileRemote profile = parent.getMboServer().getProfile(parent.getUserInfo());
		  boolean hasauth = false;
		  if (option != null)
		  {
			  hasauth = profile.getAppOptionAuth(app, option, parent.getString("siteid"));
		  }
		  if (!hasauth)
		  {
			  // For any other status, or when no such option is granted, the original access error
			  // is rethrown.
			  throw mxae;
		  }
	    }
	  }
	  
	  public void canChangeStatus( String oldStatusInt, String newStatusInt, long flag ) throws MXException, RemoteException {
		  // Both statuses are converted from LOCASSETSTATUS values to internal ones before
		  // comparing.
		  String theOldStatus = parent.getTranslator().toInternalString("LOCASSETSTATUS", oldStatusInt);
		  String theNewStatus = parent.getTranslator().toInternalString("LOCASSETSTATUS", newStatusInt);
		  // OOS and MAINTENANCE skip the base transition checks, and their helpers impose no
		  // restriction.
		  if(theNewStatus.equals(OOS)) {
			  canOutofService(theOldStatus);
		  } else if(theNewStatus.equals(MAINTENANCE)) {
			  canMaintenance(theOldStatus);
		  } else {
			  super.canChangeStatus(oldStatusInt, newStatusInt, flag);
		  }
	  }
	  
	  //no restriction on changing to out of service
	  private void canOutofService(String theOldStatus) throws MXException, RemoteException {
  	}
	  
	  //no restriction on changing to maintenance
	  private void canMaintenance(String theOldStatus) throws MXException, RemoteException {
	  }
}
