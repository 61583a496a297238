/*
 * Exercises variation requests through their business objects and the PLUSTVR application. New
 * requests get class PLUSTVR, and cancelling one cancels its associated child requests. An
 * approved request cannot be completed, a started one cannot be cancelled, and a cancelled one
 * cannot change. Tests reload requests by wonum and site WOS after saving, so each rule is checked
 * against stored state. The last test re-evaluates qualification drivers taken from dispatch
 * assignments inserted by SQL.
 */
package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.common.Fixture;
import psdi.plust.webclient.beans.plustvr.PlusTVRAppBean;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** Variation requests (PLUSTVR): their class, status rules and associated requests. */
public class PlusTVRTest
{
	/**
	 * Gives each new request a target start of now and a completion 3600000 ms, one hour, later,
	 * so completion never precedes start.
	 */
	private static MboRemote add(MboSetRemote set) throws Exception
	{
		MboRemote vr = set.add();
		vr.setValue("targstartdate", new Date());
		vr.setValue("targcompdate", new Date(System.currentTimeMillis() + 3600000L));
		return vr;
	}

	/** J18: cancelling an approved request cancels its associated requests; other changes are refused. */
	@Test
	public void cancelCascadesAndOtherChangesRefused() throws Exception
	{
		// The where clause 1=2 matches nothing, so the set starts empty for adding.
		MboSetRemote vrs = WOFixture.set("PLUSTVR", "1=2");
		MboRemote vr = add(vrs);
		assertEquals("PLUSTVR", vr.getString("woclass"));
		vrs.save();
		MboRemote child = add(vr.getMboSet("PLUSTASSOCVR"));
		// The parent number set on the child links it to the request, which is what the
		// cancellation cascade below follows.
		child.setValue("parent", vr.getString("wonum"));
		vrs.save();
		((StatefulMboRemote) vr).changeStatus("APPR", null, null, MboConstants.NOACCESSCHECK);
		vrs.save();
		String wonum = vr.getString("wonum");

		// Reloading by wonum and site reads the approved request back from the database instead of
		// using the record in memory.
		vrs = WOFixture.set("PLUSTVR", "wonum = '" + wonum + "' and siteid = 'WOS'");
		vr = vrs.getMbo(0);
		try
		{
			((StatefulMboRemote) vr).changeStatus("COMP", null, null);
			fail("an approved request is only cancelled");
		}
		catch (MXException e)
		{
			// Only the error key is compared here, not its group.
			assertEquals("cannotChangeStatus", e.getErrorKey());
		}
		((StatefulMboRemote) vr).changeStatus("CAN", null, null);
		vrs.save();
		assertEquals("CAN", WOFixture.value("select status from workorder where wonum = '" + wonum + "'"));
		// The child is found by its parent number, which shows the cancellation reached it.
		assertEquals("CAN", WOFixture.value("select status from workorder where parent = '" + wonum + "'"));
	}

	/** J18 rules: a started request cannot be cancelled, a cancelled one cannot change, a request past WAPPR is read-only. */
	@Test
	public void statusRules() throws Exception
	{
		MboSetRemote vrs = WOFixture.set("PLUSTVR", "1=2");
		MboRemote vr = add(vrs);
		((StatefulMboRemote) vr).changeStatus("INPRG", null, null, MboConstants.NOACCESSCHECK);
		vrs.save();
		vrs = WOFixture.set("PLUSTVR", "wonum = '" + vr.getString("wonum") + "' and siteid = 'WOS'");
		vr = vrs.getMbo(0);
		try
		{
			// Any field edit on the reloaded INPRG request must throw readonly.
			vr.setValue("description", "W18 changed");
			fail("a request past WAPPR is read-only");
		}
		catch (MXException e)
		{
			assertEquals("readonly", e.getErrorKey());
		}
		try
		{
			((StatefulMboRemote) vr).changeStatus("CAN", null, null);
			fail("a started request is not cancelled");
		}
		catch (MXException e)
		{
			assertEquals("cannotCancel", e.getErrorKey());
		}
		((StatefulMboRemote) vr).changeStatus("CAN", null, null, MboConstants.NOACCESSCHECK);
		try
		{
			((StatefulMboRemote) vr).changeStatus("WAPPR", null, null);
			fail("a cancelled request stays cancelled");
		}
		catch (MXException e)
		{
			assertEquals("cannotChangeStatus", e.getErrorKey());
		}
	}

	/** J18 app: a new record of the PLUSTVR app is a request of class PLUSTVR; its associated requests' table lists them and cancels one. */
	@Test
	public void appRecordAndAssociatedTable() throws Exception
	{
		AppInstance app = WOFixture.open("PLUSTVR", null);
		// The INSERT event creates the new record that the app bean then holds.
		Fixture.event(app, "INSERT", null);
		MboRemote vr = app.getAppBean().getMbo();
		assertTrue(vr instanceof PlusTVR);
		assertEquals("PLUSTVR", vr.getString("woclass"));
		// The app bean's reference id must equal the request's wonum.
		assertEquals(vr.getString("wonum"), ((PlusTVRAppBean) app.getAppBean()).getReferenceId());
		vr.setValue("targstartdate", new Date());
		vr.setValue("targcompdate", new Date(System.currentTimeMillis() + 3600000L));
		Fixture.event(app, "SAVE", null);
		MboRemote child = add(vr.getMboSet("PLUSTASSOCVR"));
		child.setValue("parent", vr.getString("wonum"));
		Fixture.event(app, "SAVE", null);

		DataBean table = app.getDataBean("assocvr_table");
		// The associated requests table lists only the one child added above.
		assertEquals(1, table.count());
		assertEquals(child.getString("wonum"), table.getMbo(0).getString("wonum"));
		table.setCurrentRow(0);
		// cancelvr acts on the current row of assocvr_table, set to row 0 just before. So only the
		// child is cancelled, and the parent stays in WAPPR.
		Fixture.event(app, "cancelvr", "assocvr_table");
		assertEquals("CAN", WOFixture.value("select status from workorder where wonum = '" + child.getString("wonum") + "'"));
		assertEquals("WAPPR", WOFixture.value("select status from workorder where wonum = '" + vr.getString("wonum") + "'"));
	}

	/** J18, J21: the request's qualification detail dialog re-evaluates its drivers against a requirement and lists them, met or not. */
	@Test
	public void qualificationDetails() throws Exception
	{
		MboSetRemote vrs = WOFixture.set("PLUSTVR", "1=2");
		MboRemote vr = add(vrs);
		// One requirement, Q9, is attached before saving so the dialog has something to evaluate.
		vr.getMboSet("PLUSTWOQUALREQ").add().setValue("qualificationid", "Q9");
		vrs.save();
		String wonum = vr.getString("wonum");
		// Two dispatch assignments, for labor WL9 and WL8, are the drivers. The loop below expects
		// only WL9 to meet Q9.
		WOFixture.sql("insert into plustdispassign (plustdispassignid, wonum, siteid, orgid, laborcode, startdate) values"
			+ " (9181, '" + wonum + "', 'WOS', 'WOO', 'WL9', current_timestamp), (9182, '" + wonum + "', 'WOS', 'WOO', 'WL8', current_timestamp)");
		AppInstance app = WOFixture.open("PLUSTVR", wonum);
		app.openPage("plustviewQualReq");
		app.openPage("plustviewQualDetails");
		DataBean drivers = app.getDataBean("plustviewQualDetails");
		// Before re-evaluation the details dialog lists no drivers.
		assertEquals(0, drivers.count());
		// The event returns 1, and afterwards both drivers are listed.
		assertEquals(1, Fixture.event(app, "reevaluateQual", "plustviewQualDetails"));
		assertEquals(2, drivers.count());
		for (int row = 0; row < 2; row++)
			assertEquals(drivers.getMbo(row).getString("laborcode").equals("WL9"), drivers.getMbo(row).getBoolean("qualificationmet"));
		// With one driver meeting the requirement, the requirement row reads Y and the request's
		// flag record reads FULLY for dispatch assignments.
		assertEquals("Y", app.getDataBean("plustviewQualReq").getString("qualdrivermet"));
		assertEquals("FULLY", app.getAppBean().getMbo().getMboSet("PLUSTWOQUALFLG").getMbo(0).getString("dispatchassignmet"));
	}
}
