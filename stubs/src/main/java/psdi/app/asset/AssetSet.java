/* Stand-in for the host's psdi.app.asset.AssetSet: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.virtual.AssetModifyDfltSetRemote;
import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.app.asset.virtual.AssetUserCusDfltSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationWarningException;
import psdi.util.MXException;

/**
 * Assets. As the set of the move dialog it applies the move defaults to its assets and moves them:
 * within the site an asset takes its new location, parent and bin; to another site a copy of it
 * is made there (createAssetToBeMoved) and the move is recorded in ASSETTRANS.
 */
public class AssetSet extends MboSet implements AssetSetRemote
{
	private boolean moveAssetPage;
	private String poNum;
	private String poSiteId;
	private String lastESigTransId;

	public AssetSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new Asset(ms);
	}

	public void setMoveAssetPageFlag(boolean flag) throws RemoteException
	{
		moveAssetPage = flag;
	}

	public boolean getMoveAssetPageFlag() throws RemoteException
	{
		return moveAssetPage;
	}

	/** The purchase order the move comes from; its number goes on the ASSETTRANS rows of the move. */
	public void setPoNumAssetSetMv(String ponum) throws RemoteException
	{
		poNum = ponum;
	}

	public void setPoSiteIdAssetSetMv(String siteid) throws RemoteException
	{
		poSiteId = siteid;
	}

	public void setLastESigTransId(String id) throws RemoteException
	{
		lastESigTransId = id;
	}

	/**
	 * The value of the defaults row (the set's first row) for the scope: ALL gives NEWSITE,
	 * NEWPARENT, NEWLOCATION and NEWBINNUM, SITE, PARENT, LOCATION and BIN one each. Each asset of
	 * this set takes the non-empty ones through its field checks.
	 */
	public void applyAssetMoveDefaults(AssetMoveDfltSetRemote dfltSet, String applytype) throws MXException, RemoteException
	{
		MboRemote dflt = dfltSet.getMbo(0);
		if (dflt == null)
			return;
		String[] attrs;
		if ("SITE".equalsIgnoreCase(applytype))
			attrs = new String[] { "newsite" };
		else if ("PARENT".equalsIgnoreCase(applytype))
			attrs = new String[] { "newparent" };
		else if ("LOCATION".equalsIgnoreCase(applytype))
			attrs = new String[] { "newlocation" };
		else if ("BIN".equalsIgnoreCase(applytype))
			attrs = new String[] { "newbinnum" };
		else
			attrs = new String[] { "newsite", "newparent", "newlocation", "newbinnum" };
		MboRemote asset;
		for (int i = 0; (asset = getMbo(i)) != null; i++)
			for (int a = 0; a < attrs.length; a++)
				if (((Mbo) dflt).getMboSetInfo().getMboValueInfo(attrs[a]) != null && !dflt.isNull(attrs[a]))
					asset.setValue(attrs[a], dflt.getString(attrs[a]), NOACCESSCHECK);
	}

	/** Each asset of this set gets a users-and-custodians row (ASSETUSERCUST) per row of the defaults set. */
	public void applyAssetUserCustDefaults(AssetUserCusDfltSetRemote dfltSet) throws MXException, RemoteException
	{
		MboRemote asset;
		for (int i = 0; (asset = getMbo(i)) != null; i++)
		{
			MboSetRemote userCust = asset.getMboSet("ASSETUSERCUST");
			MboRemote dflt;
			for (int d = 0; (dflt = dfltSet.getMbo(d)) != null; d++)
				copyCommonValues(dflt, userCust.add(NOACCESSCHECK));
		}
	}

	/** Each asset of this set takes the non-empty values of the defaults row for the attributes it has. */
	public void applyAssetModifyDefaults(AssetModifyDfltSetRemote dfltSet) throws MXException, RemoteException
	{
		MboRemote dflt = dfltSet.getMbo(0);
		if (dflt == null)
			return;
		MboRemote asset;
		for (int i = 0; (asset = getMbo(i)) != null; i++)
			copyCommonValues(dflt, asset);
	}

	/** The non-empty values of the source for the attributes both rows have (keys excepted). */
	private void copyCommonValues(MboRemote from, MboRemote to) throws MXException, RemoteException
	{
		Mbo src = (Mbo) from;
		Mbo dst = (Mbo) to;
		java.util.Enumeration<String> names = src.getMboSetInfo().getAttributeNames();
		while (names.hasMoreElements())
		{
			String attr = names.nextElement();
			if (attr.equalsIgnoreCase(src.getUniqueIDName()) || attr.equalsIgnoreCase(dst.getUniqueIDName())
					|| attr.equalsIgnoreCase("assetnum") || attr.equalsIgnoreCase("siteid") || attr.equalsIgnoreCase("orgid"))
				continue;
			if (dst.getMboSetInfo().getMboValueInfo(attr) != null && !src.isNull(attr))
				dst.setValue(attr, src.getString(attr), NOACCESSCHECK);
		}
		if (dst.getMboSetInfo().getMboValueInfo("assetnum") != null && dst.getOwner() != null && dst.isNull("assetnum"))
			dst.setValue("assetnum", dst.getOwner().getString("assetnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (dst.getMboSetInfo().getMboValueInfo("siteid") != null && dst.getOwner() != null && dst.isNull("siteid"))
			dst.setValue("siteid", dst.getOwner().getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/**
	 * Moves each asset with a NEWSITE, NEWLOCATION, NEWPARENT or NEWBINNUM. To another site: the
	 * move is recorded in ASSETTRANS at once and the asset is copied there; within the site: the
	 * asset takes the new values (its save records the move). The set is then saved, with the
	 * warning asset/AssetMoveWasSuccess.
	 */
	public void moveAsset() throws MXException, RemoteException
	{
		MboSetRemote trans = MXServer.getMXServer().getMboSet("ASSETTRANS", getUserInfo());
		java.util.List<Asset> assets = new java.util.ArrayList<Asset>();
		MboRemote row;
		for (int i = 0; (row = getMbo(i)) != null; i++)
			if (!row.toBeAdded())
				assets.add((Asset) row);
		for (Asset asset : assets)
		{
			if (!asset.isNull("newsite") && !asset.getString("newsite").equals(asset.getString("siteid")))
			{
				asset.recordMove(trans, asset.getString("siteid"), asset.getString("location"), asset.getString("parent"), asset.getString("newsite"),
					asset.getString("newlocation"), asset.getString("newparent"), poNum);
				trans.save();
				asset.createAssetToBeMoved();
			}
			else
			{
				if (!asset.isNull("newlocation"))
					asset.setValue("location", asset.getString("newlocation"), NOACCESSCHECK);
				if (!asset.isNull("newparent"))
					asset.setValue("parent", asset.getString("newparent"), NOACCESSCHECK);
				if (!asset.isNull("newbinnum") && asset.getMboSetInfo().getMboValueInfo("binnum") != null)
					asset.setValue("binnum", asset.getString("newbinnum"), NOACCESSCHECK);
			}
		}
		save();
		addWarning(new MXApplicationWarningException("asset", "AssetMoveWasSuccess"));
	}
}
