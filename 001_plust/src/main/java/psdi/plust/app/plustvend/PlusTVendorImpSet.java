/*
 * Set of template column rows in which the framework calls getMboInstance for each member. Every
 * record is therefore a PlusTVendorImp, which clears colimport on init and copies templatename
 * from a PLUSTVENDTEMP owner on add.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTVendorImpSet extends MboSet implements PlusTVendorImpSetRemote {

    public PlusTVendorImpSet(MboServerInterface ms) throws RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTVendorImp(ms);
    }
}
