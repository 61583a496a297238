/* Stand-in for the host's psdi.mbo.FauxMboSet: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A set whose rows belong to other sets and are put in mboVec by code (in setOwner, init or
 * fetchMbos); it reads nothing itself.
 */
public abstract class FauxMboSet extends MboSet implements FauxMboSetRemote
{
	/** The row this set hangs from. */
	protected MboRemote ownerMbo;

	public FauxMboSet(MboRemote owner) throws RemoteException
	{
		super(MXServer.start());
		ownerMbo = owner;
	}

	public FauxMboSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	public MboRemote getOwner()
	{
		return ownerMbo != null ? ownerMbo : super.getOwner();
	}

	public void setOwner(MboRemote mbo) throws MXException, RemoteException
	{
		ownerMbo = mbo;
		super.setOwner(mbo);
	}

	public void init(UserInfo ui) throws MXException, RemoteException
	{
		if (ui != null)
			setUserInfo(ui);
		init();
	}

	public UserInfo getUserInfo()
	{
		UserInfo ui = super.getUserInfo();
		return ui == null && ownerMbo instanceof Mbo ? ((Mbo) ownerMbo).getOwnSet().getUserInfo() : ui;
	}

	public void fetchMbos(int toPosition) throws MXException, RemoteException
	{
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return null;
	}
}
