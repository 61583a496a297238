/*
 * Opens the PLUSTSTKRG app as the fixture user. Its results list holds only fluid items at a
 * storeroom. A new reading takes its item, storeroom, entering user and date from the app and is
 * stored by the SAVE event. A bin number is refused for an item that no storeroom holds.
 */
package psdi.plust.app.pluststrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** J18: storeroom readings of fluid items, in the PLUSTSTKRG app of the server stand-in. */
public class PlusTStRdgTest
{
	@Test
	public void j18AReadingTakesItsItemAndStoreroom() throws Exception
	{
		user();
		sql("insert into item (itemid, itemnum, itemsetid, plustfluidind) values (917400001, 'OPSFL', 'OPSSET', 1)",
			"insert into item (itemid, itemnum, itemsetid, plustfluidind) values (917400002, 'OPSNF', 'OPSSET', 0)",
			"insert into inventory (inventoryid, itemnum, itemsetid, location, siteid, orgid, binnum) values (917400001, 'OPSFL', 'OPSSET', 'OPST', 'OPS1', 'OPSORG', 'T1')",
			"insert into inventory (inventoryid, itemnum, itemsetid, location, siteid, orgid) values (917400002, 'OPSNF', 'OPSSET', 'OPST', 'OPS1', 'OPSORG')");
		AppInstance app = open("PLUSTSTKRG");
		app.getResultsBean().setQbe("location", "=OPST");
		app.getResultsBean().reset();
		// Both items are stocked at OPST, but only OPSFL has plustfluidind 1, so the list has one
		// row.
		assertEquals(1, app.getResultsBean().count());
		assertEquals("OPSFL", app.getResultsBean().getMbo(0).getString("itemnum"));
		AppBean bean = app.getAppBean();
		bean.setQbe("itemnum", "=OPSFL");
		bean.reset();
		DataBean readings = app.getDataBean("readings_table");
		readings.addrow();
		MboRemote reading = readings.getMbo();
		assertEquals("OPSFL", reading.getString("itemnum"));
		assertEquals("OPST", reading.getString("storeloc"));
		assertEquals("OPSUSER", reading.getString("enteredby"));
		// rdgdate defaults to the current time, allowed to differ by up to one minute.
		assertTrue(Math.abs(reading.getDate("rdgdate").getTime() - System.currentTimeMillis()) < 60000);
		reading.setValue("binnum", "T1");
		reading.setValue("reading", 42);
		event(app, "SAVE", null);
		// The stored reading comes back with two decimal places.
		assertEquals("42.00", value("select reading from pluststrdg where itemnum = 'OPSFL' and storeloc = 'OPST' and siteid = 'OPS1'"));
		// a reading of an item no storeroom holds
		MboRemote loose = set("PLUSTSTRDG", "1=0").add();
		loose.setValue("itemnum", "OPSNONE");
		try
		{
			// OPSNONE has no inventory row, so no bin can be found for it.
			loose.setValue("binnum", "T1");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("pluststrdg/nobinnum", error(e));
		}
	}
}
