/*
 * Checks an asset's licenses. New licenses are added through the PLUSTLICENSES relationship and
 * saved, after which their number and application date are locked. The mass-update dialog then
 * sets one end date on all of them and clears their application dates.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J16: licenses of an asset and their mass update. */
public class PlusTLicenseTest
{
	@Test
	public void j16MassUpdateEndDateClearsApplicationDate() throws Exception
	{
		MboRemote a = AssetData.newAsset("LIC1", "AS1");
		MboSetRemote lics = a.getMboSet("PLUSTLICENSES");
		for (int i = 1; i <= 3; i++)
		{
			MboRemote l = lics.add();
			l.setValue("licensenum", "LIC1-" + i);
			l.setValue("applicationdate", new GregorianCalendar(2023, 0, i).getTime());
		}
		a.getThisMboSet().save();
		MboRemote stored = AssetData.asset("LIC1", "AS1").getMboSet("PLUSTLICENSES").getMbo(0);
		// Once saved, a license's number and application date are read-only.
		assertTrue(stored.getMboValue("licensenum").isReadOnly() && stored.getMboValue("applicationdate").isReadOnly());

		SessionContext sc = AssetData.openAsset(AssetData.user(), "LIC1", "AS1");
		sc.getCurrentApp().openPage("plustupdlic");
		assertEquals(3, sc.getCurrentApp().getDataBean("plustupdlic").count());
		MboRemote update = sc.getCurrentApp().getDataBean("plustlic_massupdate_datasrc").getMbo();
		update.setValue("enddate", new GregorianCalendar(2025, 11, 31).getTime());
		update.setValue("clearappdate", "Y");
		AssetData.event(sc, "applyenddate", "plustupdlic");
		AssetData.event(sc, "dialogok", "plustupdlic");
		// The query gives total|licenses with the new end date|non-null application dates, so
		// 3|3|0 means every license was updated and none kept its application date.
		assertEquals("3|3|0", AssetData.value("select count(*) || '|' || sum(case when enddate = '2025-12-31' then 1 else 0 end) || '|'"
			+ " || count(applicationdate) from plustlicense where assetnum = 'LIC1'"));
	}
}
