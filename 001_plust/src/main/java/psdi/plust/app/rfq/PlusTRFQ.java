/*
 * Copies six extra fields from a requisition line onto the RFQ line made from it, and decides
 * whether a possible-warranty message should be shown on save or on status change. Both decisions
 * share one memory held by the owning PlusTRFQSet, so once either returns true for an RFQ, both
 * return false for it until another RFQ is recorded.
 */
package psdi.plust.app.rfq;

import java.rmi.RemoteException;

import psdi.app.rfq.RFQ;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusTRFQ extends RFQ implements PlusTRFQRemote {

	public PlusTRFQ(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void createRFQLineFromPR(MboRemote fromPR, MboRemote fromPRLine) throws MXException, RemoteException {
		super.createRFQLineFromPR(fromPR, fromPRLine);

		MboSetRemote RFQLineSet = getMboSet("RFQLINE");
		// The new line is found by the rfqlineid read from the requisition line after the standard
		// copy; if RFQLINE holds no such line, no field is copied.
		MboRemote RFQLine = RFQLineSet.getMboForUniqueId(fromPRLine.getLong("rfqlineid"));
		if (RFQLine != null) {
			RFQLine.setValue("plustcomp", fromPRLine.getString("plustcomp"), 11L);
			RFQLine.setValue("plustpos", fromPRLine.getString("plustpos"), 11L);
			RFQLine.setValue("plustreason", fromPRLine.getString("plustreason"), MboConstants.NOACCESSCHECK);
			RFQLine.setValue("plustaccomp", fromPRLine.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
			RFQLine.setValue("plustfailure", fromPRLine.getString("plustfailure"), MboConstants.NOACCESSCHECK);
			RFQLine.setValue("plusthaswarranty", fromPRLine.getString("plusthaswarranty"), 11L);
		}

	}

	public boolean showWarrantyMessageOnSave() throws RemoteException, MXException {
		return showWarrantyMessage("PLUSTWARRPOSAVE");
	}

	public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException {
		return showWarrantyMessage("PLUSTWARRPOSTATUS");
	}

	private boolean showWarrantyMessage(String maxvar) throws RemoteException, MXException {
		PlusTRFQSetRemote responsibleSet = (PlusTRFQSetRemote) this.getThisMboSet();
		// Example: after the RFQ with unique id 42 returned true, the set holds 42, so later calls
		// for 42 stop here.
		if (responsibleSet.didShowWarrantyMessage(getUniqueIDValue())) {
			return false;
		}
		if (checkForWarrantyOnMboSet("RFQLINE")) {
			MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");

			if (maxVarServ.getBoolean(maxvar, this.getOrgSiteForMaxvar(maxvar))) {
				// The RFQ is recorded only when the message will be shown; a disabled maxvar
				// leaves the set unchanged.
				responsibleSet.setLastWarrantySituationMbo(this.getUniqueIDValue());
				return true;
			}
		}
		return false;
	}

	private boolean checkForWarrantyOnMboSet(String mboSetName) throws RemoteException, MXException {

		MboSetRemote setToCheck = getMboSet(mboSetName);
		for (MboRemote row = setToCheck.moveFirst(); row != null; row = setToCheck.moveNext()) {
			if (row.toBeDeleted()) {
				continue;
			}
			if (row.isNull("plusthaswarranty")) {
				continue;
			}

			if (checksPossibleWarranty(row)) {
				return true;
			}
		}
		return false;
	}

	private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, MXException {

		// The displayed value is mapped through the PLUSTYORN value list to its internal value,
		// and only Y counts; an untranslatable value counts as no warranty.
		String s = getTranslator().toInternalString("PLUSTYORN", mbo.getString("plusthaswarranty"));
		if (s == null) {
			return false;
		}
		return s.equals("Y");
	}

}
