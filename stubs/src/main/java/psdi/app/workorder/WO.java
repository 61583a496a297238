/* Stand-in for the host's psdi.app.workorder.WO: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * A work order (object WORKORDER and its views WOACTIVITY, WORELEASE, WOCHANGE): a row of the
 * WORKORDER table whose status list is WOSTATUS. Tasks are work orders with ISTASK set and PARENT
 * naming their work order.
 */
public class WO extends StatefulMbo implements WORemote
{
	/** Attributes a duplicate does not take over (loadSkipFieldCopyHashSet fills it). */
	protected HashSet skipFieldCopy = null;

	public WO(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** The WOCLASS internal value new rows of this object get. */
	protected String getWOClass()
	{
		return "WORKORDER";
	}

	/** A new work order: number, site, class, status WAPPR and its date, report date. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		Date now = MXServer.getMXServer().getDate();
		if (isNull("siteid"))
			setValue("siteid", getInsertSite(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (isNull("orgid"))
			setValue("orgid", getInsertOrganization(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("woclass", getTranslator().toExternalDefaultValue("WOCLASS", getWOClass(), this), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("status", getTranslator().toExternalDefaultValue(getStatusListName(), "WAPPR", this), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("statusdate", now, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("reportdate", now, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("historyflag", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("woacceptscharges", true, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		MboRemote owner = getOwner();
		boolean task = owner != null && owner.isBasedOn("WORKORDER") && !owner.getString("wonum").equals(getString("wonum"))
			&& getThisMboSet().getRelationName() != null
			&& ("SHOWTASKS".equalsIgnoreCase(getThisMboSet().getRelationName()) || "WOACTIVITY".equalsIgnoreCase(getThisMboSet().getRelationName()));
		setValue("istask", task, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (task)
		{
			setValue("parent", owner.getString("wonum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("assetnum", owner.getString("assetnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("location", owner.getString("location"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	public String getStatusListName()
	{
		return "WOSTATUS";
	}

	protected StatusHandler getStatusHandler()
	{
		return new WOStatusHandler(this);
	}

	public void changeStatus(String status, Date date, String memo) throws MXException, RemoteException
	{
		changeStatus(status, date, memo, 0L);
	}

	public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
	{
		changeStatus(status, date, memo, accessModifier, false);
	}

	/** The change itself: canChangeStatus, then that of StatefulMbo (status handler, history row). */
	public void changeStatus(String status, Date date, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException
	{
		canChangeStatus(status, accessModifier);
		super.changeStatus(status, date, memo, accessModifier);
	}

	/** Whether the work order may move to the status: its status handler decides. */
	public void canChangeStatus(String desiredStatus, long accessModifier) throws MXException, RemoteException
	{
		getStatusHandler().canChangeStatus(getString("status"), desiredStatus, accessModifier);
	}

	/** The WOSTATUS rows of the work order, one per status change. */
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		return getMboSet("$wostatus", "WOSTATUS", "wonum = :wonum and siteid = :siteid");
	}

	/** Approved: the internal status is no longer WAPPR. */
	public boolean isApproved() throws MXException, RemoteException
	{
		return !"WAPPR".equals(getInternalStatus());
	}

	/** The work order is in history but edited through the HISTEDIT status. */
	public boolean isWOInEditHist() throws MXException, RemoteException
	{
		return "HISTEDIT".equals(getInternalStatus());
	}

	/** The description of the record's WOCLASS value (SYNONYMDOMAIN). */
	public String getWOClassDescription(MboRemote wo) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(wo, "domainid = 'WOCLASS' and value = :woclass");
		MboRemote syn = getMboSet("$woclassdesc", "SYNONYMDOMAIN", sqf.format()).getMbo(0);
		return syn == null ? wo.getString("woclass") : syn.getString("description");
	}

	/** Comma-separated TASKIDs of the tasks accepting charges; null when there are no tasks. */
	public String getTaskIdsThatAcceptCharges() throws MXException, RemoteException
	{
		MboSetRemote tasks = getMboSet("SHOWTASKS");
		if (tasks.isEmpty())
			return null;
		StringBuffer sb = new StringBuffer();
		for (MboRemote t = tasks.moveFirst(); t != null; t = tasks.moveNext())
			if (t.getBoolean("woacceptscharges"))
				sb.append(sb.length() == 0 ? "" : ",").append(t.getString("taskid"));
		return sb.toString();
	}

	// ---------- this work order and its tasks ----------

	/** This work order, or the task of it with that WONUM (read or added through SHOWTASKS). */
	public MboRemote getWoFromCombined(String wonum) throws MXException, RemoteException
	{
		if (wonum == null)
			return null;
		if (wonum.equals(getString("wonum")))
			return this;
		MboSetRemote tasks = getMboSet("SHOWTASKS");
		for (int i = 0; tasks.getMbo(i) != null; i++)
			if (wonum.equals(tasks.getMbo(i).getString("wonum")))
				return tasks.getMbo(i);
		SqlFormat sqf = new SqlFormat(this, "wonum = :1 and siteid = :siteid");
		sqf.setObject(1, "WORKORDER", "WONUM", wonum);
		return getMboSet("$combinedwo", "WORKORDER", sqf.format()).getMbo(0);
	}

	public WORemote getWOforWonum(String wonum) throws MXException, RemoteException
	{
		return (WORemote) getWoFromCombined(wonum);
	}

	/** The task of this work order (or of its parent, for a task) with that TASKID. */
	public MboRemote getWOforTask(String taskid) throws MXException, RemoteException
	{
		if (taskid == null || taskid.length() == 0)
			return null;
		if (getBoolean("istask") && taskid.equals(getString("taskid")))
			return this;
		MboSetRemote tasks = getMboSet("SHOWTASKS");
		for (int i = 0; tasks.getMbo(i) != null; i++)
			if (taskid.equals(tasks.getMbo(i).getString("taskid")))
				return tasks.getMbo(i);
		return null;
	}

	/** The TASKID of the task with that WONUM, null when it is not a task of this work order. */
	public String getTaskForWonum(String wonum) throws MXException, RemoteException
	{
		MboRemote wo = getWoFromCombined(wonum);
		if (wo == null || !wo.getBoolean("istask"))
			return null;
		return wo.getString("taskid");
	}

	/**
	 * The work order whose tasks a record of this one is decoded against: the owning work order
	 * of a task read through it, else this one.
	 */
	public WO getParentMbo() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		if (getBoolean("istask") && owner instanceof WO && owner.getString("wonum").equals(getString("parent")))
			return (WO) owner;
		return this;
	}

	/**
	 * Keeps WOANCESTOR (the work order itself at level 0, its parent at 1, and so on up) when the
	 * work order is added or moves under another parent.
	 */
	protected void save() throws MXException, RemoteException
	{
		super.save();
		if (!toBeAdded() && !toBeDeleted() && !getMboValue("parent").isModified())
			return;
		MboSetRemote ancestors = getMboSet("$woancestor", "WOANCESTOR", "wonum = :wonum and siteid = :siteid");
		ancestors.deleteAll(NOACCESSCHECK);
		if (toBeDeleted())
			return;
		HashSet seen = new HashSet();
		String ancestor = getString("wonum");
		MboRemote wo = this;
		for (int level = 0; ancestor.length() > 0 && seen.add(ancestor); level++)
		{
			MboRemote row = ancestors.add(NOACCESSCHECK);
			row.setValue("wonum", getString("wonum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			row.setValue("siteid", getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			row.setValue("ancestor", ancestor, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			row.setValue("hierarchylevels", level, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			ancestor = wo == null ? "" : wo.getString("parent");
			wo = wo == null || ancestor.length() == 0 ? null : wo.getMboSet("PARENT").getMbo(0);
		}
	}

	/** The parent work order (relation PARENT), empty at the top of the hierarchy. */
	public MboSetRemote getParents() throws MXException, RemoteException
	{
		return getMboSet("PARENT");
	}

	public boolean hasChildren() throws MXException, RemoteException
	{
		return !getMboSet("CHILDREN").isEmpty();
	}

	// ---------- job plan ----------

	/**
	 * Applies the job plan in JPNUM: its tasks (JOBTASK) become tasks of this work order, TASKID =
	 * JPTASK, unless a task with that TASKID is already there.
	 */
	public void copyJobPlanToWorkPlan() throws MXException, RemoteException
	{
		if (isNull("jpnum"))
			return;
		MboRemote jp = getMboSet("JOBPLAN").getMbo(0);
		if (jp == null)
			return;
		if (isNull("description"))
			setValue("description", jp.getString("description"), NOACCESSCHECK);
		MboSetRemote jobTasks = jp.getMboSet("JOBTASK");
		MboSetRemote tasks = getMboSet("WOACTIVITY");
		for (MboRemote jt = jobTasks.moveFirst(); jt != null; jt = jobTasks.moveNext())
		{
			if (getWOforTask(jt.getString("jptask")) != null)
				continue;
			MboRemote task = tasks.add(NOACCESSCHECK);
			task.setValue("taskid", jt.getString("jptask"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			task.setValue("description", jt.getString("description"), NOACCESSCHECK);
		}
	}

	/** A new JOBPLAN row (JPNUM, description, long description) made from this work order. */
	public Mbo createJPHeaderFromWO(String jpnum, String description, String longdescription) throws MXException, RemoteException
	{
		MboSetRemote jpSet = getMboSet("$newjobplan", "JOBPLAN", "1=2");
		Mbo jp = (Mbo) jpSet.add();
		jp.setValue("jpnum", jpnum, NOACCESSCHECK);
		jp.setValue("description", description, NOACCESSCHECK);
		if (longdescription != null)
			jp.setValue("description_longdescription", longdescription, NOACCESSCHECK);
		jp.setValue("orgid", getString("orgid"), NOACCESSCHECK);
		jp.setValue("siteid", getString("siteid"), NOACCESSCHECK);
		return jp;
	}

	/** Work generation (PM): the generating record's asset, location, job plan and texts. */
	public void setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException
	{
		String[] attrs = { "assetnum", "location", "jpnum", "description", "worktype", "wopriority", "orgid", "siteid" };
		for (int i = 0; i < attrs.length; i++)
			if (!woGen.isNull(attrs[i]))
				setValue(attrs[i], woGen.getString(attrs[i]), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (woGen.isBasedOn("PM"))
			setValue("pmnum", woGen.getString("pmnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	// ---------- delete and duplicate ----------

	/** Deletes the work order with its tasks. */
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		super.delete(accessModifier);
		handleTasks();
	}

	/** Marks the tasks of a deleted work order deleted as well. */
	public void handleTasks() throws MXException, RemoteException
	{
		if (getBoolean("istask"))
			return;
		MboSetRemote tasks = getMboSet("SHOWTASKS");
		for (MboRemote t = tasks.moveFirst(); t != null; t = tasks.moveNext())
			if (!t.toBeDeleted())
				t.delete(NOACCESSCHECK);
	}

	protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException
	{
		skipFieldCopy = new HashSet();
		String[] skip = { "WONUM", "WORKORDERID", "STATUS", "STATUSDATE", "HISTORYFLAG", "ACTSTART", "ACTFINISH",
			"REPORTDATE", "GLACCOUNT", "TARGSTARTDATE", "TARGCOMPDATE", "PARENT", "WOCLASS", "ISTASK" };
		for (int i = 0; i < skip.length; i++)
			skipFieldCopy.add(skip[i]);
	}

	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
	{
		if (skipFieldCopy == null)
			loadSkipFieldCopyHashSet();
		return skipFieldCopy.contains(mvi.getName().toUpperCase());
	}

	/**
	 * A copy of the work order and of its tasks (same TASKIDs) as a new WAPPR work order; DUPFLAG
	 * of this one says it was duplicated.
	 */
	public MboRemote duplicate() throws MXException, RemoteException
	{
		setValue("dupflag", getTranslator().toExternalDefaultValue("WODUPFLAG", "DUPLICATE", this), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		MboRemote newWO = copy();
		if (!getBoolean("istask"))
		{
			MboSetRemote tasks = getMboSet("SHOWTASKS");
			MboSetRemote newTasks = newWO.getMboSet("SHOWTASKS");
			for (MboRemote t = tasks.moveFirst(); t != null; t = tasks.moveNext())
				((Mbo) t).copy(newTasks);
		}
		return newWO;
	}

	// ---------- copying plans and items to actuals ----------

	/** One LABTRANS of this work order per selected planned labor row. */
	public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet) throws MXException, RemoteException
	{
		copySelected(planLaborSet, getMboSet("LABTRANS"),
			new String[] { "laborcode", "craft", "skilllevel", "vendor", "contractnum", "laborhrs" },
			new String[] { "laborcode", "craft", "skilllevel", "vendor", "contractnum", "regularhrs" });
	}

	/** One TOOLTRANS of this work order per selected planned tool row. */
	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet) throws MXException, RemoteException
	{
		copySelected(planToolSet, getMboSet("TOOLTRANS"),
			new String[] { "itemnum", "itemsetid", "itemqty", "hours", "rate" },
			new String[] { "itemnum", "itemsetid", "toolqty", "toolhrs", "toolrate" });
	}

	/** One MATUSETRANS per selected reservation (INVRESERVE) row. */
	public void copyInvresvItemsToMatUseSet(MboSetRemote invresvSet) throws MXException, RemoteException
	{
		copySelected(invresvSet, getMboSet("MATUSETRANS"),
			new String[] { "itemnum", "itemsetid", "location", "reservedqty" },
			new String[] { "itemnum", "itemsetid", "storeloc", "quantity" });
	}

	/** One MATUSETRANS per selected item row. */
	public void copyItemToMatUseTransSet(MboSetRemote itemSet) throws MXException, RemoteException
	{
		copySelected(itemSet, getMboSet("MATUSETRANS"), new String[] { "itemnum", "itemsetid" }, new String[] { "itemnum", "itemsetid" });
	}

	/** One TOOLTRANS per selected tool row. */
	public void copyToolToToolTransSet(MboSetRemote toolSet) throws MXException, RemoteException
	{
		copySelected(toolSet, getMboSet("TOOLTRANS"), new String[] { "itemnum", "itemsetid" }, new String[] { "itemnum", "itemsetid" });
	}

	/** One TOOLTRANS per selected material usage row. */
	public void copyMatUseTransToToolTransSet(MboSetRemote matUseTransSet) throws MXException, RemoteException
	{
		copySelected(matUseTransSet, getMboSet("TOOLTRANS"), new String[] { "itemnum", "itemsetid" }, new String[] { "itemnum", "itemsetid" });
	}

	/** One MATUSETRANS per selected spare part row. */
	public void copySparePartsToMatUseSet(MboSetRemote sparePartSet) throws MXException, RemoteException
	{
		copySelected(sparePartSet, getMboSet("MATUSETRANS"),
			new String[] { "itemnum", "itemsetid", "quantity" }, new String[] { "itemnum", "itemsetid", "quantity" });
	}

	private void copySelected(MboSetRemote from, MboSetRemote to, String[] src, String[] dst) throws MXException, RemoteException
	{
		for (int i = 0; from.getMbo(i) != null; i++)
		{
			MboRemote s = from.getMbo(i);
			if (!s.isSelected())
				continue;
			MboRemote t = to.add();
			for (int j = 0; j < src.length; j++)
				if (!s.isNull(src[j]))
					t.setValue(dst[j], s.getString(src[j]));
		}
	}

	/** Copies the selected specification rows of the asset of assetWO into the attribute update set (AUTOATTRUPDATE). */
	public void copyAssetSpecToAutoAttrUpdateSet(MboSetRemote specSet, MboRemote assetWO) throws MXException, RemoteException
	{
		copySpecToAutoAttrUpdateSet(specSet, assetWO, "assetnum");
	}

	/** Copies the selected specification rows of the location of locationWO into the attribute update set. */
	public void copyLocSpecToAutoAttrUpdateSet(MboSetRemote specSet, MboRemote locationWO) throws MXException, RemoteException
	{
		copySpecToAutoAttrUpdateSet(specSet, locationWO, "location");
	}

	/**
	 * One update row per attribute (ASSETATTRID) of the row's asset or location: an attribute already
	 * planned takes the specification's values again.
	 */
	private void copySpecToAutoAttrUpdateSet(MboSetRemote specSet, MboRemote row, String target) throws MXException, RemoteException
	{
		MboSetRemote updates = getMboSet("AUTOATTRUPDATE");
		for (int i = 0; specSet.getMbo(i) != null; i++)
		{
			MboRemote spec = specSet.getMbo(i);
			if (!spec.isSelected())
				continue;
			MboRemote update = null;
			for (int j = 0; update == null && updates.getMbo(j) != null; j++)
			{
				MboRemote u = updates.getMbo(j);
				if (u.getString(target).equals(row.getString(target)) && u.getString("assetattrid").equals(spec.getString("assetattrid")))
					update = u;
			}
			if (update == null)
			{
				update = updates.add();
				update.setValue("wonum", getString("wonum"));
				update.setValue(target, row.getString(target));
				update.setValue("assetattrid", spec.getString("assetattrid"));
			}
			for (String attr : new String[] { "alnvalue", "numvalue", "measureunitid" })
			{
				if (spec.isNull(attr))
					update.setValueNull(attr);
				else
					update.setValue(attr, spec.getString(attr));
			}
		}
	}

	/** Planned asset moves and attribute updates of the work order (none are planned here). */
	public void moveAllAssets() throws MXException, RemoteException
	{
	}

	public void modifyAllAssetLocationAttributes() throws MXException, RemoteException
	{
	}

	public void moveModifyAssets() throws MXException, RemoteException
	{
	}

	/**
	 * Actuals are charged to a work order only while it is out of history (workorder/WOHistory),
	 * approved (workorder/ActualsAppr) and accepting charges (workorder/WOAcceptsChargesNo). An owner
	 * that is not a work order takes any charge.
	 */
	public static void canChargeActuals(MboRemote wo) throws MXException
	{
		try
		{
			if (wo == null || !wo.isBasedOn("WORKORDER"))
				return;
			Object[] p = { wo.getString("wonum") };
			if (wo.getBoolean("historyflag"))
				throw new MXApplicationException("workorder", "WOHistory", new Object[] { wo.getString("wonum"), wo.getString("woclass") });
			if (wo instanceof StatefulMboRemote && "WAPPR".equals(((StatefulMboRemote) wo).getInternalStatus()))
				throw new MXApplicationException("workorder", "ActualsAppr", p);
			if (!wo.getBoolean("woacceptscharges"))
				throw new MXApplicationException("workorder", "WOAcceptsChargesNo", p);
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}
}
