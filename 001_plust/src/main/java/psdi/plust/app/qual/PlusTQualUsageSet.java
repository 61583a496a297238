/*
 * Qualification usage set whose add permission follows its owner. Under a LABTRANS owner, the
 * decision goes to the owner's own set through plusTcanAdd; otherwise the standard MboSet check
 * applies.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.labor.PlusTLabTransSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

    public class PlusTQualUsageSet extends MboSet
        implements MboSetRemote
    {

        public PlusTQualUsageSet(MboServerInterface mboserverinterface)
            throws RemoteException
        {
            super(mboserverinterface);
        }

        protected Mbo getMboInstance(MboSet mboset)
            throws MXException, RemoteException
        {
            return new PlusTQualUsage(mboset);
        }

        public void canAdd()
            throws MXException
        {
            MboRemote mbo = getOwner();
            try {
                if(mbo != null && mbo.isBasedOn("LABTRANS"))
                    ((PlusTLabTransSetRemote)mbo.getThisMboSet()).plusTcanAdd();
                else
                    super.canAdd();
            }
            catch(RemoteException e) {
                // canAdd may throw only MXException, so a RemoteException from the owner calls is
                // rethrown as the system remoteexception application error.
                throw new MXApplicationException("system", "remoteexception");
            }
        }
    }
