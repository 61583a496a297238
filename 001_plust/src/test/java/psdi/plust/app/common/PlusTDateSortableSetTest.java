package psdi.plust.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.Test;

import psdi.mbo.MboSetRemote;

/** The in-memory date sort of the add-on's sortable sets (here the log problems, PLUSTLOGPROB): job J15 of the supply area. */
public class PlusTDateSortableSetTest
{
	/** J15: sorting by a date puts rows without a date first, then the dates in order. */
	@Test
	public void sortsByDateNullsFirst() throws Exception
	{
		server();
		sql("insert into plustlogprob (plustlogprobid, logprobid, logid, siteid, orgid, statusdate) values (900901, 'SUPLP1', 'SUPLOG', 'SUPS', 'SUPO', timestamp '2020-02-02 00:00:00')",
			"insert into plustlogprob (plustlogprobid, logprobid, logid, siteid, orgid, statusdate) values (900902, 'SUPLP2', 'SUPLOG', 'SUPS', 'SUPO', null)",
			"insert into plustlogprob (plustlogprobid, logprobid, logid, siteid, orgid, statusdate) values (900903, 'SUPLP3', 'SUPLOG', 'SUPS', 'SUPO', timestamp '2020-01-01 00:00:00')");
		MboSetRemote probs = set("PLUSTLOGPROB", "logid = 'SUPLOG'");
		probs.setOrderBy("plustlogprobid");
		probs.reset();
		((PlusTDateSortableSetRemote) probs).sort("statusdate");
		assertTrue(probs.getMbo(0).isNull("statusdate"));
		assertEquals("SUPLP3", probs.getMbo(1).getString("logprobid"));
		assertEquals("SUPLP1", probs.getMbo(2).getString("logprobid"));
	}
}
