/*
 * Builds work order release sets whose records are PlusTWORelease objects, each forwarding its
 * work order logic to its own PlusTWOCommon delegate.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOReleaseSet;
import psdi.app.workorder.WOReleaseSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWOReleaseSet extends WOReleaseSet implements WOReleaseSetRemote
{
	private static final long serialVersionUID = 1230737592798387369L;
	
	public PlusTWOReleaseSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/**
	 * Overriding this factory is what makes the set create the extended record type rather than
	 * the parent's.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusTWORelease(ms);
	}
}
