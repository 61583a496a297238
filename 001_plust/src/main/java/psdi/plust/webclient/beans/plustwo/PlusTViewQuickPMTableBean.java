/*
 * Supplies the quick PM history table with PLUSTPMHIST rows that share the parent work order's
 * wonum and site and have no meter name. When the work order has a pmnum, that PM's own rows are
 * left out. After building the set it signals a structure and child change and queues a refresh.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTViewQuickPMTableBean extends DataBean
{
	public PlusTViewQuickPMTableBean()
	{
		super();
	}
	
  protected MboSetRemote getMboSetRemote()
      throws MXException, RemoteException
  {
      MboRemote wo = parent.getMbo();
      String whereClause = "wonum = :wonum and siteid = :siteid and metername is null";
      if (!wo.isNull("pmnum")) {
       whereClause += " and pmnum <> :pmnum";
      }
      MboSetRemote set = wo.getMboSet("$view_quick_pms", "PLUSTPMHIST", whereClause);
      structureChangedEvent(this);
      fireChildChangedEvent();
      sessionContext.queueRefreshEvent();
      return set;
  }
}
