/*
 * Returns the inherited meter-history set, or null when building it throws a NullPointerException,
 * so callers must cope with no set.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.meter.MeterHistoryBean;

public class PlusTMeterHistoryBean extends MeterHistoryBean
{

	 
	 protected psdi.mbo.MboSetRemote getMboSetRemote() throws MXException, java.rmi.RemoteException
	 {
	 MboSetRemote mboSet = null; 		 
	 try {
		mboSet = super.getMboSetRemote();
	 	} catch (NullPointerException e) {
		return null;
	 }
	 return mboSet;
	 }
}
