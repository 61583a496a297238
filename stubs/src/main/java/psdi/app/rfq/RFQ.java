/* Stand-in for the host's psdi.app.rfq.RFQ: plain, written from the add-on's callers. */
package psdi.app.rfq;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

/** A request for quotation (RFQ: RFQNUM, SITEID, STATUS of RFQSTATUS); its lines are RFQLINE rows. */
public class RFQ extends StatefulMbo implements RFQRemote
{
	public RFQ(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "RFQSTATUS";
	}

	/**
	 * Adds a line (relationship RFQLINE) asking quotes for a PR line: the next line number, the PR
	 * line's item, quantity, storeroom and charges, and the PR line it comes from; the PR line
	 * points to the new line by RFQLINEID.
	 */
	public void createRFQLineFromPR(MboRemote fromPR, MboRemote fromPRLine) throws MXException, RemoteException
	{
		MboSetRemote lines = getMboSet("RFQLINE");
		int next = (int) lines.max("rfqlinenum") + 1;
		MboRemote l = lines.add(NOACCESSCHECK);
		l.setValue("rfqnum", getString("rfqnum"), 11L);
		l.setValue("siteid", getString("siteid"), 11L);
		l.setValue("orgid", getString("orgid"), 11L);
		l.setValue("rfqlinenum", next, 11L);
		String[] attrs = { "itemnum", "itemsetid", "description", "linetype", "orderqty", "orderunit", "unitcost", "linecost",
			"storeloc", "wonum", "assetnum", "location", "gldebitacct" };
		for (int i = 0; i < attrs.length; i++)
			l.setValue(attrs[i], fromPRLine.getString(attrs[i]), 11L);
		l.setValue("prnum", fromPR.getString("prnum"), 11L);
		l.setValue("prlinenum", fromPRLine.getString("prlinenum"), 11L);
		fromPRLine.setValue("rfqlineid", l.getUniqueIDValue(), 11L);
	}
}
