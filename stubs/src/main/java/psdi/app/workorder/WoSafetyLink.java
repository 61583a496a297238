/* Stand-in for the host's psdi.app.workorder.WoSafetyLink: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WoSafetyLink extends Mbo implements WoSafetyLinkRemote
{
	public WoSafetyLink(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
