/* Stand-in for the host's psdi.app.workorder.WOSet: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import java.util.HashMap;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** Work orders (object WORKORDER). */
public class WOSet extends MboSet implements WOSetRemote
{
	private HashMap sharedSets = new HashMap();

	public WOSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WO(ms);
	}

	/** A set of the object under the where clause that all rows of this set share. */
	public MboSetRemote getSharedMboSet(String objectName, String relationship) throws MXException, RemoteException
	{
		String key = objectName.toUpperCase() + "|" + relationship;
		MboSetRemote s = (MboSetRemote) sharedSets.get(key);
		if (s == null)
		{
			s = getMboServer().getMboSet(objectName, getUserInfo());
			s.setWhere(relationship);
			sharedSets.put(key, s);
		}
		return s;
	}

	/** Asset move defaults of the planned moves (none are planned here). */
	public void setMoveAssetFieldsDefault() throws MXException, RemoteException
	{
	}

	public void clearMoveAssetFieldsDefault() throws MXException, RemoteException
	{
	}

	public void applyAssetMoveDefaults(MboSetRemote moveDefaults) throws MXException, RemoteException
	{
	}

	public void applyAssetMoveDefaults(MboSetRemote moveDefaults, String field) throws MXException, RemoteException
	{
	}
}
