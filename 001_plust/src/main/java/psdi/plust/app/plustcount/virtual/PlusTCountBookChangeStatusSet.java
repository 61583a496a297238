package psdi.plust.app.plustcount.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/**
 * Change-status set for count books; it decides which count book set the new status is applied to.
 */
public class PlusTCountBookChangeStatusSet extends ChangeStatusSet 
implements NonPersistentMboSetRemote {
	/**
	 * class constructor
	 * @throws RemoteException 
	 * @throws MXException 
	 */
	public PlusTCountBookChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 *	Returns the MBOSet for changeStatus.
	 */
	@Override
	protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException 
	{	
		// Check to determine if change status being called from a list or detail view.
		MboSetRemote csSet = mbo.getThisMboSet();
		// A non-empty selection means the dialog was opened from a list; null and empty both count
		// as no selection.
		Vector selection = csSet.getSelection();
		boolean hasSelection = ((selection !=null) && !(selection.isEmpty()));
		
		MboSetRemote changeCBSet = null;
		// Loads a fresh PLUSTCB set narrowed to this record's countbooknum, so only that book
		// changes, not the whole list set.
		if (hasSelection) {
			// build a new count book set for this count book number
			changeCBSet = getMboServer().getMboSet("PLUSTCB",getUserInfo());
			SqlFormat sqf = new SqlFormat(mbo,
				"countbooknum = :countbooknum");
			changeCBSet.setWhere(sqf.format());
		}
		else {
			// if called just from a view (no list) then use the owner's set
			changeCBSet = getOwner().getThisMboSet();
		}
		return changeCBSet;
	}

	/**
	 * Creates the non-persistent change status mbo for this set.
	 * @throws RemoteException 
	 * @throws MXException 
	 */
	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		// Each record in this set is a PlusTCountBookChangeStatus, which fills its defaults in
		// add().
		return new PlusTCountBookChangeStatus(ms);
	}
}
