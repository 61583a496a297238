/*
 * Non-persistent row holding one condition change for an asset. When added, it takes the server's
 * current date as the condition date and makes the condition field required, so execute on its set
 * always has a date and a condition.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTChangeCondition extends NonPersistentMbo
        implements NonPersistentMboRemote {
    public PlusTChangeCondition(MboSet ms)
            throws MXException, RemoteException {
        super(ms);
    }

    public void add()
            throws MXException, RemoteException {
        super.add();
        Date currentDT = MXServer.getMXServer().getDate();
        setValue("conditiondate", currentDT, 3L);
        setFieldFlag("condition", MboConstants.REQUIRED, true);
    }
}
