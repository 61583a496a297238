/*
 * Non-persistent set whose only customization is its row type. getMboInstance ignores its MboSet
 * argument and builds each row as a PlusTAssetTemplateDumStatus owned by this set.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTAssetTemplateDumStatusSet extends NonPersistentMboSet {
	
	public PlusTAssetTemplateDumStatusSet(MboServerInterface ms)
    throws MXException, RemoteException
	{
		super(ms);
	}
	
	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTAssetTemplateDumStatus(this);
	}

}
