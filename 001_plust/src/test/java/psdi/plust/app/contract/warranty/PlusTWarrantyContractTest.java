package psdi.plust.app.contract.warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.controller.AppInstance;

/** Asset and item warranty contracts (contract.md B1-B7), in the apps PLUSTAWC and PLUSTIWC. */
public class PlusTWarrantyContractTest
{
	@BeforeClass
	public static void data() throws Exception
	{
		user();
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (7200010, 'CTS1', 0, 'CTORG', 'SERVICE', 'APPR')",
			"insert into item (itemid, itemnum, itemsetid) values (7200010, 'CTI3', 'CTSET')",
			"insert into plustcomp (plustcompid, component, status) values (7200010, 'CTBODY', 'ACTIVE')");
	}

	/** A new contract entered in the app, in its warranty mode. */
	private static PlusTWarrantyViewRemote newContract(AppInstance app, String contractnum) throws Exception
	{
		event(app, "INSERT", null);
		PlusTWarrantyViewRemote wv = (PlusTWarrantyViewRemote) app.getAppBean().getMbo();
		wv.setValue("contractnum", contractnum);
		wv.setValue("description", contractnum);
		return wv;
	}

	/** B1: a contract entered in PLUSTAWC is an asset warranty; the app lists only asset warranties. */
	@Test
	public void newAssetWarrantyContract() throws Exception
	{
		AppInstance app = open("PLUSTAWC");
		PlusTWarrantyViewRemote wv = newContract(app, "CTW5");
		assertEquals("ASSETWARRANTY", wv.getString("contracttype"));
		assertTrue(wv.isAssetWarrantyMode());
		MboRemote line = wv.getMboSet("WARRANTYVIEWLINE").add();
		assertEquals(100, line.getDouble("plustpctservcover"), 0);
		line.setValue("contractlinenum", 1);
		line.setValue("description", "Engine");
		line.setValue("plustfullcoverage", true);
		event(app, "SAVE", null);

		MboSetRemote list = open("PLUSTAWC").getAppBean().getMboSet();
		list.setWhere("contractnum in ('CTW5', 'CTS1')");
		list.reset();
		assertEquals(1, list.count());
		assertTrue(((PlusTWarrantyViewRemote) list.getMbo(0)).isAssetWarrantyMode());
		assertEquals("1", value("select count(*) from contractline where contractnum = 'CTW5' and plustfullcoverage = 1 and plustpctservcover = 100"));

		AppInstance iwc = open("PLUSTIWC");
		PlusTWarrantyViewRemote iw = newContract(iwc, "CTW6");
		assertEquals("ITEMWARRANTY", iw.getString("contracttype"));
		assertTrue(iw.isItemWarrantyMode());
		assertEquals("ITEM", iw.getMboSet("WARRANTYVIEWLINE").add().getString("linetype"));
	}

	private static String refused(MboRemote mbo, String attr, Object v)
	{
		try
		{
			if (v instanceof Boolean)
				mbo.setValue(attr, ((Boolean) v).booleanValue());
			else
				mbo.setValue(attr, String.valueOf(v));
			return null;
		}
		catch (Exception e)
		{
			return e instanceof MXException ? error((MXException) e) : e.toString();
		}
	}

	/** B2: the rules of asset and item warranty lines. */
	@Test
	public void warrantyLineRules() throws Exception
	{
		AppInstance app = open("PLUSTAWC");
		PlusTWarrantyViewRemote wv = newContract(app, "CTW7");
		MboSetRemote lines = wv.getMboSet("WARRANTYVIEWLINE");
		MboRemote full = lines.add();
		full.setValue("contractlinenum", 1);
		full.setValue("description", "All");
		full.setValue("plustcomp", "CTBODY");
		full.setValue("plustfullcoverage", true);
		assertTrue(full.isNull("plustcomp"));
		assertTrue(full.getMboValueData("plustcomp").isReadOnly());
		MboRemote second = lines.add();
		second.setValue("contractlinenum", 2);
		second.setValue("description", "Second");
		assertEquals("plustawc/fullcoverage", refused(second, "plustfullcoverage", Boolean.TRUE));
		assertEquals("plustawc/leadMustBe", refused(second, "plustnoticelead", 150));
		second.setValue("plustnotification", true);
		second.setValue("plustnoticelead", 10);
		second.setValue("plustnotification", false);
		assertTrue(second.isNull("plustnoticelead"));
		assertTrue(second.getMboValueData("plustnoticelead").isReadOnly());
		try
		{
			lines.save();
			fail("a line needs full coverage or a component");
		}
		catch (MXException e)
		{
			assertEquals("plustawc/needComponentOrFullCov", error(e));
		}
		second.setValue("plustcomp", "CTBODY");
		lines.save();

		AppInstance iwc = open("PLUSTIWC");
		PlusTWarrantyViewRemote iw = newContract(iwc, "CTW8");
		MboSetRemote ilines = iw.getMboSet("WARRANTYVIEWLINE");
		MboRemote a = ilines.add();
		a.setValue("contractlinenum", 1);
		try
		{
			ilines.save();
			fail("an item line needs an item or a component");
		}
		catch (MXException e)
		{
			assertEquals("plustiwc/needItemOrComponent", error(e));
		}
		a.setValue("itemnum", "CTI3");
		MboRemote b = ilines.add();
		b.setValue("contractlinenum", 2);
		b.setValue("itemnum", "CTI3");
		try
		{
			ilines.save();
			fail("the same item twice");
		}
		catch (MXException e)
		{
			assertEquals("plustiwc/doubledItemCoverage", error(e));
		}
	}
}
