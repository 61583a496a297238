/*
 * Remote interface of the asset template record, exposing the depreciation dialog steps, spec
 * generation, warranty site checks, the duplicate flag and the child-record checks that
 * PlusTAssetTemplate implements.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTAssetTemplateRemote extends MboRemote
{
      public void initializeDepPeriodsFields() throws MXException, RemoteException;

      public void configSetDepScheduleDialogFields() throws MXException, RemoteException; 

	  public void resetSetDepScheduleDialogFields() throws MXException, RemoteException; 
	   
      /**
       * Returns normally when all schedule fields for the period type are filled; otherwise it
       * throws with the first empty field's title.
       */
      public void canGenerateDeprecationSchedule() throws MXException, RemoteException; 

	  public MboSetRemote generateAssetSpec() throws RemoteException, MXException;
	  
	  public void clearClassification() throws RemoteException, MXException;

	  public boolean warrantyAuthorizedForSite(MboRemote warranty, String siteID)
	  throws RemoteException, MXException;

	  public boolean thereAreAuthorizedWarranties(String siteID) 
	  throws RemoteException, MXException;
	  
       public MboSetRemote getSpec() throws RemoteException, MXException;

	  /**
	   * Reflects the flag that duplicate() sets on a copy.
	   */
	  public boolean isDuplicate() throws RemoteException;
	  
	  public void setDuplicate(boolean duplicate) throws RemoteException, MXException;
	  
	public boolean areSomeChildrenRecordsNotActive() throws RemoteException, MXException;

	public boolean doesMetersMatchMasterPMMeters() throws RemoteException, MXException;
	  
}
