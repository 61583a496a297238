/* Stand-in for the host's psdi.app.contract.warranty.FldContLineAssetDuration: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/** The warranty duration of a contract line asset: its WARRANTYENDDATE follows from it. */
public class FldContLineAssetDuration extends MboValueAdapter
{
	public FldContLineAssetDuration(MboValue mbv)
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		ContLineAsset cla = (ContLineAsset) getMboValue().getMbo();
		Date end = cla.calculateEndDate();
		if (end == null)
			cla.setValueNull("warrantyenddate", NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		else
			cla.setValue("warrantyenddate", end, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
