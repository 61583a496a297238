/* Stand-in for the host's psdi.app.contract.warranty.WarrantyView: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

/** A warranty or service contract (WARRANTYVIEW, on CONTRACT); its status is a CONTRACTSTATUS value. */
public class WarrantyView extends StatefulMbo implements WarrantyViewRemote
{
	public WarrantyView(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "CONTRACTSTATUS";
	}

	/** A new contract belongs to the insert organization, revision 0. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		if (isNull("orgid"))
			setValue("orgid", getInsertOrganization(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (isNull("revisionnum"))
			setValue("revisionnum", 0, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
