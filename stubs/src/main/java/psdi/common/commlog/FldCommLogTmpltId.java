/* Stand-in for the host's psdi.common.commlog.FldCommLogTmpltId: plain, written from the add-on's callers. */
package psdi.common.commlog;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/** The template of a communication log entry: choosing one applies it to the message. */
public class FldCommLogTmpltId extends MboValueAdapter
{
	public FldCommLogTmpltId(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	/** Copies the template's recipients, subject and text (COMMTEMPLATE) onto the message. */
	public void action() throws MXException, RemoteException
	{
		MboValue value = getMboValue();
		if (value.isNull())
			return;
		MboRemote commLog = value.getMbo();
		MboRemote template = commLog.getMboSet("$commtemplate", "COMMTEMPLATE", "templateid = :" + value.getName()).getMbo(0);
		if (template == null)
			return;
		for (String attribute : new String[] {"sendto", "subject", "message"})
			commLog.setValue(attribute, template.getString(attribute), MboConstants.NOACCESSCHECK);
	}
}
