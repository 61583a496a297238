/* Stand-in for the host's psdi.app.rfq.RFQLine: plain, written from the add-on's callers. */
package psdi.app.rfq;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/** A line of a request for quotation (RFQLINE: RFQNUM, RFQLINENUM, SITEID, RFQLINEID, POLINEID...). */
public class RFQLine extends Mbo implements RFQLineRemote
{
	public RFQLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
