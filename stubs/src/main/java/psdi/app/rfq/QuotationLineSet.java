/* Stand-in for the host's psdi.app.rfq.QuotationLineSet: plain, written from the add-on's callers. */
package psdi.app.rfq;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class QuotationLineSet extends MboSet implements QuotationLineSetRemote
{
	public QuotationLineSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new QuotationLine(ms);
	}
}
