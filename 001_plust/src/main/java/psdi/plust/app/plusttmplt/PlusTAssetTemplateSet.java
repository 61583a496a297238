/*
 * Set of asset template records; getMboInstance makes every row the set creates a
 * PlusTAssetTemplate, so those rows carry that class's behavior.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTAssetTemplateSet extends MboSet implements PlusTAssetTemplateSetRemote
{
	public PlusTAssetTemplateSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusTAssetTemplate(ms);
	}
}
