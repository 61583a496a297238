/*
 * Records one row of a claim's status history: each new row copies the owning claim's key, status,
 * organization, site and status date and stamps the current user, while init marks every row
 * read-only.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWarrClaimStatus extends Mbo implements PlusTWarrClaimStatusRemote
{
	public PlusTWarrClaimStatus(MboSet mboset)
		throws RemoteException
	{
		super(mboset);
	}

	public void add()
		throws MXException, RemoteException
	{
		super.add();
		// Values are copied from the owner at add time, so the claim's status and statusdate must
		// already hold the new values when this row is added.
		MboRemote managerMbo = getOwner();
		setValue("claimid", managerMbo.getString("claimid"), 3L);
		setValue("status", managerMbo.getString("status"), 3L);
		setValue("orgid", managerMbo.getString("orgid"), 3L);
		setValue("siteid", managerMbo.getString("siteid"), 3L);
		setValue("statusdate", managerMbo.getDate("statusdate"), 3L);
		setValue("changedby", getUserName(), 3L);
	}

	public void init()
		throws MXException
	{
		// The READONLY flag is set before super.init, so it applies to every history row, whether new or
		// loaded.
		setFlag(MboConstants.READONLY, true);
		super.init();
	}
}
