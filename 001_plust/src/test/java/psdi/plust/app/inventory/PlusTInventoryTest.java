/*
 * Checks that saving an inventory record through the PLUSTINV app fills an empty tolerance from
 * the organization's variables and keeps an entered one. It also checks that a record whose item
 * lies on an approved item-warranty contract reports its warranty message once. Both tests read
 * rows inserted once by the class setup, and the save test changes only the tolerance column of
 * record 900501.
 */
package psdi.plust.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** Inventory (INVENTORY) and its app PLUSTINV: jobs J7 and J10 of the supply area. */
public class PlusTInventoryTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		server();
		// Record 900501 enters plustiptol 3 and leaves plustimtol empty, while the organization's
		// variables give 5 and 7. SUPI5 sits on a line of the approved item-warranty contract
		// SUPC5 and SUPI6 on none, so 900502 is the record without a warranty.
		sql("insert into inventory (inventoryid, itemnum, itemsetid, location, siteid, orgid, plustiptol) values (900501, 'SUPI5', 'SUPI', 'SUPST5', 'SUPS', 'SUPO', 3)",
			"insert into inventory (inventoryid, itemnum, itemsetid, location, siteid, orgid) values (900502, 'SUPI6', 'SUPI', 'SUPST5', 'SUPS', 'SUPO')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTINVMTOL', '5', 'SUPO')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTINVPTOL', '7', 'SUPO')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTWARRINV', '1', 'SUPO')",
			"insert into contract (contractid, contractnum, orgid, contracttype, status) values (900501, 'SUPC5', 'SUPO', 'ITEMWARRANTY', 'APPR')",
			"insert into contractline (contractlineid, contractnum, orgid, contractlinenum, itemnum, itemsetid) values (900501, 'SUPC5', 'SUPO', 1, 'SUPI5', 'SUPI')");
	}

	/** J10: saving an inventory record fills the empty tolerances with the organization's defaults; an entered one stays. */
	@Test
	public void saveFillsDefaultTolerances() throws Exception
	{
		// Builds a UI session around the fixture user and opens PLUSTINV on its main tab, so the
		// save below runs through the app as it would from the toolbar.
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance app = new AppInstance(sc, "PLUSTINV");
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere("inventoryid = 900501");
		// The where clause narrows the app set to 900501 before that record is made current, so
		// the SAVE event acts on it.
		app.getAppBean().getMboForUniqueId(900501);
		sc.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, sc));
		// The empty plustimtol takes PLUSTINVMTOL, 5, while the entered plustiptol stays 3 instead
		// of PLUSTINVPTOL's 7. The casts make the compared text an integer.
		assertEquals("5", value("select cast(plustimtol as int) from inventory where inventoryid = 900501"));
		assertEquals("3", value("select cast(plustiptol as int) from inventory where inventoryid = 900501"));
	}

	/** J7: an inventory record of an item under an item warranty shows the warranty message once; one without none. */
	@Test
	public void warrantedItemShowsMessage() throws Exception
	{
		PlusTInventorySet set = (PlusTInventorySet) set("INVENTORY", "inventoryid in (900501, 900502)");
		PlusTInventory warranted = (PlusTInventory) set.getMboForUniqueId(900501);
		assertTrue(warranted.showWarrantyMessageOnSave());
		// A second call on the same record returns false, so the message comes once per record.
		assertFalse(warranted.showWarrantyMessageOnSave());
		assertFalse(((PlusTInventory) set.getMboForUniqueId(900502)).showWarrantyMessageOnSave());
	}
}
