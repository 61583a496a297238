/*
 * Sets the read-only flag on each row's child work order field from its PM links, and stops the
 * asset list action when the main work order is locked. In initialize, the flag is true when
 * exactly one of pmnum or masterpmnum is set and false when both are empty. Rows with both set
 * keep their current flag.
 */
package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

public class PlusTWorkPackageDataBean extends DataBean
{

  protected void initialize() throws MXException, RemoteException
  {
    super.initialize();

    // The count is taken after super.initialize() so that it covers the rows the bean has just
    // loaded.
    int count = getMboSet().count();

    for(int i = 0; i < count; i++) 
    {
      MboRemote woAsset;
      if((woAsset = getMboSet().getMbo(i)) != null) 
      {
        // For example, masterpmnum empty and pmnum set gives read-only true, but both empty gives
        // false; masterpmnum set with pmnum empty falls to the else branch.
        if(woAsset.isNull("masterpmnum"))
        {
          woAsset.setFieldFlag("childwonum", MboConstants.READONLY, !getMboSet().getMbo(i).isNull("pmnum"));
        } else if(woAsset.isNull("pmnum")) 
        {
          woAsset.setFieldFlag("childwonum", MboConstants.READONLY, !getMboSet().getMbo(i).isNull("masterpmnum"));
        }
      }
}
  }

  public void SELECTASSETLIST()
        throws RemoteException, MXException      
  {
            AppInstance app = sessionContext.getCurrentApp();
          DataBean resultwoquery = app.getDataBean("MAINRECORD");
          PlusTWORemote plusWO = (PlusTWORemote)resultwoquery.getMbo();
          
          // A locked main work order stops the action with the cmtLocked message; otherwise the
          // method does nothing.
          if ( plusWO.getBoolean("plustlock") )
          {
                throw new MXApplicationException("plustworkorder","cmtLocked");
          }
          
            
  }
   
}
