/*
 * Set of PlusTWOAsset records: each member it creates is a PlusTWOAsset, and it refuses new
 * members while the owning record's plustlock flag is true.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTWOAssetSet extends MboSet implements PlusTWOAssetSetRemote {
	public PlusTWOAssetSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTWOAsset(ms);
	}
	
	public void canAdd() throws MXException
	{
	try
		  {
			  // A true plustlock raises the CannotAddWOAsset error; false returns normally, so the
			  // add may go ahead.
			  if(getOwner().getBoolean("plustlock"))
				  throw new MXApplicationException("plustworkorder", "CannotAddWOAsset");  
		  }
		  catch (RemoteException re)
		  {
			  // A remote failure while reading the flag is reported under the same message key, so
			  // callers see one refusal either way.
			  throw new MXAccessException("plustworkorder", "CannotAddWOAsset", re);
		  }
		  
	}
}
