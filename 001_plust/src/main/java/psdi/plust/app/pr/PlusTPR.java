/*
 * Extends the purchase requisition in three ways: it marks lines built from reorder, copies plust
 * codes from a work plan item onto them, and decides whether to show a warranty prompt. The prompt
 * check matches the purchase order's. The owning PlusTPRSet remembers one reported PR ID, the
 * PRLINE set is scanned for a live line whose plusthaswarranty maps to "Y", and the
 * PLUSTWARRPOSAVE or PLUSTWARRPOSTATUS variable is read for this record's org/site.
 */
package psdi.plust.app.pr;

import java.rmi.RemoteException;

import psdi.app.inventory.ReorderRemote;
import psdi.app.pr.PR;
import psdi.app.pr.PRLineRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusTPR extends PR implements PlusTPRRemote {

	/**
	 * Set true by createPRLineFromReorder, and nothing here sets it back to false, so it stays
	 * true for later lines on the same PR object.
	 */
	private boolean isFromReorder = false;

	public PlusTPR(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	 public PRLineRemote createPRLineFromReorder(String description, String storeloc, ReorderRemote reoRemote) throws MXException, RemoteException {
		PRLineRemote prLine = super.createPRLineFromReorder(description, storeloc, reoRemote);
		setIsFromReorder(true);
		// Only reorder rows with a work order number look up a work plan item, but the lookup
		// itself is keyed on the row's wpitemid.
		if (!reoRemote.isNull("wonum")) {
			SqlFormat sqf1 = new SqlFormat(reoRemote, "wpitemid=:1");
			sqf1.setObject(1, "WPITEM", "WPITEMID", reoRemote.getString("wpitemid"));
			// Set before the lookup, so the line is marked even when no work plan item row is
			// found and its codes stay unchanged.
			prLine.setValue("plustmcodesfromwpitem", true);
			// The $wpitem relationship on this PR is filtered by the bound wpitemid, and only its
			// first row is used.
			MboSetRemote wpitems = getMboSet("$wpitem", "wpitem", sqf1.format());
			MboRemote wpitem;
				if ((wpitem = wpitems.getMbo(0)) != null) {
					prLine.setValue("plustcomp", wpitem.getString("plustcomp"), 11L);
					prLine.setValue("plustpos", wpitem.getString("plustpos"), 11L);
					prLine.setValue("plustreason", wpitem.getString("plustreason"), 11L);
					prLine.setValue("plustfailure", wpitem.getString("plustfailure"), 11L);
					prLine.setValue("plustaccomp", wpitem.getString("plustaccomp"), 11L);
				}
		}
		return prLine;
	}

	public void setIsFromReorder(boolean flag) throws MXException, RemoteException {
		isFromReorder = flag;
	}

	public boolean isFromReorder() throws MXException, RemoteException {
		return isFromReorder;
	}
	
    public boolean showWarrantyMessageOnSave() throws RemoteException, MXException {
    	return showWarrantyMessage("PLUSTWARRPOSAVE");
    }
    
    public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException {
    	return showWarrantyMessage("PLUSTWARRPOSTATUS");
    }
    
    private boolean showWarrantyMessage(String maxvar) throws RemoteException, MXException {
    	PlusTPRSetRemote responsibleSet = (PlusTPRSetRemote)getThisMboSet();				
    	// Same once-in-a-row rule as on the PO: a true result stores this PR's ID, and later calls
    	// for it return false until another PR is recorded.
    	if (!responsibleSet.didShowWarrantyMessage(getUniqueIDValue()))
		{
			if (checkForWarrantyOnMboSet("PRLINE"))
			{
				MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
				if (maxVarServ.getBoolean(maxvar, this.getOrgSiteForMaxvar(maxvar)))
				{
					responsibleSet.setLastWarrantySituationMbo(getUniqueIDValue());
					return true;
				}				
			}
		}
		return false;
    }
	
	private boolean checkForWarrantyOnMboSet(String mboSetName) throws RemoteException, psdi.util.MXException
	{
		MboSetRemote setToCheck = getMboSet(mboSetName);
		MboRemote row = setToCheck.moveFirst();
		while (row != null)
		{
			if (!row.toBeDeleted() && !row.isNull("plusthaswarranty"))
			{
				if (checksPossibleWarranty(row))
				{
					return true;
				}
			}
			row = setToCheck.moveNext();
		}
		return false;
	}
	
	private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, psdi.util.MXException
	{
	    String s = getTranslator().toInternalString("PLUSTYORN", mbo.getString("plusthaswarranty"));
	    if (s == null)
	    {
	        return false;
	    } else
	    {
	        return s.equals("Y");
	    }
	}

}
