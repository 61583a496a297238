/*
 * Non-persistent record holding asset chronology options; it adds no behaviour beyond its base
 * class.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTAssetChronologyOptions extends NonPersistentMbo implements PlusTAssetChronologyOptionsRemote {

	public PlusTAssetChronologyOptions(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
}
