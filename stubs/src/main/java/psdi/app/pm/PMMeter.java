/* Stand-in for the host's psdi.app.pm.PMMeter: plain, written from the add-on's callers. */
package psdi.app.pm;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PMMeter extends Mbo implements PMMeterRemote
{
	public PMMeter(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
