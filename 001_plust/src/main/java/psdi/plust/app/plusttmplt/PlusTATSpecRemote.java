package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Asset Specification Remote
 */
public interface PlusTATSpecRemote extends MboRemote
{

   public String getDataType() throws MXException, RemoteException;
   /**
    * Sets the READONLY flag on the value field that the attribute's data type excludes.
    */
   public void setALNorNUMReadOnly() throws MXException, RemoteException;

}
