/* Stand-in for the host's psdi.app.pm.PM: plain, written from the add-on's callers. */
package psdi.app.pm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMbo;
import psdi.server.MXServer;
import psdi.util.MXException;

/** A preventive maintenance record (object PM) whose status list is PMSTATUS. */
public class PM extends StatefulMbo implements PMRemote
{
	public PM(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new PM of the user's site, status DRAFT. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		if (isNull("siteid"))
			setValue("siteid", getInsertSite(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (isNull("orgid"))
			setValue("orgid", getInsertOrganization(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("status", getTranslator().toExternalDefaultValue("PMSTATUS", "DRAFT", this), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/** A work order of this PM was completed: its completion date (actual finish, else now) is the last one. */
	public void updateUponCompletion(MboRemote wo) throws MXException, RemoteException
	{
		Date done = wo.isNull("actfinish") ? MXServer.getMXServer().getDate() : wo.getDate("actfinish");
		setValue("lastcompdate", done, NOACCESSCHECK);
	}

	public String getStatusListName()
	{
		return "PMSTATUS";
	}
}
