/* Stand-in for the host's psdi.app.asset.Asset: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * An asset (ASSET) of a site: its status (domain LOCASSETSTATUS) changes through
 * AssetStatusHandler, its children are the assets whose PARENT it is, and a move takes the
 * values of NEWSITE, NEWLOCATION, NEWPARENT and NEWBINNUM. ASSETUID keys the row; ASSETID is the
 * asset itself, kept by its copy at another site, whose old row is then MOVED. Each change of
 * location or parent is recorded as an ASSETTRANS row when the asset is saved.
 */
public class Asset extends StatefulMbo implements AssetRemote
{
	/** Set on an asset made or changed by a move or generated from a template. */
	public boolean newAssetForAssetMove = false;

	/** This row was made by createAssetToBeMoved; its move is recorded by the move itself. */
	private boolean createdByMove = false;

	public Asset(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "LOCASSETSTATUS";
	}

	protected StatusHandler getStatusHandler()
	{
		return new AssetStatusHandler(this);
	}

	/** A new asset gets its ASSETID, belongs to the insert site and starts NOT READY. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		if (isNull("assetid"))
			setValue("assetid", MXServer.getMXServer().nextUniqueId("ASSET", "ASSETID"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (isNull("moved"))
			setValue("moved", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (isNull("siteid"))
			setValue("siteid", getInsertSite(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (isNull("orgid") && !isNull("siteid"))
			setValue("orgid", MXServer.getMXServer().getOrgForSite(getString("siteid")), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (isNull("status"))
			setValue("status", getTranslator().toExternalDefaultValue("LOCASSETSTATUS", "NOT READY", this), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/**
	 * Changes the status now; with rollToAllChildren every child asset (and theirs) changes too.
	 * The route, safety plan and PM flags are taken as given: the stand-in keeps no active routes,
	 * safety plans or PM statuses tied to an asset's status.
	 */
	public void changeStatus(String status, boolean rollToAllChildren, boolean removeFromActiveRoutes, boolean removeFromActiveSP,
			boolean changePMStatus) throws MXException, RemoteException
	{
		changeStatus(status, MXServer.getMXServer().getDate(), null);
		if (rollToAllChildren)
		{
			MboSetRemote children = getChildren();
			MboRemote child;
			for (int i = 0; (child = children.getMbo(i)) != null; i++)
				((AssetRemote) child).changeStatus(status, true, removeFromActiveRoutes, removeFromActiveSP, changePMStatus);
		}
	}

	/** The assets whose parent this asset is, at its site. */
	public MboSetRemote getChildren() throws MXException, RemoteException
	{
		return getMboSet("$assetchildren", "ASSET", "parent = :assetnum and siteid = :siteid");
	}

	/**
	 * Runs before a status change (AssetStatusHandler.canChangeStatus): the place for checks of the
	 * records that use the asset. The stand-in itself has none; subclasses add theirs.
	 */
	protected void checkWOPOPRStatus() throws MXException, RemoteException
	{
	}

	/** A copy is another asset: it takes neither the ASSETID nor the MOVED flag. */
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
	{
		return mvi.getName().equalsIgnoreCase("assetid") || mvi.getName().equalsIgnoreCase("moved");
	}

	/**
	 * The same asset (ASSETID) at NEWSITE (and its organization), with NEWLOCATION, NEWPARENT and
	 * NEWBINNUM, added to this set; this row is then MOVED.
	 */
	public Asset createAssetToBeMoved() throws MXException, RemoteException
	{
		Asset newAsset = (Asset) copy();
		newAsset.createdByMove = true;
		newAsset.newAssetForAssetMove = true;
		long flags = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
		newAsset.setValue("assetid", getString("assetid"), flags);
		setValue("moved", true, flags);
		String newSite = getString("newsite");
		newAsset.setValue("siteid", newSite, flags);
		newAsset.setValue("orgid", MXServer.getMXServer().getOrgForSite(newSite), flags);
		newAsset.setValue("location", getString("newlocation"), flags);
		newAsset.setValue("parent", getString("newparent"), flags);
		if (getMboSetInfo().getMboValueInfo("binnum") != null)
			newAsset.setValue("binnum", getString("newbinnum"), flags);
		return newAsset;
	}

	/**
	 * The rows of the set, copied for the asset at its destination, take that asset's number and id
	 * (the set's owner) and the destination site and organization (NEWSITE, else this asset's site).
	 */
	protected void setValuesForMboSet(MboSetRemote set) throws MXException, RemoteException
	{
		MboRemote owner = set.getOwner();
		String site = isNull("newsite") ? getString("siteid") : getString("newsite");
		String org = MXServer.getMXServer().getOrgForSite(site);
		long flags = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
		MboRemote row;
		for (int i = 0; (row = set.getMbo(i)) != null; i++)
		{
			Mbo m = (Mbo) row;
			if (owner != null && m.getMboSetInfo().getMboValueInfo("assetnum") != null)
				m.setValue("assetnum", owner.getString("assetnum"), flags);
			if (owner != null && m.getMboSetInfo().getMboValueInfo("assetid") != null)
				m.setValue("assetid", owner.getString("assetid"), flags);
			if (m.getMboSetInfo().getMboValueInfo("siteid") != null)
				m.setValue("siteid", site, flags);
			if (m.getMboSetInfo().getMboValueInfo("orgid") != null)
				m.setValue("orgid", org, flags);
		}
	}

	/**
	 * Generating work from the asset's meter-based PMs is not part of the stand-in: nothing is
	 * generated.
	 */
	public void autoWogen() throws MXException, RemoteException
	{
	}

	/**
	 * Puts the assets chosen in a lookup (its selection, else all its rows) into the move set
	 * beside the assets it holds: the move set is read again for all of them.
	 */
	public void addMoreAssetsToSet(MboSetRemote chosen, MboSetRemote moveSet) throws MXException, RemoteException
	{
		StringBuffer ids = new StringBuffer();
		MboRemote row;
		for (int i = 0; (row = moveSet.getMbo(i)) != null; i++)
			ids.append(ids.length() > 0 ? "," : "").append(row.getString("assetuid"));
		java.util.Vector sel = chosen.getSelection();
		if (sel != null && !sel.isEmpty())
			for (int i = 0; i < sel.size(); i++)
				ids.append(ids.length() > 0 ? "," : "").append(((MboRemote) sel.get(i)).getString("assetuid"));
		else
			for (int i = 0; (row = chosen.getMbo(i)) != null; i++)
				ids.append(ids.length() > 0 ? "," : "").append(row.getString("assetuid"));
		if (ids.length() == 0)
			return;
		moveSet.setWhere("assetuid in (" + ids + ")");
		moveSet.reset();
	}

	/** A new asset placed somewhere, or a change of its location or parent, is recorded in ASSETTRANS. */
	protected void save() throws MXException, RemoteException
	{
		super.save();
		if (toBeDeleted())
			return;
		boolean moved = toBeAdded() ? !createdByMove && (!isNull("location") || !isNull("parent"))
				: getMboValue("location").isModified() || getMboValue("parent").isModified();
		if (!moved)
			return;
		String fromLoc = toBeAdded() ? null : getMboValue("location").getInitialValue().asString();
		String fromParent = toBeAdded() ? null : getMboValue("parent").getInitialValue().asString();
		recordMove(getMboSet("ASSETTRANS"), getString("siteid"), fromLoc, fromParent, getString("siteid"),
			getString("location"), getString("parent"), null);
	}

	/** Adds an ASSETTRANS row for a move of this asset (from its site) to the given site, location and parent. */
	void recordMove(MboSetRemote transSet, String fromSite, String fromLoc, String fromParent, String toSite, String toLoc,
			String toParent, String ponum) throws MXException, RemoteException
	{
		long flags = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
		Date now = MXServer.getMXServer().getDate();
		MboRemote t = transSet.add(NOACCESSCHECK);
		t.setValue("assetnum", getString("assetnum"), flags);
		t.setValue("siteid", fromSite, flags);
		t.setValue("orgid", MXServer.getMXServer().getOrgForSite(fromSite), flags);
		t.setValue("transtype", "MOVE", flags);
		t.setValue("fromloc", fromLoc, flags);
		t.setValue("fromparent", fromParent, flags);
		t.setValue("tositeid", toSite, flags);
		t.setValue("toorgid", MXServer.getMXServer().getOrgForSite(toSite), flags);
		t.setValue("toloc", toLoc, flags);
		t.setValue("toparent", toParent, flags);
		t.setValue("datemoved", now, flags);
		t.setValue("enterby", getUserName(), flags);
		if (ponum != null)
			t.setValue("ponum", ponum, flags);
	}
}
