package psdi.plust.app.plustvend;

import java.rmi.RemoteException;
import java.util.HashMap;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Remote contract for a set of imported rows that share one column template.
 */
public interface PlusTImportSetRemote extends MboSetRemote {

    /**
     * Load the template fied values from MAXATTRIBUTE
     *
     */
    public void loadTemplate() throws MXException, RemoteException;

    /**
     * Returns the loaded template
     *
     */
    public HashMap getTemplate() throws MXException, RemoteException;
}
