/*
 * Driver field that checks the value against LABOR rows in the same organisation and reports
 * NotValidLabor on a miss. After each accepted change it asks the parent log to queue
 * qualification evaluation for this entry.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldDriver extends MAXTableDomain
{
	public PlusTFldDriver(MboValue mbv)
    {
        super(mbv);
        setRelationship("labor", (new StringBuilder()).append("orgid=:orgid and laborcode = :").append(getMboValue().getAttributeName()).toString());
        addConditionalListWhere("orgid", "1", "orgid=:orgid");
        setErrorMessage("labor", "NotValidLabor");
    }

	@Override
	public void action()
	throws MXException, RemoteException
	{
		super.action();
		// The cast limits this class to fields on PlusTLogEntry records.
		PlusTLogEntry logEntry = (PlusTLogEntry)getMboValue().getMbo();
		logEntry.getParentLog().queueQualEvaluation(logEntry);
	}
}
