/*
 * Tests the add-on's lookup and validation fields as the server attaches them to objects: claim,
 * condition-code and qualification fields, message templates, and the contract fields of coverage
 * rows, item warranties and claims. A one-time setup inserts claims, a PO, an item condition, a
 * qualification, a template and four contracts with their site authorizations. Each test then sets
 * values on rows read through SupplyFixture and checks the lists offered, the values refused and
 * the apps linked.
 */
package psdi.plust.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** The common lookup and validation fields as the server joins them: job J14 of the supply area. */
public class PlusTFldCommonTest
{
	/**
	 * Runs once for the class. The inserts carry fixed ids and keys, so they fail on a database
	 * that already holds them.
	 */
	@BeforeClass
	public static void rows() throws Exception
	{
		server();
		// Contract SUPIWW is not approved and SUPIWX is authorized only for site SUPX. The lists
		// checked below rely on these two to show which contracts are filtered out.
		sql("insert into plustclaim (plustclaimid, claimid, siteid, orgid, status, contracttype, itemnum) values (900801, 'SUPCL8', 'SUPS', 'SUPO', 'WAPPR', 'ITEMWARRANTY', 'SUPI8')",
			"insert into plustclaim (plustclaimid, claimid, siteid, orgid, status, contracttype) values (900802, 'SUPCL8B', 'SUPS', 'SUPO', 'APPR', 'ITEMWARRANTY')",
			"insert into po (poid, ponum, siteid, orgid, status) values (900801, 'SUPPO8C', 'SUPS', 'SUPO', 'WAPPR')",
			"insert into itemcondition (itemconditionid, itemnum, itemsetid, conditioncode) values (900801, 'SUPI8', 'SUPI', 'NEW')",
			"insert into qualification (qualificationuid, qualificationid, orgid) values (900801, 'SUPWELD', 'SUPO')",
			"insert into commtemplate (templateid, sendto, subject) values ('SUPTPL', 'list@example.com', 'Claim')",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (900801, 'SUPAW', 0, 'SUPO', 'ASSETWARRANTY', 'APPR'),"
				+ " (900802, 'SUPIW', 0, 'SUPO', 'ITEMWARRANTY', 'APPR'), (900803, 'SUPIWW', 0, 'SUPO', 'ITEMWARRANTY', 'WAPPR'), (900804, 'SUPIWX', 0, 'SUPO', 'ITEMWARRANTY', 'APPR')",
			"insert into contractauth (contractauthid, contractnum, revisionnum, orgid, authsiteid, authorgid) values (900801, 'SUPAW', 0, 'SUPO', 'SUPS', 'SUPO'),"
				+ " (900802, 'SUPIW', 0, 'SUPO', 'SUPS', 'SUPO'), (900803, 'SUPIWW', 0, 'SUPO', 'SUPS', 'SUPO'),"
				+ " (900804, 'SUPIWX', 0, 'SUPO', 'SUPX', 'SUPO')",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid) values (900801, 'SUPAW', 0, 'SUPO'), (900802, 'SUPIW', 0, 'SUPO')",
			"insert into plustitemwarr (plustitemwarrid, contractnum, siteid, orgid) values (900801, 'SUPIW', 'SUPS', 'SUPO')");
	}

	/** J14: claim, condition code and qualification fields accept only rows of the record's site or organization. */
	@Test
	public void lookupFieldsValidate() throws Exception
	{
		// The WAPPR claim SUPCL8 is accepted as a value yet left out of the lookup, which offers
		// the approved SUPCL8B. SUPNONE matches no claim and is refused with any key.
		MboRemote po = row("PO", "ponum = 'SUPPO8C'");
		po.setValue("plustclaimid", "SUPCL8");
		MboSetRemote claims = po.getList("plustclaimid");
		assertEquals(0, count(claims, "SUPCL8"));
		assertEquals(1, count(claims, "SUPCL8B"));
		refused(po, "plustclaimid", "SUPNONE", null);

		MboRemote claim = row("PLUSTCLAIM", "claimid = 'SUPCL8'");
		claim.setValue("conditioncode", "NEW");
		// The only condition code stored for SUPI8 is NEW, so USED raises invalidConditionCode.
		refused(claim, "conditioncode", "USED", "invalidConditionCode");

		// Builds a blank PLUSTJPQUALREQ row from an empty "1=0" set under the PO. Its orgid is set
		// with flag 11, so the qualification field has an organization to check SUPWELD against.
		MboRemote qual = po.getMboSet("$qual", "PLUSTJPQUALREQ", "1=0").add();
		qual.setValue("orgid", ORG, 11L);
		qual.setValue("qualificationid", "SUPWELD");
		refused(qual, "qualificationid", "SUPNONE", null);
	}

	/** J14: applying a message template keeps the recipients already entered. */
	@Test
	public void templateKeepsRecipients() throws Exception
	{
		// The first log takes the template's sendto because none was typed.
		MboRemote log = row("PO", "ponum = 'SUPPO8C'").createComm();
		log.setValue("templateid", "SUPTPL");
		assertEquals("list@example.com", log.getString("sendto"));
		// On the second log, sendto is typed before the template, so the template keeps it but
		// still fills the subject.
		MboRemote log2 = row("PO", "ponum = 'SUPPO8C'").createComm();
		log2.setValue("sendto", "me@example.com");
		log2.setValue("templateid", "SUPTPL");
		assertEquals("me@example.com", log2.getString("sendto"));
		assertEquals("Claim", log2.getString("subject"));
	}

	/** J14: a coverage row's contract lists and links the warranties of its contract's mode: asset warranties, else item warranties. */
	@Test
	public void coverageContractFollowsItsContract() throws Exception
	{
		// Gets the coverage contract field from a coverage row of the asset warranty SUPAW through
		// the listener helper below.
		PlusTFldViewCoverageContractnum asset = field(row("CONTLINEASSET", "contractnum = 'SUPAW'"), PlusTFldViewCoverageContractnum.class);
		assertEquals("plustawc", String.join(",", asset.getAppLink()));
		assertEquals("SUPAW", contracts(asset.getList()));
		PlusTFldViewCoverageContractnum item = field(row("CONTLINEASSET", "contractnum = 'SUPIW'"), PlusTFldViewCoverageContractnum.class);
		assertEquals("plustiwc", String.join(",", item.getAppLink()));
		// The item mode lists SUPIWX, authorized only for SUPX, but not the unapproved SUPIWW.
		assertEquals("SUPIW,SUPIWX", contracts(item.getList()));
		// A new row with no contract falls to the asset warranty app plustawc.
		PlusTFldViewCoverageContractnum none = field(set("CONTLINEASSET", "1=0").add(), PlusTFldViewCoverageContractnum.class);
		assertEquals("plustawc", String.join(",", none.getAppLink()));
	}

	/** J14: an item warranty's contract lists approved item warranties authorized for its site, and accepts any contract of its organization. */
	@Test
	public void itemWarrantyContract() throws Exception
	{
		// The lookup lists only SUPIW: SUPIWW is unapproved and SUPIWX is not authorized for SUPS.
		MboRemote warr = row("PLUSTITEMWARR", "plustitemwarrid = 900801");
		assertEquals("SUPIW", contracts(warr.getList("contractnum")));
		// The asset warranty SUPAW is still accepted as a value; only a number with no contract at
		// all is refused.
		warr.setValue("contractnum", "SUPAW");
		refused(warr, "contractnum", "SUPNONE", null);
	}

	/**
	 * Returns the first listener on contractnum that is an instance of the given class, or null
	 * when there is none. The cast to Mbo is what gives access to getMboValue.
	 */
	private static <T> T field(MboRemote mbo, Class<T> type) throws Exception
	{
		for (Object l : ((psdi.mbo.Mbo) mbo).getMboValue("contractnum").getMboValueListeners())
			if (type.isInstance(l))
				return type.cast(l);
		return null;
	}

	/** The contract numbers of the list that start with SUP, sorted and joined by commas. */
	private static String contracts(MboSetRemote list) throws Exception
	{
		// The TreeSet sorts the numbers and drops duplicates; the SUP filter keeps other contracts
		// in the database out of the comparison.
		java.util.TreeSet<String> nums = new java.util.TreeSet<String>();
		for (MboRemote m = list.moveFirst(); m != null; m = list.moveNext())
			if (m.getString("contractnum").startsWith("SUP"))
				nums.add(m.getString("contractnum"));
		return String.join(",", nums);
	}

	/**
	 * Fails unless setting attr to value throws an MXException. A null key accepts any error key,
	 * and a non-null key must match.
	 */
	private static void refused(MboRemote mbo, String attr, String value, String key) throws Exception
	{
		try
		{
			mbo.setValue(attr, value);
			fail(attr + " " + value + " accepted");
		}
		catch (MXException e)
		{
			if (key != null)
				assertEquals(key, e.getErrorKey());
		}
	}

	/**
	 * Counts the list rows whose claimid equals the given one, so 0 means the claim is not
	 * offered.
	 */
	private static int count(MboSetRemote list, String claimid) throws Exception
	{
		int n = 0;
		for (MboRemote m = list.moveFirst(); m != null; m = list.moveNext())
			if (claimid.equals(m.getString("claimid")))
				n++;
		return n;
	}

	/** J14: a warranty contract field links to the asset and item warranty apps, or to the one its contract type names. */
	@Test
	public void contractFieldLinksByType() throws Exception
	{
		// A new claim from an empty set. The loop keeps the last matching listener, and if none is
		// found, field stays null and getAppLink throws.
		MboRemote claim = set("PLUSTCLAIM", "1=0").add();
		PlusTFldItemAssetContractNum field = null;
		for (Object l : ((psdi.mbo.Mbo) claim).getMboValue("contractnum").getMboValueListeners())
			if (l instanceof PlusTFldItemAssetContractNum)
				field = (PlusTFldItemAssetContractNum) l;
		// With no contract type, the field links to both warranty apps; each type set afterwards
		// with flag 11 narrows it to one.
		claim.setValueNull("contracttype", 11L);
		assertEquals("plustawc,plustiwc", String.join(",", field.getAppLink()));
		claim.setValue("contracttype", "ASSETWARRANTY", 11L);
		assertEquals("plustawc", String.join(",", field.getAppLink()));
		claim.setValue("contracttype", "ITEMWARRANTY", 11L);
		assertEquals("plustiwc", String.join(",", field.getAppLink()));
	}
}
