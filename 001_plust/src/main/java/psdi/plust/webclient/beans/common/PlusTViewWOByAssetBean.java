/*
 * Limits the inherited work-orders-by-asset list to open, non-task work orders of class WORKORDER,
 * leaving out the main application's own work order, and then re-queries the set.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.common.ViewWOByAssetBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;

public class PlusTViewWOByAssetBean extends ViewWOByAssetBean{

	protected MboSetRemote getMboSetRemote()
			throws MXException, RemoteException
	{
		MboSetRemote mboset =  super.getMboSetRemote();
  	  ControlHandler control = this.app.getAppHandler();
		DataBean mainRecord = Utility.getDataSource(sessionContext,control);
		// The excluded work order comes from the main application's current record; a null value
		// would throw at replace below.
		String wonum = mainRecord.getString("wonum");
		String[] woStatus = {"WAPPR", "APPR", "INPRG", "WSCH", "WMATL"};  
		String[] woClass = {"WORKORDER"};
		// Statuses are translated to their external values, and quotes in the work-order number
		// are doubled, so O'1 is written as 'O''1'.
		String whereclause =
		 	  (new StringBuffer(" woclass in (")).append(MXServer.getMXServer().getMaximoDD().getTranslator().toExternalList("WOCLASS",woClass)).append(" )")
         .append(" and status in (").append(MXServer.getMXServer().getMaximoDD().getTranslator().toExternalList("WOSTATUS",woStatus)).append(" )")
         .append(" and istask = :no")
         .append(" and wonum not in ('").append(wonum.replace("'", "''")).append("')").toString();
		
		 mboset.setWhere(whereclause);
			mboset.reset();
		return mboset;
	}

}
