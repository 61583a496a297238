/* Stand-in for the host's psdi.app.workorder.WoSafetyLinkSet: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WoSafetyLinkSet extends MboSet implements WoSafetyLinkSetRemote
{
	public WoSafetyLinkSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WoSafetyLink(ms);
	}

	/** The relationship this set was made through (WOSAFETYLINK, WOSAFETYLINKTAG...). */
	public String getThisRelationName() throws MXException, RemoteException
	{
		return getRelationName();
	}
}
