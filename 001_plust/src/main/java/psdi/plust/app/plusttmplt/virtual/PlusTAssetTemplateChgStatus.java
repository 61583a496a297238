/*
 * Non-persistent row type that PlusTAssetTemplateChgStatusSet creates; its constructor only passes
 * the owning set to NonPersistentMbo.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusTAssetTemplateChgStatus extends NonPersistentMbo implements NonPersistentMboRemote 
{
	public PlusTAssetTemplateChgStatus(MboSet ms)
	        throws MXException, RemoteException
	    {
	        super(ms);
	    }

}
