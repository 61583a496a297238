package psdi.plust.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTMasterPMRelSet extends MboSet implements PlusTMasterPMRelSetRemote {
	public PlusTMasterPMRelSet(MboServerInterface ms)
    throws MXException, RemoteException
    {
        super(ms);
    }
/**
 * Returns a new PlusTMasterPMRel for this set.
 */
	protected Mbo getMboInstance(MboSet ms) 
		throws MXException, RemoteException {
			return new PlusTMasterPMRel(ms);
	}

	// Creates or updates the relationships between the PMs of the primary and
	// related master PMs that share the same asset and site
	public void updateRelationships() throws MXException, RemoteException {
		// Every PM of the primary master PM is compared with every PM of the related one. For
		// example, 3 and 4 PMs give 12 comparisons, and each pair on the same asset and site gets
		// a PLUSTPMREL row.
		for (MboRemote masterPMRel = moveFirst(); masterPMRel != null; masterPMRel = moveNext()) {
			// This internal value is written to every matching pair, so existing relations take
			// the new action type.
			String actionType = getTranslator().toInternalString("PLUSTPMREL", masterPMRel.getString("actiontype"), masterPMRel);
			// Get a handle to PRIMASTERPM MBO
			MboRemote priMasterPM = masterPMRel.getMboSet(PLUSTPRIMASTERPM).getMbo(0);
			MboSetRemote priPMSet = priMasterPM.getMboSet("PM");
			// Get a handle to RELMASTERPM MBO
			MboRemote secMasterPM = masterPMRel.getMboSet(PLUSTRELMASTERPM).getMbo(0);
			MboSetRemote secPMSet = secMasterPM.getMboSet("PM");
			// Counter for unique relationship set names
			int count = 0;
			for (MboRemote priPM = priPMSet.moveFirst(); priPM != null; priPM = priPMSet.moveNext()) {
				for (MboRemote secPM = secPMSet.moveFirst(); secPM != null; secPM = secPMSet.moveNext()) {
					if (priPM.getString("assetnum").equals(secPM.getString("assetnum"))
							&& priPM.getString("siteid").equals(secPM.getString("siteid"))) {

						// look for an existing relationship between the two PMs
						SqlFormat sqf = new SqlFormat(priPM, "pmnum = :pmnum and relpm = :1 and siteid = :siteid");
						// The :1 parameter is bound as PM.PMNUM, so the related pmnum is formatted
						// like that column.
						sqf.setObject(1, "PM", "PMNUM", secPM.getString("pmnum"));
						MboSetRemote existPMRelSet = priPM.getMboSet("$existPMRel_" + (count++), "PLUSTPMREL",
								sqf.format());
						MboRemote existPMRel = existPMRelSet.getMbo(0);
						// A missing relation is added with its keys taken from the primary PM; an
						// existing one only has its action type updated.
						if (existPMRel == null) {
							existPMRel = existPMRelSet.add();
							existPMRel.setValue("actiontype", actionType);
							existPMRel.setValue("pmnum", priPM.getString("pmnum"));
							existPMRel.setValue("relpm", secPM.getString("pmnum"));
							existPMRel.setValue("siteid", priPM.getString("siteid"));
							existPMRel.setValue("orgid", priPM.getString("orgid"));
						} else {
							existPMRel.setValue("actiontype", actionType);
						}
						// Saved per pair, so pairs saved earlier stay saved if a later one fails.
						existPMRelSet.save();
					}
				}
			}
		}
	}
}
