/*
 * Non-saved record that carries the parameters of a claim status change. Its status date defaults
 * to the server's current date when the record is added.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Non-persistent MBO holding information to change a claim's status. 
 */
public class PlusTWarrClaimChStat extends NonPersistentMbo
    implements NonPersistentMboRemote
{
    public PlusTWarrClaimChStat(final MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    public void add()
        throws MXException, RemoteException
    {
        super.add();

        // statusdate is set after super.add(), so this server date replaces any default the parent
        // assigned.
        setValue("statusdate", MXServer.getMXServer().getDate());
    }

}
