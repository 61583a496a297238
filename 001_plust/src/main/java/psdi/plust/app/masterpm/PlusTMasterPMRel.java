package psdi.plust.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Relation of a master PM (pmnum) to another master PM (relpm) with an action type of the
 * PLUSTPMREL domain; PlusTMasterPMRelSet.updateRelationships turns it into PLUSTPMREL rows.
 */
public class PlusTMasterPMRel extends Mbo implements PlusTMasterPMRelRemote {

	public PlusTMasterPMRel(MboSet ms)
    throws MXException, RemoteException
    {
        super(ms);
    }

	/**
	 * Under a MASTERPM owner, the new relation takes the master PM's masterpmnum as its pmnum.
	 */
	public void add() throws MXException, RemoteException {
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("MASTERPM"))
			setValue("pmnum", owner.getString("masterpmnum"), 11L);
	}
}
