/*
 * Exercises campaign work orders. Asset rows on a campaign generate child work orders that copy
 * the campaign's description and point back to it, while a storeroom location row generates
 * nothing. addWOStatus summarises the campaign's work orders by status, with counts and
 * percentages. Further tests check that a child number known only at another site gets no parent,
 * and that review rows marked send-to, including a department's default person, become recipient
 * e-mail addresses.
 */
package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;

/** Campaign work orders: their asset list, the work generated from it and the status summary. */
public class PlusTWOCampaignTest
{
	/** J11: an asset row of the campaign becomes a child work order; the summary counts the campaign's work orders by status. */
	@Test
	public void assetListGeneratesWorkAndStatusSummary() throws Exception
	{
		WOFixture.server();
		WOFixture.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status, description) values (9110, 9110, 'WA11', 'WOS', 'WOO', 'OPERATING', 'W11 bus')",
			"insert into worktype (worktypeid, worktype, wtypedesc, orgid) values (9110, 'CMP', 'Campaign', 'WOO')",
			"insert into locations (locationsid, location, siteid, orgid, type) values (9110, 'WS11', 'WOS', 'WOO', 'STOREROOM')");
		// The campaign work type variable is set to CMP, the work type given to the campaign
		// below.
		WOFixture.maxvar("PLUSTWORKTYPECMP", "CMP");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		PlusTWORemote campaign = (PlusTWORemote) wos.add();
		campaign.setValue("description", "W11 campaign");
		campaign.setValue("worktype", "CMP");
		MboSetRemote rows = campaign.getMboSet("PLUSTPLUSTWOASSET");
		MboRemote row = rows.add();
		row.setValue("assetnum", "WA11");
		// The asset row is saved with the campaign before generation runs.
		wos.save();
		String wonum = campaign.getString("wonum");

		// The storeroom row is added after that save and goes to plusTGenerateWork in the same set
		// as the asset row.
		MboRemote store = rows.add();
		store.setValue("location", "WS11");
		// Generation runs over the whole row set. A row that gets work holds its new child's
		// number in childwonum.
		campaign.plusTGenerateWork(rows);
		// no work is generated for a storeroom
		assertTrue(store.isNull("childwonum"));
		String child = row.getString("childwonum");
		assertEquals(wonum, WOFixture.value("select parent from workorder where wonum = '" + child + "'"));
		assertEquals("WA11", WOFixture.value("select assetnum from workorder where wonum = '" + child + "'"));
		assertEquals("W11 campaign", WOFixture.value("select description from workorder where wonum = '" + child + "'"));
		// The child's campaign number and app reference, joined by a space, must read as the
		// campaign wonum followed by Campaign.
		assertEquals(wonum + " Campaign", WOFixture.value("select plustcmpnum || ' ' || plustappref from workorder where wonum = '" + child + "'"));
		wos.save();
		// After the second save the generated number is also stored on the asset row in the
		// database.
		assertEquals(child, WOFixture.value("select childwonum from plustwoasset where wonum = '" + wonum + "'"));

		// four work orders of the campaign (the generated one and three more), two of them approved
		MboSetRemote members = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		// Three more work orders are tied to the campaign through plustcmpnum. Those for i 0 and 1
		// are approved, and the one for i 2 keeps its starting status.
		for (int i = 0; i < 3; i++)
		{
			MboRemote m = members.add();
			// The campaign number is written with NOACCESSCHECK, skipping the access check on that
			// field.
			m.setValue("plustcmpnum", wonum, MboConstants.NOACCESSCHECK);
			if (i < 2)
				((StatefulMboRemote) m).changeStatus("APPR", null, null);
		}
		members.save();
		campaign.addWOStatus();
		MboSetRemote summary = campaign.getMboSet("PLUSTPLUSTWOSTATUS");
		// Four work orders in two statuses give two summary rows, each holding two of the four, so
		// each row shows 2 and 50.00%.
		assertEquals(2, summary.count());
		for (int i = 0; i < 2; i++)
		{
			assertEquals("2", summary.getMbo(i).getString("wonumber"));
			assertEquals("50.00%", summary.getMbo(i).getString("percent"));
		}
	}

	/** J11 rules: a child work order number known only at another site links nothing there. */
	@Test
	public void childWonumOfAnotherSite() throws Exception
	{
		WOFixture.server();
		// W16 exists only at site WOS2, while the asset row names WA16 at WOS.
		WOFixture.sql("insert into site (siteid, orgid) values ('WOS2', 'WOO')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask) values (9160, 'W16', 'WOS2', 'WOO', 'WAPPR', 0)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (9160, 9160, 'WA16', 'WOS', 'WOO', 'OPERATING')");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote row = wos.add().getMboSet("PLUSTPLUSTWOASSET").add();
		row.setValue("assetnum", "WA16");
		row.setValue("childwonum", "W16");
		wos.save();
		// W16 must still have no parent after the save.
		assertEquals("none", WOFixture.value("select parent from workorder where wonum = 'W16' and parent is not null"));
	}

	/** J23: the reviewers to send to, a department's default member among them, give the recipients' e-mail addresses. */
	@Test
	public void reviewRecipients() throws Exception
	{
		WOFixture.server();
		// WP23 is the default member of group WG23, and WP24 belongs to no group and is entered
		// directly.
		WOFixture.sql("insert into person (personid, displayname) values ('WP23', 'W23 lead')",
			"insert into person (personid, displayname) values ('WP24', 'W24 clerk')",
			"insert into persongroup (persongroupid, persongroup) values (9230, 'WG23')",
			"insert into persongroupteam (persongroupteamid, persongroup, respparty, resppartygroup, groupdefault) values (9230, 'WG23', 'WP23', 'WP23', 1)",
			"insert into email (emailid, personid, emailaddress) values (9230, 'WP23', 'lead@w23')",
			"insert into email (emailid, personid, emailaddress) values (9231, 'WP24', 'clerk@w24')");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		PlusTWORemote wo = (PlusTWORemote) wos.add();
		MboSetRemote reviews = wo.getMboSet("PLUSTPERSONGROUP");
		MboRemote dept = reviews.add();
		dept.setValue("respdept", "WG23");
		// Setting the department fills the responsible person with the group's default member.
		assertEquals("WP23", dept.getString("respperson"));
		dept.setValue("sendto", true);
		MboRemote clerk = reviews.add();
		clerk.setValue("respperson", "WP24");
		clerk.setValue("sendto", true);
		// A third row names WP24 again but is not marked send-to.
		reviews.add().setValue("respperson", "WP24");
		wos.save();
		// After saving, the review row's cmpid holds the work order's number.
		assertEquals(wo.getString("wonum"), dept.getString("cmpid"));

		wo.addRecipients((PlusTCPReviewSetRemote) reviews);
		// Recipients come back as one string separated by comma and space. Splitting and sorting
		// makes the check independent of order, and the two-entry result shows the unmarked third
		// row adds no address.
		String[] to = wo.getRecipients().split(", ");
		java.util.Arrays.sort(to);
		assertEquals("[clerk@w24, lead@w23]", java.util.Arrays.toString(to));
	}
}
