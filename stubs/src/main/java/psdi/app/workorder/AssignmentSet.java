/* Stand-in for the host's psdi.app.workorder.AssignmentSet: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.labor.LaborCraftRateRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * Assignments. The work manager assigns labor to them and starts, interrupts and finishes them;
 * the date of the last of those actions is the finish date.
 */
public class AssignmentSet extends MboSet implements AssignmentSetRemote
{
	/** Set when assigning made rows the work manager should show. */
	public boolean showPage = false;

	private Date finishDate = null;

	public AssignmentSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new Assignment(ms);
	}

	/** The date of the last start, interrupt or finish. */
	public Date getFinishDate() throws RemoteException
	{
		return finishDate;
	}

	/**
	 * Gives the rows without labor the labor and craft of the rate row, status ASSIGNED, scheduled
	 * on the given day (today when it is empty).
	 */
	public void assignLabor(LaborCraftRateRemote laborCraftRateMbo, String theDay) throws MXException, RemoteException
	{
		Date day = theDay == null || theDay.length() == 0 ? MXServer.getMXServer().getDate() : MXFormat.stringToDateTime(theDay);
		for (int i = 0; getMbo(i) != null; i++)
		{
			MboRemote a = getMbo(i);
			if (!a.isNull("laborcode"))
				continue;
			a.setValue("laborcode", laborCraftRateMbo.getString("laborcode"), NOACCESSCHECK);
			a.setValue("craft", laborCraftRateMbo.getString("craft"), NOACCESSCHECK);
			a.setValue("status", getTranslator().toExternalDefaultValue("ASSTAT", "ASSIGNED", a), NOACCESSCHECK);
			a.setValue("scheduledate", day, NOACCESSCHECK);
			showPage = true;
		}
	}

	public MboSetRemote startAssignment() throws MXException, RemoteException
	{
		return dispatch("STARTED", "startdate");
	}

	public MboSetRemote interruptAssignment() throws MXException, RemoteException
	{
		return dispatch("INTERPT", null);
	}

	public MboSetRemote finishAssignment() throws MXException, RemoteException
	{
		return dispatch("COMPLETE", null);
	}

	/** Now is the finish date; the rows take the ASSTAT status (and the date in the given field). */
	private MboSetRemote dispatch(String internalStatus, String dateField) throws MXException, RemoteException
	{
		finishDate = MXServer.getMXServer().getDate();
		for (int i = 0; getMbo(i) != null; i++)
		{
			MboRemote a = getMbo(i);
			a.setValue("status", getTranslator().toExternalDefaultValue("ASSTAT", internalStatus, a), NOACCESSCHECK);
			if (dateField != null)
				a.setValue(dateField, finishDate, NOACCESSCHECK);
		}
		return this;
	}
}
