/*
 * For a main record based on PLUSTTEMPLATE, filters the spare parts list by the item set of the
 * record's organization. The item set is looked up through the SITE service once the inherited
 * initialization is done.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.site.SiteServiceRemote;
import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.common.SparePartsBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

/**
 * Spare Parts Bean class
 */
public class PlusTSparePartsBean extends SparePartsBean {
    
    public void initialize() throws MXException, RemoteException {
        super.initialize();
        DataBean appBean = null;
        MboRemote mbo = null;
        String itemsetid = null;
        
        appBean = Utility.getDataSource(sessionContext, app.getAppHandler());                    
        mbo = appBean.getMbo();
        if(mbo != null){
            // The second entry of getSiteOrg() is used as the organization. When it is null or
            // empty, itemsetid stays null and that null is what the filter receives.
            String orgId = mbo.getSiteOrg()[1];
            UserInfo userinfo = mbo.getUserInfo();
            if(orgId != null && !orgId.equals("")){
                itemsetid = ((SiteServiceRemote)MXServer.getMXServer().lookup("SITE")).getItemSetIdForOrg(userinfo,orgId);
            }
            if (mbo.isBasedOn("PLUSTTEMPLATE"))
                setQbe("itemsetid", itemsetid);
        }
    }
    

}
