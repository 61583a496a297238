/*
 * Checks that the associated-contract input reached from a master contract refuses to execute
 * without a number, then without a type. Once executed and saved, it creates a contract that takes
 * the master's number, revision, vendor, payment terms and extendable flag, and copies of its
 * authorized site and commodity. The master is seeded by SQL, the input is worked through the Mbo
 * layer, and the result is read back by SQL.
 */
package psdi.plust.app.contract.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

/** An associated contract made from a master contract (contract.md C5). */
public class PlusTAssocContInputTest
{
	/**
	 * fail throws an AssertionError, which neither catch block takes, so an execute that succeeds
	 * ends the test; the return null only satisfies the compiler.
	 */
	private static String refused(NonPersistentMboSetRemote input)
	{
		try
		{
			input.execute();
			fail("refused");
			return null;
		}
		catch (MXException e)
		{
			return error(e);
		}
		catch (Exception e)
		{
			return e.toString();
		}
	}

	/** C5: the input needs a number and a type; the new warranty contract copies the master's terms, sites and commodities. */
	@Test
	public void associatedContractFromMaster() throws Exception
	{
		user();
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status, vendor, paymentterms, startdate, extendable)"
				+ " values (-7200050, 'CTMST', 0, 'CTORG', 'MASTER', 'APPR', 'CTV1', 'NET30', timestamp '2024-01-01 00:00:00', 1)",
			"insert into contractauth (contractauthid, contractnum, revisionnum, orgid, authsiteid) values (-7200050, 'CTMST', 0, 'CTORG', 'CT1')",
			"insert into contractcommodity (contractcommodityid, contractnum, revisionnum, orgid, commodity) values (-7200050, 'CTMST', 0, 'CTORG', 'PARTS')");
		MboRemote master = set("CONTRACT", "contractnum = 'CTMST'").getMbo(0);
		NonPersistentMboSetRemote input = (NonPersistentMboSetRemote) master.getMboSet("ASSOCCONTINPUT");
		// The single row from setup is filled step by step, and the same set is executed after
		// each step.
		MboRemote in = input.setup();
		assertEquals("contract/enterContractNum", refused(input));
		in.setValue("contractnum", "CTAS1");
		assertEquals("contract/enterContractType", refused(input));
		in.setValue("contracttype", "WARRANTY");
		in.setValue("description", "Associated");
		input.execute();
		// The SQL checks below read the database, so the master's set is saved first.
		master.getThisMboSet().save();
		assertEquals("WARRANTY|CTMST|0|CTV1|NET30|1|Associated", value("select contracttype || '|' || masternum || '|' || masterrevnum || '|' || vendor || '|' || paymentterms"
			+ " || '|' || extendable || '|' || description from contract where contractnum = 'CTAS1'"));
		assertEquals("CT1", value("select authsiteid from contractauth where contractnum = 'CTAS1'"));
		assertEquals("PARTS", value("select commodity from contractcommodity where contractnum = 'CTAS1'"));
		// The master still has one authorized site, so the associated contract got a copy rather
		// than taking the master's row.
		assertEquals("1", value("select count(*) from contractauth where contractnum = 'CTMST'"));
	}
}
