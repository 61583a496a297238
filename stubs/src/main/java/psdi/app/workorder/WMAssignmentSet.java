/* Stand-in for the host's psdi.app.workorder.WMAssignmentSet: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * The work manager's list. A dispatch action (STARTED, INTERRUPT, FINISH) is checked on the
 * selected row, and works on the ASSIGNMENT rows of that row (getAssignSet).
 */
public class WMAssignmentSet extends MboSet implements WMAssignmentSetRemote
{
	private String dispatchStr = null;
	private MboSetRemote assignLaborSet = null;

	public WMAssignmentSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WMAssignment(ms);
	}

	/** The extra where clause of the list (none here); the list reads under it. */
	public String appendToWhere() throws MXException, RemoteException
	{
		return "";
	}

	public String getCompleteWhere() throws MXException, RemoteException
	{
		String where = super.getCompleteWhere();
		String append = appendToWhere();
		if (append == null || append.trim().length() == 0)
			return where;
		return where.length() == 0 ? "(" + append + ")" : where + " and (" + append + ")";
	}

	/** Keeps the list out of a save (flag NOSAVE) or lets it back in. */
	protected void setNoSaveFlag(boolean state)
	{
		setFlag(NOSAVE, state);
	}

	/** Remembers the dispatch action; one row must be selected. */
	public void checkAssignSet(String dispatchStr) throws MXException, RemoteException
	{
		if (getSelection().size() != 1)
			throw new MXApplicationException("workman", "NoAssignment");
		this.dispatchStr = dispatchStr;
	}

	public String getDispatchStr() throws MXException, RemoteException
	{
		return dispatchStr;
	}

	public MboSetRemote getAssignLaborSet() throws MXException, RemoteException
	{
		return assignLaborSet;
	}

	public void setAssignLaborSet(MboSetRemote assignSet) throws MXException, RemoteException
	{
		assignLaborSet = assignSet;
	}

	/**
	 * The ASSIGNMENT row of the selected (else current) row, owned by its work order; the set the
	 * last assignLabor made when the row has no assignment yet.
	 */
	public MboSetRemote getAssignSet() throws MXException, RemoteException
	{
		MboRemote row = getSelection().isEmpty() ? getMbo() : (MboRemote) getSelection().elementAt(0);
		if (row == null || row.isNull("assignmentid"))
			return getAssignLaborSet();
		MboSetRemote assignSet = MXServer.getMXServer().getMboSet("ASSIGNMENT", getUserInfo());
		SqlFormat sqf = new SqlFormat(row, "assignmentid = :assignmentid");
		assignSet.setWhere(sqf.format());
		assignSet.setOwner(row.getMboSet("WORKORDER").getMbo(0));
		return assignSet;
	}

	/** Assigning is done by the add-on's set; here the last assigned set is returned. */
	public MboSetRemote assignLabor(MboSetRemote laborCraftRateSet, String selectedDay) throws MXException, RemoteException
	{
		return getAssignLaborSet();
	}
}
