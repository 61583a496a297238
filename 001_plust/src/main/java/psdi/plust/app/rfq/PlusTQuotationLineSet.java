/*
 * Quotation-line set whose rows are all built as PlusTQuotationLine, so the warranty-flag copy to
 * PO lines applies to every quotation line loaded through it.
 */
package psdi.plust.app.rfq;

import java.rmi.RemoteException;

import psdi.app.rfq.QuotationLineSet;
import psdi.app.rfq.QuotationLineSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTQuotationLineSet extends QuotationLineSet implements QuotationLineSetRemote {

	public PlusTQuotationLineSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTQuotationLine(ms);
	}
}
