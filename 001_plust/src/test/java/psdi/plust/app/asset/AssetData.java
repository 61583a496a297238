package psdi.plust.app.asset;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.common.Fixture;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** The asset area's rows for its tests: organizations ASORG1/ASORG2, sites AS1, AS2 (ASORG1) and AS3 (ASORG2), user ASUSER. */
public class AssetData extends Fixture
{
	private static boolean loaded;

	public static synchronized UserInfo user() throws Exception
	{
		if (!loaded)
		{
			sql("insert into organization (orgid, basecurrency1, itemsetid, companysetid) values ('ASORG1', 'USD', 'ASSET1', 'ASCOMP1')",
				"insert into organization (orgid, basecurrency1, itemsetid, companysetid) values ('ASORG2', 'EUR', 'ASSET1', 'ASCOMP1')",
				"insert into site (siteid, orgid) values ('AS1', 'ASORG1')",
				"insert into site (siteid, orgid) values ('AS2', 'ASORG1')",
				"insert into site (siteid, orgid) values ('AS3', 'ASORG2')",
				"insert into maxuser (userid, personid, defsite) values ('ASUSER', 'ASUSER', 'AS1')");
			loaded = true;
		}
		return MXServer.getMXServer().getUserInfo("ASUSER");
	}

	/** A new unique id of the object's table, as the server gives them out. */
	public static long id(String object) throws Exception
	{
		return MXServer.getMXServer().nextUniqueId(object, MXServer.getMXServer().getMboSetInfo(object).getUniqueIDName());
	}

	/** A new asset of site AS1 (or the site given), saved; returns it read back in a fresh ASSET set. */
	public static MboRemote newAsset(String assetnum, String site, String... attrValues) throws Exception
	{
		MboSetRemote set = MXServer.getMXServer().getMboSet("ASSET", user());
		MboRemote a = set.add();
		a.setValue("assetnum", assetnum);
		a.setValue("siteid", site, 11L);
		a.setValue("orgid", MXServer.getMXServer().getOrgForSite(site), 11L);
		for (int i = 0; i < attrValues.length; i += 2)
			a.setValue(attrValues[i], attrValues[i + 1], 11L);
		set.save();
		return asset(assetnum, site);
	}

	public static MboRemote asset(String assetnum, String site) throws Exception
	{
		MboSetRemote set = MXServer.getMXServer().getMboSet("ASSET", user());
		set.setWhere("assetnum = '" + assetnum + "' and siteid = '" + site + "' and moved = 0");
		return set.getMbo(0);
	}

	/** The PLUSTASSET app opened in a new session of the user, on the asset. */
	public static SessionContext openAsset(UserInfo ui, String assetnum, String site) throws Exception
	{
		AppInstance app = open(ui, "PLUSTASSET");
		SessionContext sc = session(app);
		AppBean bean = app.getAppBean();
		bean.setQbe("assetnum", "=" + assetnum);
		bean.setQbe("siteid", "=" + site);
		bean.reset();
		sc.getCurrentApp().setCurrentTab("main");
		return sc;
	}

	public static AppBean bean(SessionContext sc)
	{
		return sc.getCurrentApp().getAppBean();
	}

	/** The user's action: an event of the type on the bean of the id (the app bean for null). */
	public static int event(SessionContext sc, String type, String target) throws Exception
	{
		return sc.handleEvent(new WebClientEvent(type, target, null, sc));
	}
}
