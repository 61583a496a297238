/*
 * A non-persistent dialog record that answers every relationship request with the same
 * PlusTDViewWarrSet. It builds that set through reflection on first use and gives it the record's
 * owner. When the owner is a PLUSTRECNREP record, getOwner returns that record's first work order
 * instead, so coverage is read from the work order.
 */
package psdi.plust.app.contract.virtual;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusTDHelperWarr extends NonPersistentMbo implements NonPersistentMboRemote {
    /**
     * Built once and then returned for every name; the name from the first call becomes its
     * relation name.
     */
    MboSetRemote fauxCache = null;

    public PlusTDHelperWarr(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    @Override
    public MboSetRemote getMboSet(String name) throws MXException, RemoteException {
        Constructor fauxConstructor = null;

        if (fauxCache == null) {
            try {
                // the warranty view set is built reflectively from the owner
                Class fauxClass = Class.forName("psdi.plust.app.contract.virtual.PlusTDViewWarrSet");
                // mboRemoteClass is loaded on first need and reused afterwards.
                fauxConstructor = fauxClass.getConstructor(new Class[] { mboRemoteClass == null ? (mboRemoteClass = classForName("psdi.mbo.MboRemote")) : mboRemoteClass });
                // getOwner() here is the overridden one, so a recognition report hands its work
                // order to the view set.
                fauxCache = (MboSetRemote) fauxConstructor.newInstance(new Object[] { getOwner() });
            } catch (Exception e) {
                // Any reflection failure, including a missing class or constructor, becomes a
                // system exception.
                throw new MXSystemException("system", "FauxFailure", e);
            }

            MboRemote owner = getOwner();
            fauxCache.setOwner(owner);
            fauxCache.setRelationName(name);
            fauxCache.setRelationship(null);
            // PlusTDViewWarrSet.init takes its user info from the owner, so passing null here is
            // enough.
            fauxCache.init(null);
        }

        return fauxCache;

    }

    @Override
    public MboRemote getOwner()
    {
        MboRemote owner = super.getOwner();
        try
        {
            // Any failure here, including the missing work order, is rethrown unchecked, since
            // getOwner declares no checked exceptions.
            if (owner.getName().equals("PLUSTRECNREP"))
            {
                // if this is from a recognition report, then grab the WO of the report
                if (owner.getMboSet("WORKORDER").isEmpty())
                {
                    throw new NullPointerException("Work Order is null");
                }

                owner = owner.getMboSet("WORKORDER").getMbo(0);
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
        return owner;
    }
    static Class mboRemoteClass;

    /**
     * Converts a ClassNotFoundException into a NoClassDefFoundError that keeps the original
     * exception as its cause.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException classNotFoundExc) {
            throw  (java.lang.NoClassDefFoundError) (new java.lang.NoClassDefFoundError().initCause(classNotFoundExc));
        }
    }
}
