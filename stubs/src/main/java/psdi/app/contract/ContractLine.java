/* Stand-in for the host's psdi.app.contract.ContractLine: plain, written from the add-on's callers. */
package psdi.app.contract;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A line of a contract (CONTRACTLINE). */
public class ContractLine extends Mbo implements ContractLineRemote
{
	/** The values a release purchase order line takes from the contract line it is released from. */
	private static final String[] RELEASE_VALUES = { "itemnum", "itemsetid", "description", "orderunit", "unitcost", "linetype",
		"conditioncode", "commodity", "commoditygroup", "manufacturer", "modelnum", "catalogcode" };

	public ContractLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Fills a release purchase order line from this contract line: the line values both have, and
	 * the contract reference (CONTRACTREFNUM, CONTRACTREFREV, CONTRACTREFLINENUM) where the line has
	 * it. The release input (createRelInput) carries the user's choices and may be null.
	 */
	public MboRemote copyPurchContractLine(MboRemote releasePOLine, MboRemote createRelInput) throws MXException, RemoteException
	{
		Mbo line = (Mbo) releasePOLine;
		long flags = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
		for (int i = 0; i < RELEASE_VALUES.length; i++)
			if (getMboSetInfo().getMboValueInfo(RELEASE_VALUES[i]) != null && line.getMboSetInfo().getMboValueInfo(RELEASE_VALUES[i]) != null
					&& !isNull(RELEASE_VALUES[i]))
				line.setValue(RELEASE_VALUES[i], getString(RELEASE_VALUES[i]), flags);
		String[][] refs = { { "contractrefnum", "contractnum" }, { "contractrefrev", "revisionnum" }, { "contractreflinenum", "contractlinenum" } };
		for (int i = 0; i < refs.length; i++)
			if (line.getMboSetInfo().getMboValueInfo(refs[i][0]) != null)
				line.setValue(refs[i][0], getString(refs[i][1]), flags);
		// the user's choices: the quantity, and the asset and work order the line is for
		String[] chosen = { "orderqty", "assetnum", "refwo" };
		for (int i = 0; createRelInput != null && i < chosen.length; i++)
			if (((Mbo) createRelInput).getMboSetInfo().getMboValueInfo(chosen[i]) != null && line.getMboSetInfo().getMboValueInfo(chosen[i]) != null
					&& !createRelInput.isNull(chosen[i]))
				line.setValue(chosen[i], createRelInput.getString(chosen[i]), flags);
		return releasePOLine;
	}
}
