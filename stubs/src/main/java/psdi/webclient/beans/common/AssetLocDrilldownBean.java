/* Stand-in for the host's psdi.webclient.beans.common.AssetLocDrilldownBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/** The asset and location drilldown dialog. */
public class AssetLocDrilldownBean extends DataBean
{
	/** The tab the dialog opens on: LOCATIONS from a location record, ASSETS otherwise. */
	protected String whichTabToStart;

	protected void initialize() throws MXException, RemoteException
	{
		super.initialize();
		MboRemote main = app.getAppBean().getMbo();
		whichTabToStart = main != null && main.isBasedOn("LOCATIONS") ? "LOCATIONS" : "ASSETS";
	}
}
