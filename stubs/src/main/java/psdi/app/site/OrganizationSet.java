/* Stand-in for the host's psdi.app.site.OrganizationSet: plain, written from the add-on's callers. */
package psdi.app.site;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class OrganizationSet extends MboSet implements OrganizationSetRemote
{
	public OrganizationSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new Organization(ms);
	}
}
