package psdi.plust.app.contract;

import java.sql.Timestamp;
import java.util.Date;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.common.Fixture;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.webclient.system.controller.AppInstance;

/**
 * Rows, sessions and events for the contract area's tests: organization CTORG (item set CTSET), its site CT1
 * and the user CTUSER working there; asset CTA1 under the approved asset warranty CTW1 (line 1: full coverage,
 * labor 50%, material 25%, vendor CTV1). Keys used by these tests start with CT; the unique ids of rows they insert are -72xxxxx (the
 * server gives new rows the largest id plus one, so negative ids never meet them).
 */
public final class ContractFixture extends Fixture
{
	private static boolean ready;

	private ContractFixture()
	{
	}

	/** The user CTUSER (default site CT1), with the common rows made on first use. */
	public static synchronized UserInfo user() throws Exception
	{
		if (!ready)
		{
			ready = true;
			sql("insert into organization (organizationid, orgid, itemsetid, companysetid) values (-7200001, 'CTORG', 'CTSET', 'CTCOM')",
				"insert into site (siteid, orgid) values ('CT1', 'CTORG')",
				"insert into maxuser (userid, personid, defsite) values ('CTUSER', 'CTUSER', 'CT1')",
				"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved, plustalias) values (-7200001, -7200001, 'CTA1', 'CT1', 'CTORG', 0, 'CTA1')",
				"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status, vendor, description)"
					+ " values (-7200001, 'CTW1', 0, 'CTORG', 'ASSETWARRANTY', 'APPR', 'CTV0', 'Bus warranty')",
				"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, pctlaborcover, pctmatcover, plustfullcoverage, description)"
					+ " values (-7200001, 'CTW1', 0, 'CTORG', 1, 'ASSETWARRANTY', 'APPR', 50, 25, 1, 'Whole bus')",
				"insert into contractauth (contractauthid, contractnum, revisionnum, orgid, authsiteid, vendor) values (-7200001, 'CTW1', 0, 'CTORG', 'CT1', 'CTV1')",
				"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustfullcoverage)"
					+ " values (-7200001, 'CTW1', 0, 'CTORG', 1, -7200001, 'CTA1', 'CT1', timestamp '2020-01-01 00:00:00', timestamp '2030-01-01 00:00:00', 1)",
				"insert into plustwarrexc (plustwarrexcid, orgid, plustreason) values (-7200001, 'CTORG', 'ACCIDENT')");
		}
		return MXServer.getMXServer().getUserInfo("CTUSER");
	}

	/** A set of the object for CTUSER, reading the rows of the where clause. */
	public static MboSetRemote set(String object, String where) throws Exception
	{
		return set(user(), object, where);
	}

	public static PlusTContractServiceRemote contractService() throws Exception
	{
		return (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
	}

	public static Date date(String d)
	{
		return new Date(Timestamp.valueOf(d).getTime());
	}

	/** The app opened by CTUSER in a new web client session. */
	public static AppInstance open(String appId) throws Exception
	{
		return open(user(), appId);
	}
}
