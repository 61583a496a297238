/*
 * Drives the PLUSTASLT application through its UI events to build an asset list and its stops. The
 * test inserts a record and sets its route and job plan, then selects rows on the addassets and
 * addassetsloc pages and copies them into the route's ROUTE_STOP set. It then saves and reads the
 * stored rows back. The job plan is set before copying, so each new stop can take the list's jpnum
 * and description. Two failing saves close the test: one for a stop with neither asset nor
 * location, one for a list with no number.
 */
package psdi.plust.app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** J20: asset lists (routes) in the PLUSTASLT app of the server stand-in. */
public class PlusTRouteTest
{
	@Test
	public void j20SelectedAssetsAndLocationsBecomeStopsWithTheListsJobPlan() throws Exception
	{
		user();
		// Two assets match OPSRA% and one location matches OPSRL%, so the QBE filters below select
		// exactly these three rows.
		sql("insert into jobplan (jobplanid, jpnum, description) values (917500001, 'OPSJP1', 'Walk around')",
			"insert into asset (assetuid, assetnum, siteid, orgid) values (917500001, 'OPSRA1', 'OPS1', 'OPSORG')",
			"insert into asset (assetuid, assetnum, siteid, orgid) values (917500002, 'OPSRA2', 'OPS1', 'OPSORG')",
			"insert into locations (locationsid, location, siteid, orgid) values (917500001, 'OPSRL1', 'OPS1', 'OPSORG')");
		AppInstance app = open("PLUSTASLT");
		event(app, "INSERT", null);
		MboRemote route = app.getAppBean().getMbo();
		route.setValue("route", "OPSRT1");
		route.setValue("plustjpnum", "OPSJP1");
		// Setting plustjpnum fills plustjpdesc from the job plan row seeded above.
		assertEquals("Walk around", route.getString("plustjpdesc"));
		app.openPage("addassets");
		DataBean assets = app.getDataBean("addassets_table");
		assets.setQbe("assetnum", "OPSRA%");
		assets.reset();
		assets.selectAll();
		// The copy works on the selected rows of addassets_table, which is why selectAll runs
		// first; both stops get jpnum OPSJP1.
		event(app, "copyAssetsToRouteStopSet", "addassets_table");
		MboSetRemote stops = route.getMboSet("ROUTE_STOP");
		assertEquals(2, stops.count());
		assertEquals("OPSJP1", stops.getMbo(1).getString("jpnum"));
		assertEquals("Walk around", stops.getMbo(1).getString("description"));
		// selected locations become stops the same way
		app.openPage("addassetsloc");
		DataBean locs = app.getDataBean("addassetsloc_table");
		locs.setQbe("location", "OPSRL%");
		locs.reset();
		locs.selectAll();
		event(app, "copyLocsToRouteStopSet", "addassetsloc_table");
		// Locations go into the same stop set, so two asset stops plus one location stop make 3,
		// with the location stop at index 2.
		assertEquals(3, stops.count());
		assertEquals("OPSRL1/OPSJP1/OPS1", stops.getMbo(2).getString("location") + "/" + stops.getMbo(2).getString("jpnum") + "/"
			+ stops.getMbo(2).getString("siteid"));
		event(app, "SAVE", null);
		// Each value joins assetnum and jpnum, giving "OPSRA1OPSJP1,OPSRA2OPSJP1"; stripping
		// OPSJP1 leaves "OPSRA1,OPSRA2" only if each saved asset stop kept the job plan.
		assertEquals("OPSRA1,OPSRA2", value("select listagg(assetnum || jpnum, ',') within group (order by assetnum) from route_stop where route = 'OPSRT1'")
			.replace("OPSJP1", ""));
		assertEquals("OPSRL1", value("select location from route_stop where route = 'OPSRT1' and assetnum is null"));
		// a stop needs an asset or a location; a list needs its number
		app.getDataBean("main_routestop_table").addrow();
		try
		{
			event(app, "SAVE", null);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustaslt/selectassetlocation", error(e));
		}
		// A fresh record with no route set cannot be saved.
		app = open("PLUSTASLT");
		event(app, "INSERT", null);
		try
		{
			event(app, "SAVE", null);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plusaslt/requiredassetlist", error(e));
		}
	}
}
