package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Callers pass the displayed selection type, not its internal value.
 */
public interface PlusTCountBookSelSetRemote extends MboSetRemote{
    
	/* Set read-only permissions for the selection fields
     * @param type is the Selection criteria type 
     */
    public void setFieldsPermission(String type) throws MXException, RemoteException;
}
