/* Stand-in for the host's psdi.app.contract.warranty.ContLineAsset: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** An asset covered by a contract line (CONTLINEASSET), for WARRANTYSTARTDATE and DURATION TIMEUNITs. */
public class ContLineAsset extends Mbo implements ContLineAssetRemote
{
	public ContLineAsset(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Under a contract line, the row takes its contract number, revision, organization and line
	 * number; under a warranty asset, its contract and its asset.
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		String[] keys = null;
		if (owner != null && (owner.isBasedOn("WARRANTYVIEWLINE") || owner.isBasedOn("CONTRACTLINE")))
			keys = new String[] { "contractnum", "revisionnum", "orgid", "contractlinenum" };
		else if (owner != null && owner.isBasedOn("WARRANTYASSET"))
			keys = new String[] { "contractnum", "revisionnum", "orgid", "assetid", "assetnum", "siteid" };
		for (int i = 0; keys != null && i < keys.length; i++)
			setValue(keys[i], owner.getString(keys[i]), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/**
	 * WARRANTYSTARTDATE plus DURATION in TIMEUNIT (domain FREQUNIT: YEARS, MONTHS, WEEKS, else
	 * days); null without a start date or a duration.
	 */
	public Date calculateEndDate() throws MXException, RemoteException
	{
		if (isNull("warrantystartdate") || isNull("duration"))
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(getDate("warrantystartdate"));
		String unit = isNull("timeunit") ? null : getTranslator().toInternalString("FREQUNIT", getString("timeunit"), this);
		int field = "YEARS".equals(unit) ? Calendar.YEAR : "MONTHS".equals(unit) ? Calendar.MONTH
			: "WEEKS".equals(unit) ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_MONTH;
		c.add(field, getInt("duration"));
		return c.getTime();
	}
}
