/* Stand-in for the host's psdi.app.inventory.MatUseTrans: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * An issue or return of material (MATUSETRANS): ITEMNUM, STORELOC, QUANTITY (negative for an
 * issue), ISSUETYPE (ISSUETYP), REFWO, ASSETNUM, the GL accounts.
 */
public class MatUseTrans extends Mbo implements MatUseTransRemote
{
	public MatUseTrans(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * A new row is an issue entered now by this user; under a storeroom (LOCATIONS) it is taken
	 * from that storeroom, under a work order it is charged to it; its items are of the organization's item set.
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();
		Date now = MXServer.getMXServer().getDate();
		setValue("transdate", now, 11L);
		setValue("actualdate", now, 11L);
		setValue("enterby", getUserName(), 11L);
		setValue("issuetype", getTranslator().toExternalDefaultValue("ISSUETYP", "ISSUE", this), 11L);
		MboRemote owner = getOwner();
		if (owner == null)
			return;
		if (owner.isBasedOn("LOCATIONS"))
			setValue("storeloc", owner.getString("location"), 11L);
		else if (owner.isBasedOn("WORKORDER"))
			setValue("refwo", owner.getString("wonum"), 11L);
		else
			return;
		setValue("siteid", owner.getString("siteid"), 11L);
		setValue("orgid", owner.getString("orgid"), 11L);
		setValue("itemsetid", getInsertItemSetId(), 11L);
	}

	/**
	 * Adds to the set the return of this issue: same item, storeroom, work order and asset, the
	 * quantity with its sign turned, type RETURN, pointing to this issue by ISSUEID.
	 */
	public MboRemote returnIssue(MboSetRemote newMatUseSet) throws MXException, RemoteException
	{
		MboRemote ret = newMatUseSet.add(NOACCESSCHECK);
		String[] attrs = { "itemnum", "itemsetid", "storeloc", "binnum", "lotnum", "siteid", "orgid", "refwo", "assetnum",
			"location", "unitcost", "gldebitacct", "glcreditacct" };
		for (int i = 0; i < attrs.length; i++)
			ret.setValue(attrs[i], getString(attrs[i]), 11L);
		ret.setValue("quantity", -getDouble("quantity"), 11L);
		ret.setValue("issuetype", getTranslator().toExternalDefaultValue("ISSUETYP", "RETURN", ret), 11L);
		ret.setValue("issueid", getUniqueIDValue(), 11L);
		return ret;
	}
}
