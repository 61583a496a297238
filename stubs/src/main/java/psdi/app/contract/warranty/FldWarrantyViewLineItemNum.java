/* Stand-in for the host's psdi.app.contract.warranty.FldWarrantyViewLineItemNum: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The item of a warranty line: an ITEM of that number, whose description the line takes. */
public class FldWarrantyViewLineItemNum extends MAXTableDomain
{
	public FldWarrantyViewLineItemNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEM", "itemnum = :" + mbv.getName());
	}

	public void action() throws MXException, RemoteException
	{
		if (getMboValue().isNull())
			return;
		MboRemote item = getMboSet().getMbo(0);
		if (item != null)
			getMboValue().getMbo().setValue("description", item.getString("description"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
