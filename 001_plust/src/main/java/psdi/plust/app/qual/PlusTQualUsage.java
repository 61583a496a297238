package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

    /**
     * Qualification a labor transaction made use of (PLUSTQUALUSAGE); PlusTLabTrans.save adds
     * the rows.
     */
    public class PlusTQualUsage extends Mbo
        implements MboRemote
    {

        public PlusTQualUsage(MboSet mboset)
            throws RemoteException
        {
            super(mboset);
        }

        /**
         * With an owner, the new row takes the transaction's labtransid, orgid and siteid.
         */
        public void add()
            throws MXException, RemoteException
        {
            super.add();
            MboRemote owner = getOwner();
            if (owner != null) {
                setValue("labtransid", owner.getLong("labtransid"), 11L);
                setValue("orgid", owner.getString("orgid"), 11L);
                setValue("siteid", owner.getString("siteid"), 11L);
            }
        }
    }
