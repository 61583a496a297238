/*
 * Adds the warranty flag to the copy of a quotation line onto a purchase order: after the standard
 * copy, the RFQ line's plusthaswarranty value is written onto the PO line that the RFQ line's
 * polineid names.
 */
package psdi.plust.app.rfq;

import java.rmi.RemoteException;

import psdi.app.rfq.QuotationLine;
import psdi.app.rfq.QuotationLineRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * @see QuotationLine
 */
public class PlusTQuotationLine extends QuotationLine implements QuotationLineRemote {
	/**
	 * Constructor
	 * 
	 * @throws RemoteException
	 */
	public PlusTQuotationLine(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void copyThisQuotationLineToPOLine(MboRemote po, MboRemote rfqLineRemote, MboRemote prLineRemote)
			throws MXException, RemoteException {
		super.copyThisQuotationLineToPOLine(po, rfqLineRemote, prLineRemote);
		MboSetRemote POLineSet = po.getMboSet("POLINE");
		MboRemote POLine = POLineSet.getMboForUniqueId(rfqLineRemote.getLong("polineid"));
		// If POLINE holds no row with that polineid, the flag is not copied and no error is
		// raised.
		if (POLine != null) {
			POLine.setValue("plusthaswarranty", rfqLineRemote.getString("plusthaswarranty"), 11L);
		}
	}

}
