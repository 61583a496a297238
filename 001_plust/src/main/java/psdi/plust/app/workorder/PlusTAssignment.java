/*
 * Extends the work order assignment record so that adding or deleting it queues it for
 * qualification checks, and saving it starts them. add and delete run the base step first, then
 * call queueForQualEvaluation. That method asks the QUAL service for the work order this record
 * belongs to and queues the assignment on it. save asks that work order to evaluate this record
 * through evaluateQualMbos.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.Assignment;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTAssignment extends Assignment implements PlusTAssignmentRemote
{
	public PlusTAssignment(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, RemoteException
	{
		super.add();
		queueForQualEvaluation();
	}

	public void delete(long accessModifier) throws MXException, RemoteException
	{
		super.delete(accessModifier);
		queueForQualEvaluation();
	}
	
	/**
	 * Queues this assignment for qualification evaluation on its work order.
	 */
	public void queueForQualEvaluation() throws RemoteException, MXException
	{
		PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
		MboRemote owner = qualServ.getWOFromRecord(this, true);
		if(owner != null)
		{
			// A qual owner stored on the set through setQualOwner takes precedence over the
			// record's own owner.
			MboRemote localOwner = ((PlusTAssignmentSetRemote)getThisMboSet()).getQualOwner();
			if(localOwner == null)
				localOwner = getOwner();
			
			// Queueing happens only when there is no owner or the owner is a PlusTWO record, so
			// assignments under any other owner are skipped.
			if(localOwner == null || localOwner instanceof PlusTWORemote)
			{
				// When that owner is also based on WMASSIGNMENT, its wonum is passed as a third
				// argument; otherwise the two-argument form is used.
				if(localOwner != null && localOwner.isBasedOn("WMASSIGNMENT"))
					((PlusTWORemote)owner).queueMboToQualEvaluation(this, "ASSIGNMENTMET", localOwner.getString("wonum"));
				else
					((PlusTWORemote)owner).queueMboToQualEvaluation(this, "ASSIGNMENTMET");
			}
		}
	}

	protected void save() throws MXException, RemoteException
	{
		super.save();
		PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
		MboRemote owner = qualServ.getWOFromRecord(this, true);
		// The instanceof test also rules out a null work order.
		if(owner != null && owner instanceof PlusTWORemote)
			((PlusTWORemote)owner).evaluateQualMbos(this);
	}	
}
