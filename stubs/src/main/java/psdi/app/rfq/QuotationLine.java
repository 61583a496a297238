/* Stand-in for the host's psdi.app.rfq.QuotationLine: plain, written from the add-on's callers. */
package psdi.app.rfq;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** A vendor's quote for an RFQ line (QUOTATIONLINE: RFQNUM, RFQLINENUM, VENDOR, ORDERQTY, UNITCOST...). */
public class QuotationLine extends Mbo implements QuotationLineRemote
{
	public QuotationLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Orders this quote: a new line of the PO (relationship POLINE) with the next line number, the
	 * RFQ line's item, storeroom and charges and this quote's quantity and costs; the RFQ line
	 * points to it by POLINEID.
	 */
	public void copyThisQuotationLineToPOLine(MboRemote po, MboRemote rfqLineRemote, MboRemote prLineRemote) throws MXException, RemoteException
	{
		MboSetRemote lines = po.getMboSet("POLINE");
		int next = (int) lines.max("polinenum") + 1;
		MboRemote l = lines.add(NOACCESSCHECK);
		l.setValue("ponum", po.getString("ponum"), 11L);
		l.setValue("siteid", po.getString("siteid"), 11L);
		l.setValue("orgid", po.getString("orgid"), 11L);
		l.setValue("polinenum", next, 11L);
		String[] fromRFQ = { "itemnum", "itemsetid", "description", "linetype", "storeloc", "wonum", "assetnum", "location",
			"gldebitacct", "prnum", "prlinenum" };
		for (int i = 0; i < fromRFQ.length; i++)
			l.setValue(fromRFQ[i], rfqLineRemote.getString(fromRFQ[i]), 11L);
		String[] fromQuote = { "orderqty", "orderunit", "unitcost", "linecost" };
		for (int i = 0; i < fromQuote.length; i++)
			l.setValue(fromQuote[i], getString(fromQuote[i]), 11L);
		rfqLineRemote.setValue("polineid", l.getUniqueIDValue(), 11L);
	}
}
