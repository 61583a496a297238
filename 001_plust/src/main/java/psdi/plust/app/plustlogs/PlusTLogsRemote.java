/*
 * Remote view of a log's qualification queue: entries are queued through queueQualEvaluation, then
 * evaluateQualLogs sends each to the QUAL service and empties the queue.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Specific business object definition for PlusT LOG 
 */
public interface PlusTLogsRemote extends MboRemote {

	public void queueQualEvaluation(MboRemote logEntry) throws RemoteException, MXException;;	
	public void evaluateQualLogs() throws RemoteException, MXException;
}
