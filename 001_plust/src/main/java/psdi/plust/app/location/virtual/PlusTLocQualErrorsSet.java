package psdi.plust.app.location.virtual;

import java.rmi.RemoteException;

import psdi.mbo.FauxMboSet;
import psdi.mbo.FauxMboSetRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

/**
 * Lists the owner's material-issue transactions whose tool qualification result is something other
 * than N/A or FULLY.
 */
public class PlusTLocQualErrorsSet extends FauxMboSet implements FauxMboSetRemote {
	public PlusTLocQualErrorsSet(MboRemote owner) throws RemoteException {
		super(owner);
	}

	// Name of this faux set
	public String getName() throws RemoteException {
		return "PLUSTLOCQUALERROR";
	}

	/**
	 * Nothing is fetched here; rows are added once, when setOwner runs.
	 */
	@Override
	public void fetchMbos(int toPostion) throws MXException, RemoteException {
		// The rows are loaded in setOwner
	}

	private MboSetRemote matSet = null;

	@Override
	public void setOwner(MboRemote mbo) throws MXException, RemoteException {
		super.setOwner(mbo);

		// Empty material transaction set, used for its set info and defaults
		matSet = mbo.getMboSet("$fauxQualWOSet", "MATUSETRANS", "1=2");

		// The 1=2 query returns no rows; this set only supplies the set info here, and the zombie
		// and defaults below.
		this.setMboSetInfo(matSet.getMboSetInfo());

		// This local matSet hides the field: the field keeps the empty set, while the rows come
		// from MATUSETRANSISSUE.
		MboSetRemote matSet = mbo.getMboSet("MATUSETRANSISSUE");

		// Don't bother doing work if there's no work to be done
		if (matSet.isEmpty()) {
			return;
		}

		matSet.validate();

		MaxVarServiceRemote maxVarServ = (psdi.server.MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");

		PlusTQualServiceRemote qualServ = (psdi.plust.app.qual.PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");

		// PLUSTQUALTOOL is read for the owner's organization. NONE skips the check, ERROR blocks
		// saving the flagged rows, and any other value lets the user decide.
		String maxQualToolVar = maxVarServ.getString("PLUSTQUALTOOL", mbo.getString("orgid"));

		// No need to check when the tool qualification check is off
		if (!maxQualToolVar.equals("NONE")) {
			boolean mayEditAllow = (maxQualToolVar.equals("ERROR")) ? false : true;

			MboRemote mat = matSet.moveFirst();

			while (mat != null) {
				String result = qualServ.evalMboToolQual(mat);
				// A null, N/A or FULLY result is not an error; any other result lists the row.
				if ((result != null) && !result.equals("N/A") && !result.equals("FULLY")) {
					addMboToMboVec(mat, mayEditAllow);
				}
				mat = matSet.moveNext();
			}
		}
	}

	private void addMboToMboVec(MboRemote mbo, boolean mayEditAllow) throws RemoteException, MXException {
		// The issue rows themselves are added, so PLUSTALLOWSAVE is set on those transaction rows.
		mboVec.add(mbo);
		// Set whether saving is allowed and lock the flag when it is not
		mbo.setValue("PLUSTALLOWSAVE", mayEditAllow, 11L);
		// The flag is read-only exactly when saving is disallowed, so the ERROR setting cannot be
		// overridden.
		mbo.setFieldFlag("PLUSTALLOWSAVE", MboConstants.READONLY, !mayEditAllow);
	}

	// Delegates to the material transaction set
	public MboRemote getZombie() throws RemoteException {
		// Matches the set info, which also comes from the empty MATUSETRANS set.
		return matSet.getZombie();
	}

	// Delegates to the material transaction set
	public String getDefaultValue(String attribute) throws MXException, RemoteException {
		return matSet.getDefaultValue(attribute);
	}

}
