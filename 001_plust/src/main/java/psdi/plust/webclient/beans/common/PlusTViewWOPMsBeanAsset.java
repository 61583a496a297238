/*
 * Serves a dialog that lists the work orders and PMs tied to an asset and, on execute, links them
 * to the work order that is the main record. When either list has rows, execute prepares
 * synchronous PM work generation, clears the work order's plustmalert flag and saves. It then
 * generates work orders from the selected PMs under that work order and adds one warning per
 * generated work order. Selected work orders are associated with it, and the application set is
 * repositioned on it. With both lists empty it only clears the flag and saves. As a meter reading
 * reference, the bean returns an empty id and a reference label translated from the value "WO".
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.app.pm.virtual.PmWorkGenerationSetRemote;
import psdi.app.workorder.virtual.ViewWOPMsRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.app.workorder.PlusTWOSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.webclient.beans.common.ViewWOPMsBeanAsset;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;

public class PlusTViewWOPMsBeanAsset extends ViewWOPMsBeanAsset implements PlusTMtrReadingReference{

	public PlusTViewWOPMsBeanAsset()
	{
	}

	public String getReferenceId()throws MXException, RemoteException
	{	
		
		MboRemote mbo = getMbo();
		if (mbo!= null && mbo instanceof ViewWOPMsRemote)
		{
			// Both branches return an empty string, so every caller gets "" whatever the current
			// mbo is.
			return "";
		}
		
		
		return "";
	}
	

	public String getReference()throws MXException, RemoteException
	{	
		
		MboRemote mbo = getMbo();
		if (mbo!= null && mbo instanceof ViewWOPMsRemote)
		{
			// Converts the internal value "WO" of the PLUSTMTRS domain to its external default
			// value, using the current mbo as context.
			return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS","WO", mbo);			
		}		
		return "";
	}
	
    public void initialize() throws MXException, RemoteException
    {
        super.initialize();
    }
    public int execute()
        throws MXException, RemoteException
    {
        ControlHandler control = app.getAppHandler();
        DataBean mainRecord = Utility.getDataSource(sessionContext, control);
        PlusTWORemote woRemote = (PlusTWORemote)mainRecord.getMbo();
        DataBean woDataBean = app.getDataBean("plustwopms_viewWOandPMs_viewWOandPMsAsset_workorders_ViewWO");
        DataBean pmDataBean = app.getDataBean("plustwopms_viewWOandPMs_viewWOandPMsAsset_pmasset_ViewPM");
        // generate and associate only when there are work orders or PMs to show; otherwise just save
        if((woDataBean != null && woDataBean.count() > 0) || (pmDataBean != null && pmDataBean.count() > 0)) {
        MboRemote pmMboRemote = pmDataBean.getMbo();
        PmWorkGenerationSetRemote pmWOGenSet = null;
      
        if (pmMboRemote != null)
        {
            // The PMWORKGENERATION set is kept in pmWOGenSet because the generation step below
            // runs on it.
            pmWOGenSet = (PmWorkGenerationSetRemote)pmMboRemote.getMboSet("PMWORKGENERATION");
            MboRemote pmWOGen = pmWOGenSet.setup();
            if (pmWOGen!= null)
            {
	            // Generation is made synchronous, ignores the PM frequency and uses a lead time of
	            // 0.
	            pmWOGen.setValue("async", false);
	            pmWOGen.setValue("usefrequency", false);
	            pmWOGen.setValue("leadtime", 0);
            }
        }
        
        woRemote.setValue("plustmalert", MXFormat.getStoreNoValue());        
        // This first save stores the cleared flag before any work order is generated.
        app.getAppBean().save();
                
        Vector selectedPMs = pmDataBean.getSelection();
        if(selectedPMs != null && selectedPMs.size() > 0)
        {
            // Generation runs only when the generation set has an owner and that owner has an
            // owner with a set. In that case the grandparent set is first given the work order as
            // owner, so the generation call sees the work order.
            MboRemote mboRemote = pmWOGenSet.getOwner();
            MboRemote mboRemoteOwner = null;
            if (mboRemote != null)
            {
                mboRemoteOwner = mboRemote.getOwner();
                if (mboRemoteOwner != null && mboRemoteOwner.getThisMboSet()!= null)
                {
                    mboRemoteOwner.getThisMboSet().setOwner(woRemote);
                    pmWOGenSet.executeOnSet(pmDataBean.getMboSet());                    
                }
            }
            
            // This second save persists what the generation produced, before the messages are
            // built.
            mainRecord.save();
        	
            // make sure not to create duplicate messages
            boolean woGenerationMessagesCreated = false;
            Iterator iter = sessionContext.getWarnings().iterator();
            while (iter.hasNext())
            {
            	MXException warning = (MXException)iter.next();
            	// Both error group and key are compared ignoring case; one match is enough to skip
            	// building new messages.
            	if (warning.getErrorGroup().equalsIgnoreCase("PM")  && warning.getErrorKey().equalsIgnoreCase("WOInfoGeneratedByPM"))
            	{
            		woGenerationMessagesCreated = true;
            		break;
            	}
            }
       
            if (!woGenerationMessagesCreated)
            {
        	   	StringBuffer whereClause = new StringBuffer();
        	   	whereClause.append("pmnum in (");
            	int size = selectedPMs.size();
            	for (int  i = 0; i < size; i++)
            	{
            		whereClause.append("'");
            		// Single quotes are doubled so a value stays inside its literal: PM O'X
            		// becomes 'O''X'. With P1 and P2 selected, the clause reads "pmnum in
            		// ('P1','P2') and parent = :wonum".
            		whereClause.append(((MboRemote)selectedPMs.get(i)).getString("pmnum").replace("'", "''"));
            		whereClause.append("'");
            		if (i < size - 1)
            			whereClause.append(",");
            	}
            	whereClause.append(") and parent = :wonum");
                // :wonum is bound from woRemote, which owns this relationship set, so only
                // children of the main work order whose PM was selected are read.
                MboSetRemote generatedWOs = woRemote.getMboSet("$generatedWOs", "WORKORDER",whereClause.toString());

            	// There is one warning per matching work order, carrying its wonum and pmnum as
            	// message parameters.
            	size = generatedWOs.count();
            	MXException[] newWarnings = new MXException[size];
            	MboRemote generatedWO = null;
            	for (int i = 0; i < size; i++)
            	{
            		generatedWO = generatedWOs.getMbo(i);
            		Object[] params = {generatedWO.getString("wonum"), generatedWO.getString("pmnum")};
            		newWarnings[i] = new MXApplicationException("PM", "WOInfoGeneratedByPM", params);
            	}
            	
            	Utility.addMXWarnings(sessionContext,newWarnings);
            }
        }
        Vector selectedWO = woDataBean.getSelection();
        if(selectedWO != null && selectedWO.size() > 0)
        {
        	// The set is narrowed to the selected rows before association, so only those work
        	// orders are passed to doWorkOrderAssociation.
        	woDataBean.resetWithSelection();
        	PlusTWOSetRemote woSet = (PlusTWOSetRemote)woDataBean.getMboSet();
        	woSet.doWorkOrderAssociation(woDataBean.getMboSet(),woRemote);
        }

        // set the wo as the current mbo
        long id = woRemote.getUniqueIDValue(); 
        // The application set is reset and then moved to the saved work order's unique id, so that
        // work order becomes the current record again.
        MboSetRemote msr = app.getAppBean().getMboSet();
        msr.reset();
        msr.getMboForUniqueId(id);
        } else {
        	// With no rows in either list, the flag is still cleared and saved, so the alert is
        	// turned off either way.
        	mainRecord.setValue("plustmalert", MXFormat.getStoreNoValue());        
            app.getAppBean().save();
        }
        // refresh the main record, the result bean and the UI once the long operation has completed
        if(sessionContext.haslongOpCompleted())
        {
            // The main record, the results list and the screen are reloaded only once the session
            // reports that the long operation has finished.
            mainRecord.refreshTable();
            mainRecord.reset();
          
            app.getResultsBean().recHasChanged();
            sessionContext.queueRefreshEvent();
        }

        return 1;
    }
    
}
