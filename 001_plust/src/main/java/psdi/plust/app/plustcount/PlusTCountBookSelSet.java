/*
 * Holds the selection lines of a count book and decides which of them may be edited or added.
 * setFieldsPermission translates a selection type and sets read-only flags on a record object
 * obtained from getMboInstance. canAdd first runs the base checks, then reads the owning record's
 * status and selection type, then walks the lines already in the set before it allows another one.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTCountBookSelSet extends MboSet implements PlusTCountBookSelSetRemote{
    public PlusTCountBookSelSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);

    }
    /**
     * The framework calls this to create each record of the set, so every line is a
     * PlusTCountBookSel.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTCountBookSel(ms);
    }
    /*Restricts editing of line items depending on the selection type value passed in*/
    public void setFieldsPermission(String type) throws MXException, RemoteException
    {
        PlusTCountBookSel mbo = (PlusTCountBookSel)getMboInstance(this);
        
        // The PLUSTCB_SELTYP value list maps the given value to its internal form, so the
        // comparisons below use internal codes only.
        String internalTypeValue = getTranslator().toInternalString("PLUSTCB_SELTYP", type );
        
        //based on the selection type, only certain fields should be able to be changed
        if ("ITEM".equals(internalTypeValue))
        {
            // Each known type leaves exactly its matching field writable; for ITEM that is
            // selectionitm.
            mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionicg", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionitm", MboConstants.READONLY, false);            
        }
        else if ("ICG".equals(internalTypeValue))
        {
            mbo.setFieldFlag("selectionitm", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionicg", MboConstants.READONLY, false);
        }
        else if ("ROTATING".equals(internalTypeValue))
        {
            mbo.setFieldFlag("selectionitm", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionicg", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, false);
        }
        else
        //for any other values set field to not changable
        {
            mbo.setFieldFlag("selectionitm", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionicg", MboConstants.READONLY, true);
            mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
        }
    }
    public void canAdd() throws MXException
    {
    	// Base checks run first, and any failure there ends the call before the owner is read.
    	super.canAdd();
    	try {
			MboRemote ownerMbo = getOwner();
			boolean canAdd = true;
			// The status is mapped through PLUSTCB_STATUS, and any of CAN, COMP or INPRG refuses
			// the add.
			String ownerStatus = getTranslator().toInternalString("PLUSTCB_STATUS", ownerMbo.getString("STATUS"));
			if ("CAN".equals(ownerStatus))
			{
			    canAdd = false;
			}
			else if ("COMP".equals(ownerStatus))
			{
			   	canAdd = false;
			}
			else if ("INPRG".equals(ownerStatus))
			{
			   	canAdd = false;
			}
			if (!canAdd)
			{
			    throw new MXApplicationException("plustcb", "selChngNotAllowed");
			}
			// A null or empty selection type on the owner refuses the add before any line is
			// looked at.
			if(ownerMbo.getString("SELECTIONTYPE")==null || ownerMbo.getString("SELECTIONTYPE").length()==0)
			{
				throw new MXApplicationException("plustcb", "selCrAddNotAlwdNullSelType");
			}
			else
			{
				MboRemote mboRemote = null;
				int counter = 0;
				String selCriteria="";
				// Walks the lines by index until getMbo returns null and skips those marked for
				// deletion. The type check runs only when a kept line exists, so under ALL,
				// CNTFREQ or ROTATING a first line is allowed but a second is refused.
				while ((mboRemote = getMbo(counter)) != null)
				{
					if(!mboRemote.toBeDeleted()){
						selCriteria = getTranslator().toInternalString("PLUSTCB_SELTYP", ownerMbo.getString("SELECTIONTYPE"));
						if(selCriteria==null || "ALL".equals(selCriteria) || "CNTFREQ".equals(selCriteria) || "ROTATING".equals(selCriteria))
						{
							throw new MXApplicationException("plustcb", "selCrAddNotAllowed");
						}
					}
					counter++;
				}
			}
		}
    	catch (RemoteException t)
		{
			// A RemoteException is printed and not rethrown, so canAdd returns normally.
			t.printStackTrace();
		}
    }
}
