/*
 * Filters a charge table by adding or removing a "refwo is null" condition on its set's where
 * clause. This is driven by the parent record's plustdirectchargesonly flag at startup and by
 * later calls.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTChargeBean extends DataBean{
	public PlusTChargeBean() {}
	
	 protected void initialize() throws MXException, RemoteException
     {
         super.initialize();
         MboRemote asset = getParent().getMbo();
         this.refreshTable(asset.getBoolean("plustdirectchargesonly"));
     }
	 
	  public void refreshTable(boolean directChargesOnly) throws MXException
      {
          try
          {
              MboSetRemote chargeSet = getMboSet();
              String whereClause = chargeSet.getWhere();
              // Strips any earlier condition, with its leading "and", so repeated toggles don't
              // stack. For example, "x=1 and refwo is null" becomes "x=1".
              whereClause = whereClause.replaceFirst("(\\s+and\\s+)?refwo is null", "");
              if(directChargesOnly)
              {
                  // Joins with " and " only when some clause remains and it doesn't already end in
                  // "and".
                  if(!Utility.isNull(whereClause) && !whereClause.trim().endsWith("and"))
                      whereClause = whereClause + " and ";
                  whereClause = whereClause + "refwo is null";
              }
              chargeSet.setWhere(whereClause);
              // The reset re-queries with the new where clause; the later calls redraw the table
              // and page.
              chargeSet.reset();
              fireStructureChangedEvent();
              refreshTable();
              sessionContext.queueRefreshEvent();
          }
          catch(RemoteException e)
          {
              handleRemoteException(e);
          }
      }
	  
}
