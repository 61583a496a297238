/*
 * Runs the meter change-out on the current record when its dialog is confirmed, then shows a
 * success message before the standard execute runs.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.plust.app.asset.PlusTMtrChngRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTAssetMeterChangeOutBean extends DataBean {
	public PlusTAssetMeterChangeOutBean() {}
	
	public synchronized int execute() throws MXException, RemoteException {
		PlusTMtrChngRemote meterChange = (PlusTMtrChngRemote)getMbo();
		// If this throws, no message is shown and super.execute is not reached.
		meterChange.performMeterChangeOut();
		WebClientEvent event = sessionContext.getCurrentEvent();
		Utility.showMessageBox(event, "plustasset", "MeterChangeSuccess",null); //open the success message!
		return super.execute();	
	}
}
