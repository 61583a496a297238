/*
 * Non-persistent preview of a generated asset. When added under a PLUSTDASSETDATA owner, it starts
 * with that owner's values for location, the install and start dates, serial number, PM storeroom,
 * status and site.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTPreviewGenAsset extends NonPersistentMbo implements PlusTPreviewGenAssetRemote {

    public PlusTPreviewGenAsset(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }
    
    public void add() throws MXException, RemoteException {
        MboRemote defaultAssetData = getOwner();
        // With no owner, or an owner based on another object, add copies nothing.
        if (defaultAssetData != null && defaultAssetData.isBasedOn("PLUSTDASSETDATA"))
        {
        	// Copy the default asset data values onto the preview record
        	String [] fields = {"location", "installdate", "serialnum", "warrstartdate", "meterstartdate", "deprstartdate", "pmstartdate", "pmstoreroom", "status", "siteid"};
        	for (int i=0; i<fields.length; i++) {
        		// Each value is copied as a string, and NOACCESSCHECK skips the field access check
        		// while copying.
        		setValue(fields[i], defaultAssetData.getString(fields[i]), MboConstants.NOACCESSCHECK);
        	}
        }
    }

}
