/*
 * Extends the purchase order so that lines built from requisition lines carry the plust fields,
 * and decides whether to show a warranty prompt on save or on status change. The prompt check
 * first asks the owning PlusTPOSet whether this PO was already reported. It then scans the POLINE
 * set for a live line flagged as having a warranty, and reads a system variable for the PO's
 * org/site. On a yes it records this PO's ID in the set, which is the only state shared between
 * calls.
 */
package psdi.plust.app.po;

import java.rmi.RemoteException;

import psdi.app.po.PO;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusTPO extends PO implements PlusTPORemote {

    public PlusTPO(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    public MboRemote createPOLineFromPR(MboRemote fromPR, MboRemote fromPRLine, MboSetRemote poLines) throws MXException, RemoteException
    {
    	 // The base call must run first, because it creates and returns the line that the six
    	 // copies below write into.
    	 MboRemote toPOLine = super.createPOLineFromPR(fromPR, fromPRLine, poLines);
    	 toPOLine.setValue("plustcomp", fromPRLine.getString("plustcomp"), 11L);
    	 toPOLine.setValue("plustpos", fromPRLine.getString("plustpos"), 11L);
    	 toPOLine.setValue("plustaccomp", fromPRLine.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
    	 toPOLine.setValue("plustfailure", fromPRLine.getString("plustfailure"), MboConstants.NOACCESSCHECK);
    	 toPOLine.setValue("plustreason", fromPRLine.getString("plustreason"), MboConstants.NOACCESSCHECK);
    	 toPOLine.setValue("plusthaswarranty", fromPRLine.getString("plusthaswarranty"), 11L);
    	 return toPOLine;

    }
    
    public boolean showWarrantyMessageOnSave() throws RemoteException, MXException {
    	return showWarrantyMessage("PLUSTWARRPOSAVE");
    }
    
    public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException {
    	return showWarrantyMessage("PLUSTWARRPOSTATUS");
    }

    /**
     * Returns true at most once in a row for the same PO. For example, with the set holding -1, PO
     * 42 with a "Y" line and the variable on returns true and stores 42. A second call from either
     * wrapper then returns false until another PO's ID replaces 42. The owning set must implement
     * PlusTPOSetRemote, or the cast throws ClassCastException.
     */
    private boolean showWarrantyMessage(String maxvar) throws RemoteException, MXException {
    	PlusTPOSetRemote responsibleSet = (PlusTPOSetRemote)getThisMboSet();				
    	if (!responsibleSet.didShowWarrantyMessage(getUniqueIDValue()))
		{
			if (checkForWarrantyOnMboSet("POLINE"))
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
    
	/**
	 * Walks the set from its first row, moving its current position, and stops at the first row
	 * that is not marked for deletion, has plusthaswarranty set and passes checksPossibleWarranty.
	 * An empty set gives false.
	 */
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
	    // Maps the stored value to its internal PLUSTYORN form, so only an internal value of
	    // exactly "Y" counts, and a value with no mapping gives null and therefore false.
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
