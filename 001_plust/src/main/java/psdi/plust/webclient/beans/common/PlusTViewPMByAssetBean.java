/*
 * Restricts the inherited PM-by-asset list to active PMs that have no open work order, re-queries
 * it, and queues structure, child and page refresh events.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.common.ViewPMByAssetBean;

public class PlusTViewPMByAssetBean extends ViewPMByAssetBean{
	protected MboSetRemote getMboSetRemote()
	throws MXException, RemoteException
{
		MboSetRemote mboSetRemote = super.getMboSetRemote();
			
		
		String[] pmStatus = {"ACTIVE"};
		String[] woStatus = {"COMP", "CAN", "CLOSE", "HISTEDIT"};
		
		// Internal statuses are turned into their external values through the domain translator,
		// giving "status in (<ACTIVE values>) and pmnum not in (select pmnum from workorder where
		// pmnum is not null and status not in (<COMP, CAN, CLOSE, HISTEDIT values>))".
		String whereClause =	(new StringBuffer("status in (")).append(MXServer.getMXServer().getMaximoDD().getTranslator().toExternalList("PMSTATUS",pmStatus)).append(")")
									.append(" and pmnum not in (select pmnum from workorder where pmnum is not null and status not in ")
									  .append("(").append(MXServer.getMXServer().getMaximoDD().getTranslator().toExternalList("WOSTATUS",woStatus)).append("))").toString();
		mboSetRemote.setWhere(whereClause);
		// Reset makes the new where take effect before the events tell the UI to redraw.
		mboSetRemote.reset();
		structureChangedEvent(this);
		fireChildChangedEvent();
		sessionContext.queueRefreshEvent();
		
		return mboSetRemote;
	
	}
}
