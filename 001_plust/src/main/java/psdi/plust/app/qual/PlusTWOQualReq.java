/*
 * Qualification requirement under a work order or assignment. Adding or deleting one queues a
 * qualification re-evaluation through the QUAL service. Deleting one also deletes its child
 * qualification records in four related sets, so none remain pointing at the removed requirement.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXException;

	public class PlusTWOQualReq extends Mbo
	    implements MboRemote
	{

	    public PlusTWOQualReq(MboSet mboset)
	        throws RemoteException
	    {
	        super(mboset);
	    }
	
	    public void add()
	    	throws MXException, RemoteException
	    {
	    	super.add();
	    	MboRemote owner = getOwner();
	    	if (owner!=null) {
	    		// WORKORDER and WMASSIGNMENT owners both supply the wonum that is copied; under
	    		// any other owner wonum is left unset.
	    		if (owner.isBasedOn("WORKORDER") || owner.isBasedOn("WMASSIGNMENT")) {
	    			setValue("wonum", owner.getString("wonum"), 11L);
	    		}
	    	}
	    	// Queuing runs after the wonum is copied, so the service's work order lookups can see
	    	// the new requirement's wonum.
	    	queueQualEvaluation();
	    }
	    
		private void queueQualEvaluation() throws RemoteException, MXException
		{
			PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
	    	// The responsible work order does the queuing, and the corresponding work order is the
	    	// one queued for evaluation. If either lookup returns null, nothing is queued and no
	    	// error is raised.
	    	MboRemote responsibleWO = qualServ.getWOFromRecord(this, true);
	    	MboRemote correspondingWO = qualServ.getWOFromRecord(this, false);
	    	if (responsibleWO!=null && correspondingWO!=null)
	    		((PlusTWORemote)responsibleWO).queueCompleteQualEvaluation(correspondingWO);
		}
	    
		public void delete(long accessModifier)
			throws MXException, RemoteException
		{
			// Evaluation is queued before the child sets are removed; each child delete adds
			// NOACCESSCHECK to the caller's modifier.
			super.delete(accessModifier);
			queueQualEvaluation();
			// cascade delete all of the child qualification records
			getMboSet("PLUSTASSIGNWOQUAL").deleteAll(MboConstants.NOACCESSCHECK|accessModifier);
			getMboSet("PLUSTDISPASSWOQUAL").deleteAll(MboConstants.NOACCESSCHECK|accessModifier);
			getMboSet("PLUSTLABTRANSWOQUAL").deleteAll(MboConstants.NOACCESSCHECK|accessModifier);
			getMboSet("PLUSTWPLABORWOQUAL").deleteAll(MboConstants.NOACCESSCHECK|accessModifier);
		}
	} //class
