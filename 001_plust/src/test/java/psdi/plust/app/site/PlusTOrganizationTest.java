package psdi.plust.app.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.AssetData;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;

/** asset.md J19: an organization's import of an attached file into staged meter readings. */
public class PlusTOrganizationTest
{
	@Test
	public void j19ImportMeterReadingFile() throws Exception
	{
		AssetData.user();
		AssetData.sql("insert into plustvendtemp (plustvendtempid, templatename, orgid, active) values (" + AssetData.id("PLUSTVENDTEMP") + ", 'ASMTRT', 'ASORG1', 1)");
		String[] cols = { "ASSETNUM", "METERNAME", "METERREADINGDATE", "READING" };
		for (int i = 0; i < cols.length; i++)
			AssetData.sql("insert into plustvendimp (plustvendimpid, templatename, orgid, colname, colimport, colsequence) values ("
				+ AssetData.id("PLUSTVENDIMP") + ", 'ASMTRT', 'ASORG1', '" + cols[i] + "', 1, " + (i + 1) + ")");
		File file = File.createTempFile("asmtr", ".csv");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		w.write("ORGM1,RPM,2024/02/01 10:00:00,100\nORGM1,RPM,2024/02/02 10:00:00,110\n");
		w.close();

		MboSetRemote orgs = MXServer.getMXServer().getMboSet("ORGANIZATION", AssetData.user());
		orgs.setWhere("orgid = 'ASORG1'");
		PlusTOrganizationRemote org = (PlusTOrganizationRemote) orgs.getMbo(0);
		org.setValue("plusttemplatename", "ASMTRT");
		org.setValue("plustvendimport", false);
		org.setValue("plustmtrimport", true);
		org.setValue("plustmetersiteid", "AS2", 2L);
		try
		{
			org.importData();
			fail("the file is attached first");
		}
		catch (MXApplicationException e)
		{
			assertEquals("attachmentRequired", e.getErrorKey());
		}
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
		assertEquals("0,2", counts[0] + "," + counts[1]);
		assertEquals(0, org.getMboSet("DOCLINKS").count());
		assertEquals("2|AS2|2024/02/02 10:00:00", AssetData.value("select count(*) || '|' || max(siteid) || '|' || max(meterreadingdate)"
			+ " from plustmtrimp where assetnum = 'ORGM1'"));
	}
}
