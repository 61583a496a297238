/*
 * Set whose factory method makes every row a PlusTStRdg, so each new row gets that class's date,
 * user, storeroom and item defaults.
 */
package psdi.plust.app.pluststrdg;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTStRdgSet extends MboSet
	implements PlusTStRdgSetRemote
{
	public PlusTStRdgSet(MboServerInterface ms)
		throws MXException, RemoteException
	{
		super(ms);
	}
	
	protected Mbo getMboInstance(MboSet ms)
		throws MXException, RemoteException
	{
		return new PlusTStRdg(ms);
	}

}
