package psdi.plust.app.pm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.pm.PM;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * PM that keeps a history (PLUSTPMHIST) of its due work: open rows per meter, quick PM rows tying
 * it to another work order, and their completion or claim.
 */
public class PlusTPM extends PM implements PlusTPMRemote
{

	public PlusTPM(MboSet ms)
		throws MXException, RemoteException
	{
		super(ms);
	}

	/**
	 * Adds to history an open time-based row (no meter, no completion date) for this PM, unless
	 * the set already holds one.
	 */
	public void createPMHistory(MboSetRemote history)
		throws RemoteException, MXException
	{
		for (MboRemote pmHist = history.moveFirst(); pmHist != null; pmHist = history.moveNext())
		{
			if (pmHist.getString("pmnum").equals(getString("pmnum")) && pmHist.getString("siteid").equals(getString("siteid"))
					&& pmHist.isNull("metername") && pmHist.isNull("datecomp"))
				return;
		}
		addPMHistory(history);
	}

	/**
	 * Each meter of this PM adds its own open history row.
	 */
	public void createPMHistoryForMeters()
		throws RemoteException, MXException
	{
		MboSetRemote pmMeterSet = getMboSet("$PLUSTPMMETERS", "PMMETER", "pmnum = :pmnum and siteid = :siteid");
		for (MboRemote pmMeter = pmMeterSet.moveFirst(); pmMeter != null; pmMeter = pmMeterSet.moveNext())
			((PlusTPMMeterRemote) pmMeter).createPMHistory(this);
	}

	/**
	 * The open time-based history rows of this PM are claimed by the work order woHeader: they get
	 * its wonum, its pmnum as pmclaimedby and the CLAIMED inactive code, and are completed with it
	 * by updateUponCompletion. The other arguments are not used.
	 */
	public void claim(MboRemote woHeader, Date dateCompleted, boolean closeWO, MboSetRemote bulletins, MboRemote company, MboRemote companyLog)
		throws RemoteException, MXException
	{
		MboSetRemote pmHistSet = getMboSet("$PLUSTPMHIST_CLAIM", "PLUSTPMHIST", "pmnum = :pmnum and siteid = :siteid and metername is null and datecomp is null");
		String claimed = getTranslator().toExternalDefaultValue("PLUSTINACTIVE", "CLAIMED", this);
		for (MboRemote pmHist = pmHistSet.moveFirst(); pmHist != null; pmHist = pmHistSet.moveNext())
		{
			pmHist.setValue("wonum", woHeader.getString("wonum"), 11L);
			pmHist.setValue("pmclaimedby", woHeader.getString("pmnum"), 11L);
			pmHist.setValue("inactivecode", claimed, 11L);
		}
	}

	/**
	 * Ties this PM to the work order as a quick PM: a history row with the work order's wonum and
	 * no meter is saved at once, so the PM is no longer offered for that work order, and the work
	 * order is flagged plustquickpm.
	 */
	public void doQuickPM(PlusTWORemote wo)
		throws RemoteException, MXException
	{
		MboSetRemote pmHistSet = getMboSet("$PLUSTPMHIST_QUICKPM", "PLUSTPMHIST", "1=2");
		MboRemote pmHist = addPMHistory(pmHistSet);
		pmHist.setValue("wonum", wo.getString("wonum"), 11L);
		pmHistSet.save();
		wo.setValue("plustquickpm", true, MboConstants.NOACCESSCHECK);
	}

	/**
	 * Called when the work order is completed or closed. The open history rows of this PM for that
	 * work order get the completion date (actfinish, else now) and the PM one more pmcounter; when
	 * no such row is open (a later close) the counter is left alone. The base method then sets the
	 * PM's last completion.
	 */
	public void updateUponCompletion(MboRemote wo)
		throws RemoteException, MXException
	{
		SqlFormat sqf = new SqlFormat(this, "pmnum = :pmnum and siteid = :siteid and wonum = :1 and metername is null and datecomp is null");
		sqf.setObject(1, "PLUSTPMHIST", "WONUM", wo.getString("wonum"));
		MboSetRemote pmHistSet = getMboSet("$PLUSTPMHIST_COMP" + wo.getString("wonum"), "PLUSTPMHIST", sqf.format());
		if (!pmHistSet.isEmpty())
		{
			Date completed = wo.isNull("actfinish") ? MXServer.getMXServer().getDate() : wo.getDate("actfinish");
			for (MboRemote pmHist = pmHistSet.moveFirst(); pmHist != null; pmHist = pmHistSet.moveNext())
				pmHist.setValue("datecomp", completed, 11L);
			setValue("pmcounter", getInt("pmcounter") + 1, 11L);
		}
		super.updateUponCompletion(wo);
	}

	/**
	 * Adds a history row keyed to this PM, created now.
	 */
	private MboRemote addPMHistory(MboSetRemote history)
		throws RemoteException, MXException
	{
		MboRemote pmHist = history.add();
		pmHist.setValue("assetnum", getString("assetnum"), 11L);
		pmHist.setValue("siteid", getString("siteid"), 11L);
		pmHist.setValue("orgid", getString("orgid"), 11L);
		pmHist.setValue("pmuid", getLong("pmuid"), 11L);
		pmHist.setValue("pmnum", getString("pmnum"), 11L);
		pmHist.setValue("datecreated", MXServer.getMXServer().getDate(), 11L);
		return pmHist;
	}
}
