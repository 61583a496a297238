/*
 * Qualification flag record for a work order. A new row under a WORKORDER owner takes its wonum.
 * Each save then looks up the QUAL service, finds the responsible work order, and has it
 * re-evaluate its qualification records.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXException;

	public class PlusTWOQualFlg extends Mbo
	    implements MboRemote
	{

		public PlusTWOQualFlg(MboSet mboset)
			throws RemoteException
		{
			super(mboset);
		}

		public void add()
			throws MXException, RemoteException
		{
			super.add();
			MboRemote owner = getOwner();
	    	if (owner != null) {
	    		if (owner.isBasedOn("WORKORDER")) {
	    			setValue("wonum", owner.getString("wonum"), 11L);
	    		}
	    	}
		}

		protected void save()
			throws MXException, RemoteException
		{
			super.save();
	    	PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
	    	// A null work order skips the evaluation, so a flag with no resolvable work order
	    	// still saves.
	    	MboRemote wo = qualServ.getWOFromRecord(this, true);
	    	if (wo!=null)
	    		((PlusTWORemote)wo).evaluateQualMbos();
		}
	}
