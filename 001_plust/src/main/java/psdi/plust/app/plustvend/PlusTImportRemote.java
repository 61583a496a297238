package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote contract for an imported row. Fields can be filled from one input line or from the
 * owner's defaults.
 */
public interface PlusTImportRemote extends MboRemote {

    /**
     * Loads all fields of this mbo
     *
     */
    public void loadFields(String lineFromStream)  throws MXException, RemoteException;

    /**
     * Loads the default values from the parent
     *
     */
    public void loadDefaultValues() throws MXException, RemoteException;
}
