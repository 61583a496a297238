package psdi.plust.app.labor;

import static org.junit.Assert.assertEquals;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValueListener;
import psdi.server.MXServer;

/** Asset numbers found by their aliases (contract.md G). */
public class PlusTAliasLookupTest
{
	/** The asset number the field takes from the row its smart find finds for the alias. */
	private static String lookup(MboRemote mbo, String alias) throws Exception
	{
		MboSetRemote list = mbo.getMboValue("assetnum").getList();
		assertEquals("PLUSTALIASVIEW", list.getName());
		MboSetRemote found = mbo.smartFind("assetnum", alias, true);
		assertEquals(1, found.count());
		for (MboValueListener l : ((Mbo) mbo).getMboValue("assetnum").getMboValueListeners())
			if (l instanceof MboValueAdapter && l.getClass().getName().startsWith("psdi.plust."))
				((MboValueAdapter) l).setValueFromLookup(found.getMbo(0));
		return mbo.getString("assetnum");
	}

	/** G: an active alias of CTA1 finds it from a labor transaction, a claim, a contract, an agreement, a ticket, a material request, a named user and a ticket's asset. */
	@Test
	public void assetFoundByAlias() throws Exception
	{
		user();
		sql("insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isactive, isdefault, isassetnum) values (-7200001, 'CTBUS-7', 'CTA1', 'CT1', 'CTORG', 1, 1, 0)",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200003, 'CTW3', 0, 'CTORG', 'ASSETWARRANTY', 'APPR')");
		assertEquals("CTA1", lookup(MXServer.getMXServer().getMboSet("LABTRANS", user()).add(), "CTBUS-7"));
		for (String object : new String[] { "PLUSTCLAIM", "CONTRACTASSET", "SLA", "TICKET", "MR", "MRLINE", "CREATERELINPUT", "NAMEDUSERS", "TKASSET" })
			assertEquals(object, "CTA1", lookup(MXServer.getMXServer().getMboSet(object, user()).add(), "CTBUS-7"));
		assertEquals("CTA1", lookup(set("WARRANTYVIEW", "contractnum = 'CTW3'").getMbo(0).getMboSet("WARRANTYASSET").add(), "CTBUS-7"));
	}
}
