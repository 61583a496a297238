/*
 * Backs a change-asset-status dialog. getMboSetRemote finds the single asset named by the field
 * that opened the dialog. execute fills a non-persistent status-change record with the calling
 * record's number and its application, and runs it. It then saves and reloads the main
 * application. Work-manager assignments (WMAssignmentRemote) take a separate refresh path through
 * PlusTWorkmanAppBean, and getTopOwner supplies the application name from the outermost owner.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.app.invoice.InvoiceLineRemote;
import psdi.app.pm.PMRemote;
import psdi.app.po.POLineRemote;
import psdi.app.system.SystemServiceRemote;
import psdi.app.workorder.WMAssignmentRemote;
import psdi.app.workorder.WORemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.webclient.beans.plustwrkmn.PlusTWorkmanAppBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;

public class PlusTChangeAssetStatusBean extends DataBean {	

	/**
	 * The opening control's datasrc names the owner bean, and its dataattribute names the owner
	 * field that holds the asset number.
	 */
	protected MboSetRemote getMboSetRemote()
			throws MXException, RemoteException
		{
			ControlHandler triggerField = creatingEvent.getSourceControl();
		        String dataattr = triggerField.getProperties().getString("dataattribute");
		        String datasrc = triggerField.getProperties().getString("datasrc");
		        
		        DataBean ownerBean = Utility.getDataBean(sessionContext, datasrc);
		        MboRemote owner = ownerBean.getMbo();
		     
		        SystemServiceRemote sr = (SystemServiceRemote) MXServer.getMXServer().lookup("SYSTEM");
		        // Each key-map entry pairs an owner attribute (index 0) with the lookup's source
		        // attribute (index 1); a null map means the field is used directly.
		        Object keyMap[] = sr.getLookupKeyMap(owner.getName(), dataattr.toUpperCase(), owner.getUserInfo());
		        
		        String sitetarget = null;
		        String loctarget = null;
		        String  assettarget = null;
		        String source = null;
		        String  assetnum = null;
		        String siteid = null;
		        String assetattr = null;
		        String locattr = null;
		        SqlFormat sqlf = null;
		        if (keyMap == null)
		        { //no keymapping, the lookup uses the field of the owner bean directly
		        	sitetarget ="siteid";
		        	siteid = owner.getString(sitetarget);
		            assettarget = dataattr;
		            assetattr = dataattr;
		            assetnum =  owner.getString(assettarget);
		            
		        }
		        else
		        {
		            // Every pair is scanned, so if a source appears twice the last pair wins; a
		            // pair whose source is ASSETNUM sets both the owner field to read and
		            // assetattr.
		            for(int i = 0; i < keyMap.length; i++)
		            {
		                source = (String)((Object[])keyMap[i])[1];
		                if(source.equalsIgnoreCase("siteid")) //find proper site attribute
		                    sitetarget = (String)((Object[])keyMap[i])[0];
		                if(source.equalsIgnoreCase("assetnum")) //find proper asset attribute
		                {
		                    assettarget = (String)((Object[])keyMap[i])[0];
		                    assetattr = (String)((Object[])keyMap[i])[1];
		                }
		           
		            }

		        
		            // The resolved site and asset are also written onto this bean's fields,
		            // besides being kept for the query.
		            if(sitetarget != null)
		            {
		            	setValue("siteid", owner.getString(sitetarget));
		                siteid = owner.getString(sitetarget);
		            }
		            if(assettarget != null)
		            {
		            	setValue("assetnum", owner.getString(assettarget));
		                assetnum =  owner.getString(assettarget);
		            }
		        }
		        
		        // assetattr stays null when no pair maps to ASSETNUM; sqlf then stays null and the
		        // set falls back to "1=0", which is empty rather than all assets.
		        if(assetattr != null)
		        {
		            // :1 is bound to the site and :2 to the asset, each typed against the ASSET
		            // object's attributes.
		            sqlf = new SqlFormat(owner.getUserInfo(), "assetnum=:2 and siteid=:1");
		            sqlf.setObject(1, "ASSET", "SITEID", siteid);
		            sqlf.setObject(2, "ASSET", "ASSETNUM", assetnum);
		           
		        }
		                      
		        return owner.getMboSet("$ASS", "ASSET", sqlf != null ? sqlf.format() : "1=0");           
			
		}
	
	    
	@Override
	public synchronized int execute() throws MXException, RemoteException {
		// The current record must offer an ASCHANGESTATUS relationship that yields a
		// non-persistent set; its current row carries the change.
		NonPersistentMboSetRemote chngStatusSet = (NonPersistentMboSetRemote) getMbo().getMboSet("ASCHANGESTATUS");
		NonPersistentMboRemote chngStatus = (NonPersistentMboRemote)chngStatusSet.getMbo();
		// The reference number is chosen by the type of the immediate owner; any other owner type
		// leaves it as an empty string.
		MboRemote topOwner = getMbo().getOwner();
		String appRefNum = "";
		boolean exclusionCase = false;
		if (topOwner instanceof AssetRemote) { 
			appRefNum = topOwner.getString("assetnum");
		}
		else if (topOwner instanceof WORemote) {
			appRefNum = topOwner.getString("wonum");
		}
		else if (topOwner instanceof POLineRemote) {
			appRefNum = topOwner.getString("ponum");
		}
		else if (topOwner instanceof InvoiceLineRemote) {
			appRefNum = topOwner.getString("invoicenum");
		}
		else if (topOwner instanceof PMRemote) {
			appRefNum = topOwner.getString("pmnum");
		}
		else if (topOwner instanceof WMAssignmentRemote) {
			appRefNum = topOwner.getString("wonum");
			// Assignments take the else-branch below, because their app bean is refreshed through
			// its work list rather than by unique id.
			exclusionCase = true;
		}
		
		chngStatus.setValue("changeappref", appRefNum);
		// The application comes from the outermost owner, which can differ from the immediate
		// owner used for the reference.
		chngStatus.setValue("changeapp", getTopOwner().getThisMboSet().getApp());
		
		// The status change is applied before this bean's own execute and the save.
		chngStatusSet.execute();
		if (!exclusionCase) {
			AppBean appBean = app.getAppBean();
			long uniqueId = 0;
			// The unique id is taken before reset, which drops the current record;
			// getMboForUniqueId then brings the same record back.
			uniqueId = appBean.getMbo().getUniqueIDValue();
			
			int event = super.execute();
			appBean.SAVE();
			appBean.reset();
			appBean.getMboForUniqueId(uniqueId);
			return event;
		}
		else {
			// The cast assumes the app bean is a PlusTWorkmanAppBean whenever the owner is an
			// assignment; any other bean throws ClassCastException.
			PlusTWorkmanAppBean appBean = (PlusTWorkmanAppBean) app.getAppBean();
			int event = super.execute();
			appBean.SAVE();
			appBean.resetWorkList();
			return event;
		}
		
	}
	
	
	private MboRemote getTopOwner() throws MXException, RemoteException {
		MboRemote topOwner = getMbo().getOwner();
		MboRemote prevOwner = null;
		while (topOwner != null) {
			prevOwner = topOwner;
			topOwner = topOwner.getOwner();
		}
		return prevOwner;
	}
}
