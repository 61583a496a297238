package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTLicense extends Mbo implements PlusTLicenseRemote
{
    public void init()
        throws MXException
    {
        super.init();
        // Only licenses already stored get the READONLY flag on licensenum and applicationdate; new ones are
        // left as they are.
        if(!toBeAdded())
        {
            setFieldFlag("licensenum", MboConstants.READONLY, true);
            setFieldFlag("applicationdate", MboConstants.READONLY, true);
        }
    }

    public void add() throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        // With no owner, assetnum keeps whatever super.add() gave it.
        if(owner != null)
            setValue("assetnum", owner.getString("assetnum"), 11L);
    }

    public PlusTLicense(MboSet mboSet)
        throws MXException, RemoteException
    {
        super(mboSet);
    }
}
