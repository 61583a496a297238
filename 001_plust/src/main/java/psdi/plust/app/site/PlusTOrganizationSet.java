/*
 * Organization set whose only change is the record type it creates.
 */
package psdi.plust.app.site;

import java.rmi.RemoteException;

import psdi.app.site.OrganizationSet;
import psdi.app.site.OrganizationSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTOrganizationSet extends OrganizationSet implements OrganizationSetRemote 
{

    public PlusTOrganizationSet(MboServerInterface ms) throws MXException, RemoteException 
    {
        super(ms);
    }

    /**
     * Each record loaded or added through this set is a PlusTOrganization, giving it the import
     * and work-period methods.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTOrganization(ms);
    }
}
