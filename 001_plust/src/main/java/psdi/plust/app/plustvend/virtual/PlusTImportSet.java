/*
 * Non-persistent set that builds PlusTImport records. Each record returned by setup has its ORGID
 * set to the set's insert organisation, so the record starts out scoped to an organisation.
 */
package psdi.plust.app.plustvend.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTImportSet extends NonPersistentMboSet implements PlusTImportSetRemote {
    public PlusTImportSet(MboServerInterface ms)
            throws MXException, RemoteException {
        super(ms);
    }

    /**
     * Factory hook the set framework calls to create each member record.
     */
    protected Mbo getMboInstance(MboSet ms)
            throws MXException, RemoteException {
        return new PlusTImport(ms);
    }

    public MboRemote setup()
            throws MXException, RemoteException {
        MboRemote ret = super.setup();
        // The record is created by super.setup first, and only then stamped with the insert
        // organisation, so the value is in place before the record is returned.
        ret.setValue("ORGID", getInsertOrg());
        return ret;
    }
}
