/*
 * Set behind the completion dialog, whose execute applies the current row to the owning work
 * order. It validates the row and checks assignment date conflicts, then sets the order's
 * actfinish from a checkpoint. It completes the first operator assignment, moves the order to COMP
 * with the memo and creates labor transactions. Any MXException in those steps is rolled back and
 * reported as a warning.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plust.app.plustvs.PlusTDispAssignRemote;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTCompDispSet extends NonPersistentMboSet
		implements NonPersistentMboSetRemote
{
	public PlusTCompDispSet(MboServerInterface ms) 
			throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms)
			throws MXException, RemoteException
	{
		return new PlusTCompDisp(ms);
	}

	 public void execute() throws MXException, RemoteException 
	 {
		MboRemote mbo = getMbo();		
		PlusTVSRemote ownerWO = (PlusTVSRemote) getOwner();
	    if (mbo == null || ownerWO == null)
	    	return;
	    // Validation and the interval-conflict check run before the checkpoint and outside the
	    // try. Their exceptions therefore reach the caller instead of becoming a warning.
	    mbo.validate();
	    ownerWO.checkDispAssignDateIntervalConflicts(mbo);
		ownerWO.startCheckpoint();
	    try
	    {
		    ownerWO.setValue("actfinish",mbo.getDate("actfinish"),3L);
		    MboSetRemote dispAssigns = ownerWO.getMboSet("PLUSTDISPASSIGN");
			PlusTDispAssignRemote operator = null;
	        operator = (PlusTDispAssignRemote)dispAssigns.moveFirst();
			// Stops at the first assignment flagged operator. When none is flagged, operator stays
			// null: the owner's actfinish is still set, but no assignment, status change or labor
			// transaction is made.
			while (operator != null) {
				if (operator.getBoolean("operator"))
					break;
				operator = (PlusTDispAssignRemote)dispAssigns.moveNext();
			}			        
			if (operator != null)
			{
				// Status takes the external synonym of the internal COMPLETE value of the ASSTAT
				// domain, resolved against the owning work order.
				operator.setValue("status",getTranslator().toExternalDefaultValue("ASSTAT","COMPLETE",ownerWO),11L);
				operator.setValue("finishdate",mbo.getDate("actfinish"),3L);
		
				// need to create WO status change here if required
				ownerWO.changeMaxStatus("COMP",MXServer.getMXServer().getDate(),mbo.getString("memo"),MboConstants.NOACCESSCHECK);
				
				operator.createLabTrans();
			}
	    }
	    catch (MXException e1)
	    {
			// Undoes the owner's changes back to the checkpoint. The dependent sets are reset so
			// they reload instead of keeping rows from the failed attempt, and the error is added
			// as a warning rather than rethrown.
			ownerWO.rollbackToCheckpoint();
			ownerWO.getMboSet("PLUSTDISPASSIGN").reset();
			ownerWO.getMboSet("PLUSTWOQUALFLG").reset();	
			// reset the status
			ownerWO.getMboSet(ownerWO.getStatusListName()).reset();
			ownerWO.getMboSet("ASSET").reset();
			addWarning(e1);
	    }
	}
}
