/* Stand-in for the host's psdi.app.rfq.QuotationLineRemote: plain, written from the add-on's callers. */
package psdi.app.rfq;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface QuotationLineRemote extends MboRemote
{
	void copyThisQuotationLineToPOLine(MboRemote po, MboRemote rfqLineRemote, MboRemote prLineRemote) throws MXException, RemoteException;
}
