/*
 * Planned labor record that copies the plustcomp, plustpos, plustaccomp, plustfailure and
 * plustreason values from a plan source, and on save copies them onto newly added assignments.
 * Whenever it is added or deleted, it queues itself for qualification evaluation on its work
 * order.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPLabor;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTWPLabor extends WPLabor implements PlusTWPLaborRemote
{

	public PlusTWPLabor(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	@Override
	public void add() throws MXException, RemoteException {
		super.add();
		queueForQualEvaluation();
	}
	
	/**
	 * In addition to normal behavior, copies additional plust information onto the MBO
	 */
	@Override
	public void copyPlan(MboRemote source) throws MXException,RemoteException 
	{
		super.copyPlan(source);
		
     	// NOACCESSCHECK lets the copy write these fields even where they are read-only for the
     	// current user.
     	this.setValue("plustcomp",source.getString("plustcomp") ,NOACCESSCHECK);
     	this.setValue("plustpos",source.getString("plustpos") ,NOACCESSCHECK);
	    this.setValue("plustaccomp",source.getString("plustaccomp") ,NOACCESSCHECK);
	    this.setValue("plustfailure",source.getString("plustfailure") ,NOACCESSCHECK);
	    this.setValue("plustreason",source.getString("plustreason") ,NOACCESSCHECK);
		
	}
	
	
	@Override
	public void save() throws MXException, RemoteException {
		super.save();
		
		// The copy runs after the base save and reaches only assignments still marked to be added,
		// so existing assignments keep their own values.
		MboSetRemote AssignSet = getAssignmentSet();
        for(int i = 0; i < AssignSet.count(); i++)
        {
        	MboRemote assign = AssignSet.getMbo(i);
        	if(assign.toBeAdded())
			{
        		assign.setValue("plustcomp",this.getString("plustcomp") ,NOACCESSCHECK);
        		assign.setValue("plustpos",this.getString("plustpos") ,NOACCESSCHECK);
        		assign.setValue("plustaccomp",this.getString("plustaccomp") ,NOACCESSCHECK);
        		assign.setValue("plustfailure",this.getString("plustfailure") ,NOACCESSCHECK);
        		assign.setValue("plustreason",this.getString("plustreason") ,NOACCESSCHECK);

			}
        }
	}

	/**
	 * Queues this record for qualification evaluation on its owning work order
	 * @throws RemoteException 
	 * @throws MXException 
	 */
	public void queueForQualEvaluation() throws RemoteException, MXException {
		
		PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
		// The QUAL service resolves the owning work order; when none is found or it is not a PlusT
		// work order, nothing is queued.
		MboRemote owner = qualServ.getWOFromRecord(this, true);
		if(owner != null && owner instanceof PlusTWORemote)
			((PlusTWORemote)owner).queueMboToQualEvaluation(this, "WPLABORMET");
		
		
	}
	
	@Override
	public void delete(long accessModifier) throws MXException, RemoteException {
		super.delete(accessModifier);
		// Queues after the base delete as well, so the work order's queue sees removals as well as
		// additions.
		queueForQualEvaluation();
	}
}
