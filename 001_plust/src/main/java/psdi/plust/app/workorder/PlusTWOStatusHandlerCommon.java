/*
 * Runs the PlusT steps around a work order status change and hands the standard change back to the
 * record's own handler through callSuper_changeStatus. Before that call, a move to APPR updates
 * the approved service cost. After it, a move to COMP or CLOSE on a quick-PM work order updates
 * each linked preventive maintenance record, and a move to INPRG runs the warranty check. Planned
 * repair orders then refresh their read-only state.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.plust.app.pm.PlusTPMRemote;
import psdi.util.MXException;

/**
 * Handles the common work order status change logic
 * (Assumes that target Status is provided)
 *
 */
public class PlusTWOStatusHandlerCommon {

	/**
	 * Receives the base status change; changeStatus calls it exactly once, between the steps that
	 * must run before the change and those that must run after it.
	 */
	PlusTWOStatusHandlerWithDelegate originalStatusHandler = null;
	StatefulMbo parent = null;

	/**
	 * The record passed as statefulMbo must also implement PlusTWORemote, because changeStatus and
	 * plustinitiate cast it to that type.
	 */
	public PlusTWOStatusHandlerCommon(PlusTWOStatusHandlerWithDelegate originalStatusHandler, StatefulMbo statefulMbo) {
		super();
		this.originalStatusHandler = originalStatusHandler;
		this.parent = statefulMbo;
	}
	
	public void changeStatus(String currentStatus, String desiredStatus, Date asOfDate, String memo) throws MXException, RemoteException {
		// Status values are translated through the WOSTATUS domain into internal values, so a site
		// synonym of APPR, COMP, CLOSE or INPRG triggers the same branch as the value itself.
		String currentMaxStatus = parent.getTranslator().toInternalString("WOSTATUS", currentStatus);
		String desiredMaxStatus = parent.getTranslator().toInternalString("WOSTATUS", desiredStatus);
		if (desiredMaxStatus.equals("APPR"))
			((PlusTWORemote) parent).updateEstatApprServCost();
		originalStatusHandler.callSuper_changeStatus(currentStatus, desiredStatus, asOfDate, memo);
		if ((desiredMaxStatus.equals("COMP") || desiredMaxStatus.equals("CLOSE")) && parent.getBoolean("plustquickpm")) 
		{
			// SqlFormat fills :wonum, :siteid and :pmnum from the work order itself, and :1 gets
			// the external value that stands for CLAIMED in PLUSTINACTIVE, so active history rows
			// and claimed ones both match.
			String whereClause ="wonum = :wonum and siteid = :siteid and metername is null and (inactivecode is null or inactivecode = :1)";
			// When the work order has its own PM number, that PM's history row is left out of the
			// update.
			if (!parent.isNull("pmnum"))
				whereClause += " and pmnum <> :pmnum";
			SqlFormat sql = new SqlFormat(parent, whereClause);
			sql.setObject(1, "PLUSTPMHIST", "INACTIVECODE", parent.getTranslator().toExternalDefaultValue("PLUSTINACTIVE", "CLAIMED", parent));
			MboSetRemote quickPMs = parent.getMboSet("$quickPMs", "PLUSTPMHIST", sql.format());
			for (int i = 0; i < quickPMs.count(); i++) {
				// Each history row leads to its PM through the PLUSTPM relationship, and only the
				// first related record is updated.
				MboRemote pm = quickPMs.getMbo(i).getMboSet("PLUSTPM").getMbo(0);
				((PlusTPMRemote) pm).updateUponCompletion(parent);
			}
		}
		if (desiredMaxStatus.equals("INPRG")) {
			plustinitiate(currentMaxStatus, desiredStatus, asOfDate);
		}
		
		// Runs for every target status, not only for the ones handled above.
		MboSetRemote repairOrderSet = parent.getMboSet("PLUSTPLANREPAIRORDER");
		for(PlusTWPServRemote repairOrder = (PlusTWPServRemote) repairOrderSet.moveFirst(); repairOrder != null; repairOrder = (PlusTWPServRemote) repairOrderSet.moveNext()) {
			repairOrder.updateReadonlynessFromWOStatus();
		}
	}
	
	public void plustinitiate(String currentMaxStatus, String desiredStatus, Date asOfDate) throws MXException, RemoteException
	{		
		// Warranty validation runs only while plusthaswarranty is still null.
		if (parent.isNull("plusthaswarranty")) //the warranty tab has not been used. 
		{
			((PlusTWORemote)parent).performWarrantyLogicValidation();
		}
	}
}
