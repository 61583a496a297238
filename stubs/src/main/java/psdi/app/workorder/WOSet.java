/* Stand-in for the host's psdi.app.workorder.WOSet: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.HierarchicalMboSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** Work orders (object WORKORDER), shown as a tree of parents and children by the add-on's set. */
public class WOSet extends HierarchicalMboSet implements WOSetRemote
{
	public WOSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WO(ms);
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
