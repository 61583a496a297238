package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Template column record for the vendor import.
 */
public class PlusTVendorImp extends Mbo implements PlusTVendorImpRemote {

    public PlusTVendorImp(MboSet ms) throws RemoteException {
        super(ms);
    }

    /**
     * Inits the mbo and clears the colimport checkbox
     *
     */
    public void init() throws MXException {
        super.init();

        try {
            // colimport is set to false every time the record is initialized, whatever value was
            // stored.
            this.setValue("colimport", false);

        } catch (RemoteException e) {
            throw new MXSystemException("system", "remoteexception", e);
        }
    }

    /**
     * On add will set the templatename of the PlusTVendorImpSet owner as the
     * templateName of this record
     *
     */
    public void add() throws MXException, RemoteException {
        super.add();
        //the owner is PLUSTVENDTEMP
        if (getOwner() != null && getOwner().getName().equals("PLUSTVENDTEMP")) {
            setValue("templatename", getOwner().getString("templatename"));
        }
    }
}
