/*
 * Filters a spare-parts multi-select lookup by the main application's record. initialize reads
 * that record's site, organization and item set, and seeds asset, site and item-set query values.
 * setvalue turns a typed asset number into an asset filter. The clearBean flag links a cleared
 * value in the spare-part grid to the next doRefresh and initialize. rtnipcspares forwards the
 * asset to the "ipc" application when its bean class can be loaded. getRemoteForLookup limits
 * asset lookups to assets that have spare parts in the item set.
 */
package psdi.plust.webclient.beans.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.RemoteException;

import psdi.app.site.SiteServiceRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.beans.MultiselectDataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTSparePartsBean extends MultiselectDataBean
   
{
    /**
     * Set in initialize from the main record's organization and read by getRemoteForLookup to
     * limit asset lookups.
     */
    private String itemsetid = null;
    private String assetnum = null;
    /**
     * Site of the main record, reused by every later site filter; a null or empty value means no
     * site filter is added.
     */
    private String currentMboSiteID = null;
    private String currentMboOrgID = null;
    
    public PlusTSparePartsBean()
    {
    }


    public void initialize()
        throws MXException, RemoteException
    {
        super.initialize();
        // The main application's data source supplies the record that every filter below is built
        // from.
        appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
        mbo = appBean.getMbo();
        if(mbo != null)
        {
        	String[] siteOrg = mbo.getSiteOrg();
            currentMboSiteID = siteOrg[0];
            currentMboOrgID = siteOrg[1];
            UserInfo userinfo=mbo.getUserInfo();
            // When the record has a site but no organization, the organization is derived from the
            // site so that an item set can still be found.
            if ((currentMboOrgID == null || currentMboOrgID.equals("")) && (currentMboSiteID != null && !currentMboSiteID.equals(""))) {
            	SiteServiceRemote siteSvcRemote = (SiteServiceRemote)MXServer.getMXServer().lookup("SITE");
                currentMboOrgID = siteSvcRemote.getOrgForSite(currentMboSiteID,userinfo);
            }
            if (currentMboOrgID != null && !currentMboOrgID.equals("")) {
            	 SiteServiceRemote siteSvcRemote = (SiteServiceRemote)MXServer.getMXServer().lookup("SITE");
                itemsetid = siteSvcRemote.getItemSetIdForOrg(userinfo,currentMboOrgID);
            }
          // Work orders and requests preselect their own asset, except after the spare-part grid
          // value was cleared.
          if ((mbo.isBasedOn("WORKORDER") || mbo.isBasedOn("MR")) && !clearBean) {      
            WebClientEvent event = sessionContext.getCurrentEvent();
            // Seeds the filter when there is no current event, or when the event has a value and
            // is neither a setvalue nor aimed at the spare-part grid control.
            if ( event == null || (event.getValue() != null && !event.getType().equalsIgnoreCase("setvalue") && !event.getTargetId().equalsIgnoreCase("plustslsp_sparepart_grid1_1_1_grid2_1"))) {
               setQbe("ASSETNUM",mbo.getString("assetnum"));  
               if (currentMboSiteID != null && !currentMboSiteID.equals("")) {
                   setQbe("SITEID",currentMboSiteID);  
               }
             }
         } 
          // The item-set filter applies to six object types; any other record gets no item-set
          // filter.
          if (mbo.isBasedOn("ASSET") || mbo.isBasedOn("WORKORDER") || mbo.isBasedOn("PO") || mbo.isBasedOn("PR") || mbo.isBasedOn("RFQ") || mbo.isBasedOn("MR") ) {
         	 if (itemsetid != null && itemsetid !="") {
         	   setQbe("itemsetid",itemsetid); 
         	}
            }
         // Reset only when a main record exists, so a pending clear survives an initialize without
         // one.
         clearBean = false;
         
        }
       
    }

   
    /**
     * Keeps the current row across reset, so the grid stays on the same position after a refresh.
     */
    public int doRefresh()
        throws MXException, RemoteException
    {
        if(clearBean)
            clearBean();
        int savedCurrentRow = currentRow;
        reset();
        currentRow = savedCurrentRow;
        fireStructureChangedEvent();
        sessionContext.queueRefreshEvent();
        return 1;
    }

    /**
     * Set by setvalue when the spare-part grid value is emptied; doRefresh then clears the bean,
     * and initialize skips the asset preselection.
     */
    private boolean clearBean = false;
    public int setvalue()
    throws MXException, RemoteException
    {
    	WebClientEvent event = sessionContext.getCurrentEvent();
    	// A non-empty value becomes the asset filter and the method returns 2 without calling the
    	// inherited setvalue.
    	if (event.getValue() != null && !event.getValue().equals("")) {
            setQbe("assetnum",(String)event.getValue());
         	 if (currentMboSiteID != null && !currentMboSiteID.equals("")) {
               setQbe("siteid",currentMboSiteID);  
             }
            return 2;

    	}
        int ret = super.setvalue();
        // Only an empty value reaches this point; coming from the spare-part grid control, it
        // marks the bean for clearing.
        if(event != null && event.getType().equalsIgnoreCase("setvalue") && event.getTargetId().equalsIgnoreCase("plustslsp_sparepart_grid1_1_1_grid2_1"))
            clearBean = true;
        return ret;
    }

    public int rtnipcspares()
        throws MXException, RemoteException
    {
        try
        {
            if(Class.forName("psdi.webclient.beans.ipc.IpcAppBean") != null)
            {
                WebClientEvent e = new WebClientEvent("gotoapp", null, "ipc", sessionContext);
                e.addParameter("FUNCTION", "SHOW_SPAREPARTS");
                String assetnum = getQbe("assetnum");
                try{
                    // The asset number is URL-encoded; if encoding throws, the ASSETNUM parameter
                    // is simply left off.
                    assetnum = URLEncoder.encode(assetnum,"UTF-8");
                    e.addParameter("ASSETNUM", assetnum);
                }
                catch(UnsupportedEncodingException ue){}
                e.addParameter("SRCID", getId());
                String targetvalue = sessionContext.getCurrentEvent().getValueString();
                // The target bean is the one named by the event value if it exists; otherwise the
                // parent, otherwise the data source of the source control or of the creator's
                // parent.
                if(!Utility.isNull(targetvalue) && Utility.getDataBean(sessionContext, targetvalue) != null)
                    e.addParameter("TARGETBEAN", targetvalue);
                else
                {
                    DataBean targetBean = getParent();
                    if(targetBean == null)
                    {
                        ControlHandler parentHandler = creatingEvent.getSourceControl();
                        if(parentHandler == null)
                            parentHandler = creator.getParent();
                        targetBean = Utility.getDataSource(sessionContext, parentHandler);
                    }
                    if(targetBean != null)
                        e.addParameter("TARGETBEAN", targetBean.getId());
                }
                // The gotoapp event is wrapped in an execevent for the current application.
                Utility.sendEvent(new WebClientEvent("execevent", sessionContext.getCurrentAppId(), e, sessionContext));
            } else
            {
                Utility.showMessageBox(sessionContext.getCurrentEvent(), "system", "nomarketplace", null);
            }
        }
        catch(ClassNotFoundException ce)
        {
            Utility.showMessageBox(sessionContext.getCurrentEvent(), "system", "nomarketplace", null);
        }
        // Returns 1 on every path, including when only the message box was shown.
        return 1;
    }

    /**
     * Any expression set here is applied to SITEID as well whenever the main record has a site.
     */
    public synchronized void setQbe(String attribute, MboSetRemote expression)
        throws MXException
    {
        super.setQbe(attribute, expression);
        if (currentMboSiteID != null && !currentMboSiteID.equals("")) {
            super.setQbe("SITEID",expression);  
        }
    }

    public MboSetRemote getRemoteForLookup()
        throws MXException, RemoteException
    {
    
        MboSetRemote assets = super.getRemoteForLookup();
        // The spare-part filter applies only for the bean with id "plustslsp" when it returns
        // assetnum, and only when an item set was found.
        if (itemsetid !=null && itemsetid != ""  && (this.id.equalsIgnoreCase("plustslsp") && this.returnAttribute.equalsIgnoreCase("assetnum")))   {
        StringBuffer whereClause = new StringBuffer(assets.getCompleteWhere().trim());
        // An existing where is kept and ANDed with the exists clause, so "status='A'" becomes
        // "status='A' and (exists (...))"; an empty where gets the clause alone.
        if(whereClause.length() > 0)
          {
              whereClause.append(" and (");
              whereClause.append((new StringBuffer("exists (select * from sparepart where itemsetid='")).append(itemsetid).append("' and plustaliasview.orgid=sparepart.orgid and plustaliasview.siteid=sparepart.siteid and plustaliasview.assetnum=sparepart.assetnum)").toString());
              whereClause.append(")");
              assets.setWhere(whereClause.toString());
          }
          else
          {
              assets.setWhere((new StringBuffer("exists (select * from sparepart where itemsetid='")).append(itemsetid).append("' and plustaliasview.orgid=sparepart.orgid and plustaliasview.siteid=sparepart.siteid and plustaliasview.assetnum=sparepart.assetnum)").toString());
          }
          return assets;
         }
        return assets; 
    }
    
   /**
    * Package-visible fields filled by initialize and reused by the other methods.
    */
   DataBean appBean = null;
   MboRemote mbo = null;

}
