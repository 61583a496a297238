/*
 * Set whose factory method makes every row a PlusTATWarrantyContract; it passes the server
 * interface to MboSet and adds no behaviour of its own.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 *  PlusTATWarrantyContract Set
 */
public class PlusTATWarrantyContractSet extends MboSet
    implements PlusTATWarrantyContractSetRemote
{

    public PlusTATWarrantyContractSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTATWarrantyContract(ms);
    }
}
