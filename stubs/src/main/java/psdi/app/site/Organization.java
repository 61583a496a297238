/* Stand-in for the host's psdi.app.site.Organization: plain, written from the add-on's callers. */
package psdi.app.site;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Mbo;
import psdi.util.MXException;

/** An organization (ORGANIZATION). */
public class Organization extends Mbo implements OrganizationRemote
{
	public Organization(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * The work package edit settings of the organization: the set gets a row (ORGID, STATUS) for
	 * each work order status (domain WOSTATUS) it has none for.
	 */
	public void addWpEditSettingRows(MboSetRemote setEdit) throws MXException, RemoteException
	{
		MboSetRemote statuses = getMboSet("$wostatuses", "SYNONYMDOMAIN", "domainid = 'WOSTATUS'");
		MboRemote status;
		for (int i = 0; (status = statuses.getMbo(i)) != null; i++)
		{
			String value = status.getString("value");
			boolean found = false;
			MboRemote row;
			for (int j = 0; !found && (row = setEdit.getMbo(j)) != null; j++)
				found = value.equals(row.getString("status"));
			if (found)
				continue;
			row = setEdit.addAtEnd(NOACCESSCHECK);
			row.setValue("orgid", getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			row.setValue("status", value, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}
}
