/*
 * Adds a route stop for each row selected in an asset or location set, copying its number, org and
 * site. Both copy methods share restart state: when a row fails, its stop is removed and its index
 * is kept with the selection, and a later call with an equal selection resumes there.
 */
package psdi.plust.app.route;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.route.Route;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTRoute extends Route implements PlusTRouteRemote {

	public PlusTRoute(MboSet mboset) throws MXException, RemoteException {
		super(mboset);
	}

	/**
	 * Index of the selection row that last failed; 0 means start from the first row.
	 */
	int reload = 0;

	/**
	 * Selection of the copy that failed; the restart index is only used for this selection.
	 */
	private Vector reloadSelection = null;

	public void copyAssetsToRouteStopSet(MboSetRemote assetSet) throws MXException, RemoteException {

		MboSetRemote routeStopSet = getMboSet("ROUTE_STOP");
		Vector selection = assetSet.getSelection();
		// An empty selection returns before the restart state is cleared.
		if (selection.size() == 0)
			return;

		int i = 0;
		// After a failure, a later call on the same selection starts at the row that failed
		// rather than at the first row.
		if (reload != 0 && selection.equals(reloadSelection)) {
			i = reload;
		}
		int size = selection.size();
		int stpseq = 0;
		MboRemote asMbo = null;
		for (; i < size; i++, stpseq++) {
			// Null entries are skipped but still advance the index, so a restart index keeps
			// matching selection positions.
			if ((asMbo = (MboRemote) selection.elementAt(i)) == null) {
				continue;
			}
			MboRemote rtStpMbo = routeStopSet.addAtEnd();
			try {
				if (!asMbo.isNull("assetnum"))
					rtStpMbo.setValue("assetnum", asMbo.getString("assetnum"), 3L);
				if (!asMbo.isNull("orgid"))
					rtStpMbo.setValue("orgid", asMbo.getString("orgid"), 11L);
				if (!asMbo.isNull("siteid"))
					rtStpMbo.setValue("siteid", asMbo.getString("siteid"), 11L);
			} catch (MXException e) {
				// The stop already added for this row is deleted before the error is rethrown.
				rtStpMbo.delete();
				// Example: with five rows where index 2 fails, stops for rows 0 and 1 stay and
				// reload becomes 2, so a retry adds rows 2 to 4 only.
				reload = i;
				reloadSelection = selection;
				throw e;
			}
		}
		// A full run clears the restart state so the next call starts at the first row.
		reload = 0;
		reloadSelection = null;
	}

	public void copyLocsToRouteStopSet(MboSetRemote locSet) throws MXException, RemoteException {

		MboSetRemote routeStopSet = getMboSet("ROUTE_STOP");
		Vector selection = locSet.getSelection();
		if (selection.size() == 0)
			return;

		int i = 0;
		// Same restart state as the asset copy, so a failed asset copy also moves the start of a
		// location copy given an equal selection.
		if (this.reload != 0 && selection.equals(this.reloadSelection)) {
			i = this.reload;
		}
		int size = selection.size();
		int stpseq = 0;
		MboRemote asMbo = null;
		for (; i < size; i++, stpseq++) {
			if ((asMbo = (MboRemote) selection.elementAt(i)) == null) {
				continue;
			}
			MboRemote rtStpMbo = routeStopSet.addAtEnd();
			try {
				if (!asMbo.isNull("location")) {
					rtStpMbo.setValue("location", asMbo.getString("location"), 3L);
				}
				if (!asMbo.isNull("orgid")) {
					rtStpMbo.setValue("orgid", asMbo.getString("orgid"), 11L);
				}
				if (!asMbo.isNull("siteid")) {
					rtStpMbo.setValue("siteid", asMbo.getString("siteid"), 11L);
				}
			} catch (MXException e) {
				rtStpMbo.delete();
				reload = i;
				reloadSelection = selection;
				throw e;
			}
		}
		reload = 0;
		reloadSelection = null;
	}

}
