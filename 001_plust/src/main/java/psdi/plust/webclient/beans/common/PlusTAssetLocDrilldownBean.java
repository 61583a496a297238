/*
 * Makes the asset/location drilldown open on a tab chosen by the inherited start tab: after the
 * parent class initializes, it stores the page value "drilldown_tabs_changetab" as "plustdrill_"
 * followed by that tab name in lower case.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.beans.common.AssetLocDrilldownBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.PageInstance;

public class PlusTAssetLocDrilldownBean extends AssetLocDrilldownBean
{

    protected void initialize()
        throws MXException, RemoteException
    {
        super.initialize();
        AppInstance currentApp = sessionContext.getCurrentApp();
        PageInstance currentPage = currentApp.getCurrentPage();
        // whichTabToStart must be non-null by now or toLowerCase throws; a start tab of
        // "LOCATIONS" becomes "plustdrill_locations".
        currentPage.put("drilldown_tabs_changetab",(new StringBuffer()).append("plustdrill_").append(whichTabToStart.toLowerCase()).toString());
    }
}
