/*
 * Set whose records are PlusTCondition, so each add goes through that class's asset-owner check
 * and key copy.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTConditionSet extends MboSet implements MboSetRemote
{

    public PlusTConditionSet(MboServerInterface ms) throws MXException, RemoteException {
    	super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTCondition(ms);
    }
}
