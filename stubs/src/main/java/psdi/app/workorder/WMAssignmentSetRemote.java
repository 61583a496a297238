/* Stand-in for the host's psdi.app.workorder.WMAssignmentSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface WMAssignmentSetRemote extends MboSetRemote
{
	public MboSetRemote getAssignSet() throws MXException, RemoteException;

	public MboSetRemote getAssignLaborSet() throws MXException, RemoteException;

	public void setAssignLaborSet(MboSetRemote assignSet) throws MXException, RemoteException;

	public void checkAssignSet(String dispatchStr) throws MXException, RemoteException;

	public String getDispatchStr() throws MXException, RemoteException;

	public MboSetRemote assignLabor(MboSetRemote laborCraftRateSet, String selectedDay) throws MXException, RemoteException;
}
