/*
 * Work order qualification record that asks the top-level work order to queue a complete
 * qualification evaluation whenever the record is added or deleted. A new record under a
 * PLUSTWOQUALREQ owner first copies that requirement's wonum, qualificationid and
 * plustwoqualreqid.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXException;

	public class PlusTWOQual extends Mbo
	    implements MboRemote
	{

	    public PlusTWOQual(MboSet mboset)
	        throws RemoteException
	    {
	        super(mboset);
	    }
	    
	    public void add()
	    	throws MXException, RemoteException
	    {
	    	super.add();
	    	MboRemote owner = getOwner();
	    	if (owner!=null && owner.isBasedOn("PLUSTWOQUALREQ")) {
	    		setValue("wonum", owner.getString("wonum"), 3L);
	    		setValue("qualificationid", owner.getString("qualificationid"), 3L);
	    		setValue("plustwoqualreqid", owner.getLong("plustwoqualreqid"), 3L);
	    	}
	    	queueForCompleteQualEvaluation();
	    }
	    
	    /**
	     * Queuing happens only when the direct owner is based on WORKORDER. That owner's own owner
	     * must implement PlusTWORemote, or the cast throws.
	     */
	    public void queueForCompleteQualEvaluation()
	    	throws RemoteException, MXException
	    {
	    	MboRemote owner = getOwner();
	    	if (owner!=null && owner.isBasedOn("WORKORDER")) {
	    		PlusTWORemote wo = (PlusTWORemote)owner.getOwner();
	    		wo.queueCompleteQualEvaluation(owner);
	    	}
	    }
	  
		public void delete(long accessModifier) throws MXException, RemoteException {
			super.delete(accessModifier);
			// Queued only after super.delete returns, so a delete that throws queues nothing.
			queueForCompleteQualEvaluation();
		}

	} //class
