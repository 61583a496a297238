package psdi.plust.app.safety;

import static org.junit.Assert.assertEquals;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;

/** J21: the asset fields of safety links, tool transactions, asset list stops and logs look assets up by their aliases. */
public class PlusTAssetAliasLookupTest
{
	/** The field's list, looked up by the alias, and the value a pick of its row gives. */
	private static String lookup(MboRemote mbo, String attr) throws Exception
	{
		MboSetRemote list = mbo.getList(attr);
		list.setQbe("plustalias", "=OPSTRUCK");
		list.reset();
		String found = list.getName() + ":" + list.count();
		mbo.setValueNull(attr, 11L);
		for (Object l : ((psdi.mbo.Mbo) mbo).getMboValue(attr).getMboValueListeners())
			if (l instanceof psdi.mbo.MboValueAdapter)
			{
				((psdi.mbo.MboValueAdapter) l).setValueFromLookup(list.getMbo(0));
				break;
			}
		return found + ":" + mbo.getString(attr);
	}

	/** What typing a value in the field finds: the object and the assets of the rows found by alias. */
	private static String smartFind(MboRemote mbo, String attr, String value) throws Exception
	{
		for (Object l : ((psdi.mbo.Mbo) mbo).getMboValue(attr).getMboValueListeners())
			if (l instanceof psdi.mbo.MAXTableDomain)
			{
				MboSetRemote found = ((psdi.mbo.MAXTableDomain) l).smartFind(value, true);
				return found.getName() + ":" + found.count() + ":" + found.getMbo(0).getString("assetnum");
			}
		return null;
	}

	@Test
	public void j21AssetFieldsLookUpAliases() throws Exception
	{
		user();
		sql("insert into asset (assetuid, assetnum, siteid, orgid, itemnum) values (917900001, 'OPSAL1', 'OPS1', 'OPSORG', 'OPSI21')",
			"insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isdefault, isactive, isassetnum)"
				+ " values (917900001, 'OPSTRUCK', 'OPSAL1', 'OPS1', 'OPSORG', 1, 1, 0)",
			"insert into plustlogs (plustlogsid, logid, siteid, orgid) values (917900001, 'OPSL21', 'OPS1', 'OPSORG')",
			"insert into routes (routesid, route, siteid, orgid) values (917900001, 'OPSRT21', 'OPS1', 'OPSORG')");
		MboRemote link = set("SPLEXICONLINK", "1=0").add();
		assertEquals("PLUSTALIASVIEW:1:OPSAL1", lookup(link, "assetnum"));
		assertEquals("PLUSTALIASVIEW:1:OPSAL1", lookup(link, "workasset"));
		MboRemote tool = set("TOOLTRANS", "1=0").add();
		assertEquals("PLUSTALIASVIEW:1:OPSAL1", lookup(tool, "assetnum"));
		assertEquals("PLUSTALIASVIEW:1:OPSAL1", smartFind(tool, "assetnum", "OPSTRUCK"));
		assertEquals("PLUSTALIASVIEW:1:OPSAL1", smartFind(link, "tagoutassetnum", "OPSTRUCK"));
		MboRemote stop = set("ROUTES", "route = 'OPSRT21'").getMbo(0).getMboSet("ROUTE_STOP").add();
		assertEquals("PLUSTALIASVIEW:1:OPSAL1", lookup(stop, "assetnum"));
		MboRemote log = set("PLUSTLOGS", "logid = 'OPSL21'").getMbo(0);
		assertEquals("PLUSTALIASVIEW:1:OPSAL1", lookup(log, "assetnum"));
	}
}
