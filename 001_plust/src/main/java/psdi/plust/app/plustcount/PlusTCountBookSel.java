/*
 * A selection record of a count book holds the criterion used to choose items: a single item, an
 * ICG value, rotating items or a count frequency date. add() copies the book number and selection
 * type from the owner and unlocks only the field that type uses. init() locks all the criteria
 * once the record is saved, and undelete is refused.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTCountBookSel extends Mbo implements PlusTCountBookSelRemote {

    public PlusTCountBookSel(MboSet ms) throws java.rmi.RemoteException 
    {
        super(ms);
    }

    public void init() throws MXException 
    {
    	super.init();
    	// Once saved, the selection criteria are flagged READONLY on every field, so they cannot be
    	// edited.
    	if(!toBeAdded())
    	{
    		String[] readFields = {"SELECTIONTYPE","SELECTIONITM","SELECTIONICG","SELECTIONROTITM","CNTFREQDATE"};
    		setFieldFlag(readFields, MboConstants.READONLY, true);
    	}
    } 

    public void add() throws MXException, java.rmi.RemoteException {    	
    	// Setup runs only when the owner is a PlusTCountBook; otherwise the new record keeps its
    	// defaults.
    	PlusTCountBookRemote owner = (PlusTCountBookRemote) getOwner();
    	if (owner instanceof PlusTCountBook)
    	{
    		String cbnum = owner.getString("COUNTBOOKNUM");
    		this.setValue("COUNTBOOKNUM",cbnum, 3L);
    		MboRemote mbo =  owner.getMboSet("PLUSTCBSELTYPE").getMbo(0);
    		// The type is read from the owner of the first record in the book's PLUSTCBSELTYPE set
    		// and translated to its internal value. The comparisons below therefore test internal
    		// names.
    		String selType = getTranslator().toInternalString("PLUSTCB_SELTYP", mbo.getOwner().getString("SELECTIONTYPE"),mbo);
    		this.setValue("SELECTIONTYPE", selType, 3L);
    		// Each branch leaves exactly one criteria field editable. ITEM, ICG and CNTFREQ also
    		// make that field required, while ROTATING leaves selectionrotitm optional.
    		if (selType.equalsIgnoreCase("ITEM"))
    		{
    			setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
    			setFieldFlag("selectionicg", MboConstants.READONLY, true);
    			setFieldFlag("CNTFREQDATE", MboConstants.READONLY, true);
    			setFieldFlag("selectionitm", MboConstants.READONLY, false);
    			setFieldFlag("selectionitm", MboConstants.REQUIRED, true);
    		}
    		else if (selType.equalsIgnoreCase("ICG"))
    		{
    			setFieldFlag("selectionitm", MboConstants.READONLY, true);
    			setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
    			setFieldFlag("CNTFREQDATE", MboConstants.READONLY, true);
    			setFieldFlag("selectionicg", MboConstants.READONLY, false);
    			setFieldFlag("selectionicg", MboConstants.REQUIRED, true);
    		}
    		else if (selType.equalsIgnoreCase("ROTATING"))
    		{
    			setFieldFlag("selectionitm", MboConstants.READONLY, true);
    			setFieldFlag("selectionicg", MboConstants.READONLY, true);
    			setFieldFlag("CNTFREQDATE", MboConstants.READONLY, true);
    			setFieldFlag("selectionrotitm", MboConstants.READONLY, false);
    		}
    		else if (selType.equalsIgnoreCase("CNTFREQ"))
    		{
    			setFieldFlag("selectionitm", MboConstants.READONLY, true);
    			setFieldFlag("selectionicg", MboConstants.READONLY, true);
    			setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
    			setFieldFlag("CNTFREQDATE", MboConstants.READONLY, false);
    			setFieldFlag("CNTFREQDATE", MboConstants.REQUIRED, true);
    			// The count frequency date defaults to the server's current date.
    			this.setValue("CNTFREQDATE", MXServer.getMXServer().getDate(),3L);
    		}
    		else
			{
				// An unrecognised type locks all four criteria fields.
				setFieldFlag("selectionitm", MboConstants.READONLY, true);
				setFieldFlag("selectionicg", MboConstants.READONLY, true);
				setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
				setFieldFlag("CNTFREQDATE", MboConstants.READONLY, true);
			}
	}
    	
}
   

    /**
     * A deleted selection can never be restored; the call always fails with the undeleteNotAllowed
     * message.
     */
    public void undelete() throws MXException, java.rmi.RemoteException {
    	throw new MXApplicationException("plustcb","undeleteNotAllowed");
    }
}
