/* Stand-in for the host's psdi.app.contract.warranty.FldWarrantyViewLinePctLaborCover: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** The share of labor a warranty line covers: a positive percentage. */
public class FldWarrantyViewLinePctLaborCover extends MboValueAdapter
{
	public FldWarrantyViewLinePctLaborCover(MboValue mbv)
	{
		super(mbv);
	}

	public void validate() throws MXException, RemoteException
	{
		if (!getMboValue().isNull() && getMboValue().getDouble() <= 0)
			throw new MXApplicationException("system", "mustbepositive", new Object[] { getMboValue().getColumnTitle() });
	}
}
