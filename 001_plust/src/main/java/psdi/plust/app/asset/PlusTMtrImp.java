/*
 * An import record built on PlusTImport whose only added behavior is default loading: with an
 * owner, siteid comes from the owner's plustmetersiteid, and without one no default is set.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plust.app.plustvend.PlusTImport;
import psdi.util.MXException;

public class PlusTMtrImp extends PlusTImport implements PlusTMtrImpRemote
{
	public PlusTMtrImp(MboSet s) throws MXException, RemoteException
	{
		super(s);
	}
	
	@Override
	public void loadDefaultValues() throws MXException, RemoteException
	{
		MboRemote mbo = getOwner();
		if (mbo != null)
		{
			setValue("siteid", mbo.getString("plustmetersiteid"), 11L);
		}
	}
}
