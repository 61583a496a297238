/*
 * Master PM whose isNull can report itemnum as set while mocking is switched on through
 * mockItemNum. Mocking starts off. All other attributes, and itemnum when mocking is off, use the
 * normal check.
 */
package psdi.plust.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.masterpm.MasterPM;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTMasterPM extends MasterPM implements PlusTMasterPMRemote {
	private boolean itemNumMockingEnabled;

	public PlusTMasterPM(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void mockItemNum(boolean enableMocking) {
		itemNumMockingEnabled = enableMocking;
	}

	public boolean isNull(String attributeName) throws MXException, RemoteException {
		if (itemNumMockingEnabled && "itemnum".equalsIgnoreCase(attributeName)) {
			return false;
		}
		return super.isNull(attributeName);
	}
}
