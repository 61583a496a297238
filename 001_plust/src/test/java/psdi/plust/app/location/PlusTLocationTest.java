/*
 * Exercises the add-on's extras on a storeroom location that AssetData seeds through SQL before
 * the location is read from the server's LOCATIONS set: the once-per-record warranty message, the
 * kept set of qualification errors, the component code an item brings to the location, and the
 * PLUSTLOC application's VIEWWOPM event. All steps run on the same location row, so the seed
 * inserts must come first.
 */
package psdi.plust.app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.AssetData;
import psdi.server.MXServer;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J17: the add-on's location extras. */
public class PlusTLocationTest
{
	@Test
	public void j17WarrantyMessageOncePerRecord() throws Exception
	{
		AssetData.user();
		// The PLUSTWARRINV setting of ASORG1 and an item with component ENGINE are both needed
		// further down, by the warranty check and by the itemnum assignment.
		AssetData.sql("insert into locations (locationsid, location, siteid, orgid, type) values (" + AssetData.id("LOCATIONS")
			+ ", 'LOCW1', 'AS1', 'ASORG1', 'STOREROOM')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTWARRINV', '1', 'ASORG1')",
			"insert into item (itemid, itemnum, itemsetid, plustcomp) values (" + AssetData.id("ITEM") + ", 'LOCITEM', 'ASSET1', 'ENGINE')");
		MboSetRemote locs = MXServer.getMXServer().getMboSet("LOCATIONS", AssetData.user());
		locs.setWhere("location = 'LOCW1'");
		PlusTLocationRemote loc = (PlusTLocationRemote) locs.getMbo(0);
		MboSetRemote issues = loc.getMboSet("MATUSETRANSISSUE");
		Vector rows = new Vector();
		for (int i = 0; i < 2; i++)
		{
			MboRemote r = issues.add();
			// Both new issue rows are marked as having a warranty, so the location's check has
			// rows to report on; the access flag value is passed as it stands.
			r.setValue("plusthaswarranty", "Y", 11L);
			rows.add(r);
		}
		// The same rows are asked about twice: the first call answers true and the second false,
		// so the message is shown only once for the record.
		assertTrue(loc.showWarrantyMessageOnSave(rows));
		assertFalse(loc.showWarrantyMessageOnSave(rows));
		// The reset sets aside the two added issue rows, so they play no part in the checks that
		// follow.
		issues.reset();

		// qualification errors of the issues: the set is made once and kept
		MboSetRemote errors = loc.getMboSet("PLUSTLOCQUALERRORS");
		assertEquals(0, errors.count());
		// Compared by identity: a second fetch by the same relation name hands back the very same
		// set object.
		assertTrue(errors == loc.getMboSet("PLUSTLOCQUALERRORS"));

		// an item takes its component code to the location
		loc.setValue("itemnum", "LOCITEM");
		assertEquals("ENGINE", loc.getString("plustcomp"));

		// A web session over the same user opens PLUSTLOC; the event must move the application to
		// the PM-by-location page.
		SessionContext sc = new SessionContext(new MXSession(AssetData.user()));
		AppInstance app = new AppInstance(sc, "PLUSTLOC");
		AssetData.event(sc, "VIEWWOPM", null);
		assertEquals("plustwopms_byloc", app.getCurrentPageId());
	}
}
