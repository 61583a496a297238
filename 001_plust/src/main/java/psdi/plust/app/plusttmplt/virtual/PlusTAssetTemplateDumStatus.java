/*
 * Plain non-persistent row type created by PlusTAssetTemplateDumStatusSet; it adds nothing beyond
 * its constructor.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTAssetTemplateDumStatus extends NonPersistentMbo {
	public PlusTAssetTemplateDumStatus(MboSet ms)
    throws MXException, RemoteException
	{
		super(ms);
	}

}
