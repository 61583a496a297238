package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Warranty contract of an asset template (PLUSTTPWARRANTY); generating assets from the template
 * associates the new assets with these contracts.
 */
public class PlusTATWarrantyContract extends Mbo
    implements PlusTATWarrantyContractRemote
{

    public PlusTATWarrantyContract(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    public void add() throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if(owner != null) /* Copy the template and organization keys from the owner */
        {
            setValue("templateid", owner.getString("templateid"), 11L);
            setValue("orgid", owner.getString("orgid"), 11L);
        }
    }

    /**
     * Keeps templateid in step with the owner's key; other keys are ignored.
     */
    public void propagateKeyValue(String keyName, String keyValue)
        throws MXException, RemoteException
    {
        if(keyName.equalsIgnoreCase("templateid"))
            setValue("templateid", keyValue, 11L);
    }
}
