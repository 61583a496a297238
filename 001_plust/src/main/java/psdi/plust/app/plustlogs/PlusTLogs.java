package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Specific business object for PT LOGs with overridden methods
 */
public class PlusTLogs extends Mbo implements PlusTLogsRemote {
	public PlusTLogs(MboSet ms) throws RemoteException {
		super(ms);
	}

	/*
	 * A log cannot be deleted while it still has problems or meters.
	 */
	public void canDelete() throws MXException, RemoteException {
		MboSetRemote logProblems ;
		MboSetRemote logMeters;

		logProblems = getMboSet(PlusTLogsSetRemote.PLUSTLOGPROB);
		logMeters   = getMboSet(PlusTLogsSetRemote.PLUSTLOGMTR)	; 
				
		// A problem or a meter each blocks deletion on its own, and both cases raise the same
		// message.
		if (logProblems!=null && !logProblems.isEmpty())
		{
		throw new MXApplicationException("plustlogs", "logProbMtrExist");
		}
		if (logMeters!=null && !logMeters.isEmpty())
		{
			throw new MXApplicationException("plustlogs", "logProbMtrExist");
		}
	}

	
	
	/**
	 * Entries are deleted first, with access checks skipped, and only then the log itself. Unlike
	 * problems and meters, existing entries never block deletion.
	 */
	public void delete(long modifier) throws MXException, RemoteException{
		
		 MboSetRemote logEntries = getMboSet("PLUSTLOGENTRY");
		logEntries.deleteAll(MboConstants.NOACCESSCHECK); // Use no access check 			
		super.delete(modifier) ;		
	}
	
	/*
	 * Duplicate the log as a plain copy
	 */
	public MboRemote duplicate() throws MXException, RemoteException {
		// Copy the object
		return copy();
	}

	/*
	 * The log id is not copied
	 */
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,MXException
	{
		// Only LOGID is left out of the copy. Every other field is carried over from the source
		// log.
		if (mvi.getName().equalsIgnoreCase("LOGID"))
			return true;
		 
		return false;
	}
	
	private List toEvaluateForQual=null;
	
	/*
	 * Callback from entry,
	 * 		queue the entry for qualification evaluation
	 * 		change qualmet to null when it is queued
	 */
	public void queueQualEvaluation(MboRemote logEntry) throws RemoteException, MXException
	{
		if (toEvaluateForQual==null)
		{
			toEvaluateForQual= new ArrayList();
		}
		
		// An entry is queued at most once. plustqualmet is cleared only when the entry is first
		// queued, so repeated callbacks for the same entry add nothing.
		if (! toEvaluateForQual.contains(logEntry))
		{
			toEvaluateForQual.add(logEntry);
			logEntry.setValueNull("plustqualmet", 11L);
		}
	
	}
	
	/* 
	 * Evaluate the queued log entries through the QUAL service, then clear the queue
	 */
	public void evaluateQualLogs() throws RemoteException, MXException
	{
		// Nothing has been queued since the last evaluation, so the QUAL service is not looked up.
		if (toEvaluateForQual == null)
		{
			return;
		}

		PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
		
		Iterator iter = toEvaluateForQual.iterator();
		while (iter.hasNext())
		{
			MboRemote element = (MboRemote) iter.next();
			qualServ.evalMboLogQual(element);
		}
		// The queue is reset only after every entry has been evaluated. If the service throws
		// partway, the queue and all its entries stay in place.
		toEvaluateForQual=null;	
	}	
	
}
