/*
 * Depreciation schedule row keyed by asset number. It takes that number from its owner on add,
 * leaves it out of field copies and updates it when the key is propagated.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTDepSchedule extends Mbo implements PlusTDepScheduleRemote {

    
  public PlusTDepSchedule(MboSet mboset) throws MXException, RemoteException
  {
    super(mboset);
  }

  public void add() throws MXException, RemoteException
  {
    super.add();
    setValue("assetnum",getOwner().getString("assetnum"));
  }

  protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
  {
    if(mvi.getName().equalsIgnoreCase("assetnum"))
      return true;
    else
      return false;
  }

  public void propagateKeyValue(String keyName, String keyValue)throws MXException, RemoteException
  {
    if(keyName.equalsIgnoreCase("assetnum"))
      setValue("assetnum",keyValue, MboConstants.NOACCESSCHECK);
  }
  
  /**
   * Existing rows with PERIODNUM of 1 or less get RECALCPOINT read-only. A RemoteException is
   * rethrown as an application error because init declares only MXException.
   */
  public void init() throws MXException {
	super.init();
	try {
        if (!isNew() && getInt("PERIODNUM") <= 1)
        	setFieldFlag("RECALCPOINT",MboConstants.READONLY,true);
	} catch (RemoteException r) {
		throw new MXApplicationException("system","remoteexception");
	}
  }
}//end class
