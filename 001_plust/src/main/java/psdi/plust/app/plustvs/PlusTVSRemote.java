package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.workorder.PlusTVRRemote;
import psdi.util.MXException;

public interface PlusTVSRemote extends PlusTVRRemote {
   
   /**
   * return conflicting non-VR workorders
   */
   public MboSetRemote  getWONonVRConflicts(String assetnum) throws RemoteException, MXException;
   
   /**
   * return conflicting workorders for VR
   */
   public MboSetRemote  getWOVRConflicts(String assetnum) throws RemoteException, MXException;

   /**
   * return conflicting staff assignments for labor
   */
   public MboSetRemote  getAssignConflicts(String laborcode) throws RemoteException, MXException;

   /**
   * return conflicting staff assignments for dispatch
   */
   public MboSetRemote  getDispAssignConflicts(String laborcode) throws RemoteException, MXException;
   
   /**
    * Throws dispAssignDateConflict when another non-deleted dispatch assignment of this record for
    * the same labor code overlaps the dates of toCheck.
    */
   public void checkDispAssignDateIntervalConflicts(MboRemote toCheck) throws RemoteException, MXException;
   
   /**
   * copy all Asset Qualification
   */
   public void copyAssetQual(String assetnum) throws RemoteException, MXException;

}
