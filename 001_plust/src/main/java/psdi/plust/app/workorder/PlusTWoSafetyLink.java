package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WoSafetyLink;
import psdi.app.workorder.WoSafetyLinkSet;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * This class is used for overriding add() event for Safety Hazard / Precaution
 */
@SuppressWarnings("serial")
public class PlusTWoSafetyLink extends WoSafetyLink implements PlusTWoSafetyLinkRemote{

  /**
   * Constructor to call base class WoSafetyLink constructor
   * @param ms MboSet
   * @throws MXException,RemoteException
   */
  public PlusTWoSafetyLink(MboSet ms)
    throws MXException, RemoteException
  {
    super(ms);
  }


  /**
   * Overriding add Method to Attach fldWoHazardNonPer field validation to the tagout
   * @throws MXException,RemoteException
   */
  public void add() throws MXException, RemoteException
  {
	  super.add();

	  MboValue mv;
	  // Only links in the WOSAFETYLINKTAG relation get the listener on tagoutassetnum. A null or
	  // other relation name keeps the base behavior. The listener is attached per record, and only
	  // on add().
	  String rel = ((WoSafetyLinkSet) getThisMboSet()).getThisRelationName();
	  if (rel != null && rel.equals("WOSAFETYLINKTAG")) 
	  {
		  mv = getMboValue("tagoutassetnum");
          PlusTFldWoHazardNonPer listener = new PlusTFldWoHazardNonPer(mv);
          mv.addMboValueListener(listener);	  
	  }
  }  
}
