/*
 * Checks how an organization imports an attached CSV file into staged meter readings, and how the
 * PLUSTORG beans behave. Template rows in plustvendtemp and plustvendimp name the file's columns
 * and give their order. The organization picks the template and the import kind, and a DOCLINKS
 * attachment supplies the file path. importData must be called after the attachment is added:
 * called earlier, it throws attachmentRequired. The second test marks a template for deletion and
 * checks the effect on its columns, then checks that OK on the asset options asks for confirmation
 * instead of applying the change.
 */
package psdi.plust.app.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.AssetData;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** asset.md J19: an organization's import of an attached file into staged meter readings; the PLUSTORG beans. */
public class PlusTOrganizationTest
{
	@Test
	public void j19ImportMeterReadingFile() throws Exception
	{
		AssetData.user();
		AssetData.sql("insert into plustvendtemp (plustvendtempid, templatename, orgid, active) values (" + AssetData.id("PLUSTVENDTEMP") + ", 'ASMTRT', 'ASORG1', 1)");
		String[] cols = { "ASSETNUM", "METERNAME", "METERREADINGDATE", "READING" };
		// Columns are given sequences 1 to 4 in the same order as the CSV fields written below.
		for (int i = 0; i < cols.length; i++)
			AssetData.sql("insert into plustvendimp (plustvendimpid, templatename, orgid, colname, colimport, colsequence) values ("
				+ AssetData.id("PLUSTVENDIMP") + ", 'ASMTRT', 'ASORG1', '" + cols[i] + "', 1, " + (i + 1) + ")");
		File file = File.createTempFile("asmtr", ".csv");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		// Both lines are for the same asset and meter; the second has the later date, which the
		// max(meterreadingdate) check relies on.
		w.write("ORGM1,RPM,2024/02/01 10:00:00,100\nORGM1,RPM,2024/02/02 10:00:00,110\n");
		w.close();

		MboSetRemote orgs = MXServer.getMXServer().getMboSet("ORGANIZATION", AssetData.user());
		orgs.setWhere("orgid = 'ASORG1'");
		PlusTOrganizationRemote org = (PlusTOrganizationRemote) orgs.getMbo(0);
		org.setValue("plusttemplatename", "ASMTRT");
		org.setValue("plustvendimport", false);
		// Only the meter import is switched on, and readings are staged under site AS2.
		org.setValue("plustmtrimport", true);
		org.setValue("plustmetersiteid", "AS2", MboConstants.NOACCESSCHECK);
		try
		{
			org.importData();
			fail("the file is attached first");
		}
		catch (MXApplicationException e)
		{
			assertEquals("attachmentRequired", e.getErrorKey());
		}
		// The doclink is owned by the organization, and its docinfo holds the temp file's path;
		// the link points at that docinfo by its unique id.
		MboRemote doc = org.getMboSet("DOCLINKS").add();
		doc.setValue("ownertable", "ORGANIZATION");
		doc.setValue("ownerid", org.getUniqueIDValue());
		MboRemote info = doc.getMboSet("DOCINFO").add();
		info.setValue("urlname", file.getPath());
		doc.setValue("docinfoid", info.getUniqueIDValue());
		// the import works in the organization of the system user's site
		AssetData.sql("update maxuser set defsite = 'AS1' where userid = 'MAXADMIN'");
		long[] counts;
		try
		{
			counts = org.importData();
		}
		finally
		{
			AssetData.sql("update maxuser set defsite = null where userid = 'MAXADMIN'");
		}
		// The test expects 0 and then 2, the second matching the two lines in the file.
		assertEquals("0,2", counts[0] + "," + counts[1]);
		// The attachment no longer appears on the organization after the import.
		assertEquals(0, org.getMboSet("DOCLINKS").count());
		assertEquals("2|AS2|2024/02/02 10:00:00", AssetData.value("select count(*) || '|' || max(siteid) || '|' || max(meterreadingdate)"
			+ " from plustmtrimp where assetnum = 'ORGM1'"));
	}

	/** J19 beans: deleting a template marks its columns deleted and bars new ones; OK on the asset options asks before changing PLUSTMETERS. */
	@Test
	public void j19TemplateDeleteAndAssetOptions() throws Exception
	{
		// PLUSTMETERS starts at 1 for ASORG1, so setting plustmeters to false below is a real
		// change.
		AssetData.sql("insert into plustvendtemp (plustvendtempid, templatename, orgid, active) values (" + AssetData.id("PLUSTVENDTEMP") + ", 'ASDEL', 'ASORG1', 1)",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTMETERS', '1', 'ASORG1')");
		for (int i = 1; i <= 2; i++)
			AssetData.sql("insert into plustvendimp (plustvendimpid, templatename, orgid, colname, colsequence) values (" + AssetData.id("PLUSTVENDIMP")
				+ ", 'ASDEL', 'ASORG1', 'ITEM" + i + "', " + i + ")");
		AppInstance app = AssetData.open(AssetData.user(), "PLUSTORG");
		app.getAppBean().setQbe("orgid", "=ASORG1");
		app.getAppBean().reset();
		DataBean temps = app.getDataBean("plustvendtemp_tb");
		temps.getMboSet().setWhere("templatename = 'ASDEL'");
		temps.reset();
		// Marking the template for deletion also marks both of its columns; the second toggle at
		// the end unmarks all three.
		AssetData.event(app, "toggledeleterow", "plustvendtemp_tb");
		DataBean cols = app.getDataBean("plustvendimp_tb");
		assertEquals(2, cols.count());
		assertTrue(cols.getMbo(0).toBeDeleted() && cols.getMbo(1).toBeDeleted());
		try
		{
			AssetData.event(app, "addrow", "plustvendimp_tb");
			fail("no columns under a deleted template");
		}
		catch (MXException e)
		{
			assertEquals("plustvend/templateDeleted", AssetData.error(e));
		}
		AssetData.event(app, "toggledeleterow", "plustvendtemp_tb");
		assertFalse(cols.getMbo(0).toBeDeleted() || cols.getMbo(1).toBeDeleted());

		app.openPage("plustassetoptions");
		DataBean options = app.getDataBean("plustassetoptions");
		options.insert();
		options.getMbo().setValue("orgid", "ASORG1");
		// the organization's setting, not a site's
		options.getMbo().setValueNull("siteid");
		options.getMbo().setValue("plustmeters", false);
		try
		{
			// dialogok raises the confirmation message rather than applying the change.
			AssetData.event(app, "dialogok", "plustassetoptions");
			fail("the change is confirmed first");
		}
		catch (MXException e)
		{
			assertEquals("plustorg/ChangeDefaultMeterOptions", AssetData.error(e));
		}
	}
}
