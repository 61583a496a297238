/* Stand-in for the host's psdi.app.workorder.Assignment: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * A labor assignment of a work order (object ASSIGNMENT). When it is interrupted or finished, the
 * time between its start and finish dates is reported as a LABTRANS row of the work order.
 */
public class Assignment extends Mbo implements AssignmentRemote
{
	public Assignment(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new assignment of the owning work order (or of the planned labor's work order), WAITASGN. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && (owner.isBasedOn("WORKORDER") || owner.isBasedOn("WPLABOR")))
		{
			setValue("wonum", owner.getString("wonum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			if (owner.isBasedOn("WPLABOR"))
				setValue("wplaboruid", owner.getLong("wplaboruid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		setValue("status", getTranslator().toExternalDefaultValue("ASSTAT", "WAITASGN", this), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/** An interrupted or completed assignment whose finish date changed reports its labor. */
	protected void save() throws MXException, RemoteException
	{
		super.save();
		String status = getTranslator().toInternalString("ASSTAT", getString("status"), this);
		if (("INTERPT".equals(status) || "COMPLETE".equals(status)) && !isNull("finishdate") && getMboValue("finishdate").isModified())
		{
			Date start = isNull("startdate") ? getDate("finishdate") : getDate("startdate");
			Date finish = getDate("finishdate");
			MboRemote lt = getMboSet("$assignmentlabtrans", "LABTRANS", "1=2").add(NOACCESSCHECK);
			lt.setValue("refwo", getString("wonum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("siteid", getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("orgid", getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("laborcode", getString("laborcode"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("craft", getString("craft"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("startdate", start, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("finishdate", finish, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("regularhrs", (finish.getTime() - start.getTime()) / 3600000.0, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			lt.setValue("transtype", getTranslator().toExternalDefaultValue("LTTYPE", "WORK", this), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}
}
