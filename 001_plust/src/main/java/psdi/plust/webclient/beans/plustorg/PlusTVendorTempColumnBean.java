/*
 * Blocks adding a template column row, or toggling its deletion, while the parent template's
 * current row is marked for deletion. Both overrides check the parent first and then defer to
 * DataBean.
 */
package psdi.plust.webclient.beans.plustorg;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTVendorTempColumnBean extends DataBean {
	
    public PlusTVendorTempColumnBean() {

    }

	public int toggledeleterow() throws MXException {
        DataBean parentBean = getParent();
        try {
        	MboRemote parentMbo = parentBean.getMbo(parentBean.getCurrentRow());
        	if (parentMbo.toBeDeleted())
        		throw new MXApplicationException("plustvend", "templateDeleted");
        }
        catch(RemoteException e) {
            // The parent lookup can throw RemoteException, but these methods declare only
            // MXException, so it is passed to handleRemoteException.
            handleRemoteException(e);
        }
		return super.toggledeleterow();
    }

    public int addrow() throws MXException {
        DataBean parentBean = getParent();
        try {
        	MboRemote parentMbo = parentBean.getMbo(parentBean.getCurrentRow());
        	if (parentMbo.toBeDeleted())
        		throw new MXApplicationException("plustvend", "templateDeleted");
        }
        catch(RemoteException e) {
            handleRemoteException(e);
        }
		return super.addrow();
    }

}
