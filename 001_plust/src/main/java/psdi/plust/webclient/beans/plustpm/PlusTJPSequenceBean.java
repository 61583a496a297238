/*
 * After a job plan sequence row is added, warns when the PM now has more than one sequence row and
 * also has PLUSTPMREL records.
 */
package psdi.plust.webclient.beans.plustpm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTJPSequenceBean extends DataBean {
	
    public PlusTJPSequenceBean() {

    }

	public int addrow() throws MXException {
		int result = super.addrow();
		try {
			// A non-null getMbo(1) means PMSEQUENCE has at least two rows, and a non-null
			// getMbo(0) means at least one PLUSTPMREL row exists.
			MboRemote pm = parent.getMbo();
			if (getMboSet().count() > 1 && 
			    pm.getMboSet("PMSEQUENCE").getMbo(1) != null &&
				pm.getMboSet("PLUSTPMREL").getMbo(0) != null) {
				sessionContext.addWarning(new MXApplicationException("plustpm", "multipleJPSequences"));
			}
		}
		catch(RemoteException e) {
			handleRemoteException(e);
		}
		return result;
    }

}
