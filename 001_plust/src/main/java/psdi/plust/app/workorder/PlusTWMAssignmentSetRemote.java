package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.workorder.WMAssignmentSetRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Remote for the extended WMAssignmentSet.
 */
public interface PlusTWMAssignmentSetRemote extends WMAssignmentSetRemote {

    /**
     * Sets selected Labor vector
     */
    public void setSelectedLaborSet(Vector selectedLaborList) throws RemoteException;

    /**
     * Gets selected Labor vector
     */
    public Vector getSelectedLaborSet() throws RemoteException;

    /**
     * Checks that exactly one assignment is selected.
     */
    public void checkPlusTAssignSet(MboSetRemote laborCraftRateSet, String statusStr) throws MXException, RemoteException;

    /**
     * Checks whether the requested labor code has a role in an "Started"
     * assignment
     */
    public String checkIfHasStartedAssignment(String laborCode) throws MXException, RemoteException;

    /**
     * Selects the labor in the LaborCraftRate set
     */
    public void selectLabor(MboSetRemote laborCraftRateSet) throws MXException, RemoteException;

    /**
     * Gets the value of PLUSTWORKLISTVIEW
     */
    public String getPLUSTWORKLISTVIEW() throws MXException, RemoteException;
}
