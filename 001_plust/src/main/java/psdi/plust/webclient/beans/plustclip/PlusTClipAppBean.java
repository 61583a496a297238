/*
 * Application bean for work assignments that adds meter-reading references, row highlighting, save
 * prompts while scrolling, and lookups of recent and repeat repairs. The row methods keep the
 * selection in step with the current row. getWO resolves the assignment's work order through the
 * PLUSTRECNREPWO relation. The repair actions and the plustchildren branch of setValue pass that
 * work order to PlusTRecentnRepeatRepairsUtil.
 */
package psdi.plust.webclient.beans.plustclip;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.workorder.PlusTWMAssignmentRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.webclient.beans.plustwo.PlusTRecentnRepeatRepairsUtil;
import psdi.plust.webclient.beans.plustwrkmn.PlusTWorkmanAppBean;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTClipAppBean extends PlusTWorkmanAppBean implements PlusTMtrReadingReference 
{
  
    /**
     * Returns the WONUM when the current record is an assignment, and an empty string otherwise,
     * including when no record is current.
     */
    public String getReferenceId() throws psdi.util.MXException, java.rmi.RemoteException
	{
		MboRemote mbo = getMbo();
		String references = "";
		if (mbo != null && mbo instanceof PlusTWMAssignmentRemote) 
		{
			references = mbo.getString("WONUM");
		}
		return references;
	}
	
	public String getReference() throws psdi.util.MXException, java.rmi.RemoteException
	{
		MboRemote mbo = getMbo();
		String references = "";
		if (mbo != null && mbo instanceof PlusTWMAssignmentRemote) 
		{
			// The reference text is the external value that the PLUSTMTRS domain maps to the
			// internal value WO, resolved against the assignment.
			references = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue(
						"PLUSTMTRS", "WO", mbo);
		}
		return references;
	}
    
    public int highlightrow() throws MXException, RemoteException 
	{

		// Asks about unsaved changes through the inherited saveYesNoCheck before the highlight
		// moves.
		super.saveYesNoCheck();
		return super.highlightrow();

	}

	public synchronized boolean setCurrentRow(int nRow) throws MXException,
			RemoteException 
    {
    	int currentRow = super.getCurrentRow();
    	
		if (currentRow > -1) 
        {
			unselect(currentRow);
		}
        
        // Choosing the row that is already current only unselects it: with current row 3 and nRow
        // 3, row 3 ends up unselected.
        if (currentRow != nRow && nRow > -1) 
        {
			select(nRow);
		}
        
		return (super.setCurrentRow(nRow));
		
	}
    
   	protected synchronized boolean  moveTo(int row) throws MXException, RemoteException 
   	{
   		boolean ret = super.moveTo(row);
   		
		// When the move lands on startrow, every other selection is cleared and only that row is
		// selected.
		if (row == startrow) 
        {
			unselectAll();
			select(row);
		}
		return (ret);
		
	}
    
   	public int SAVE() throws MXException, RemoteException {        		
		int currentRow = getCurrentRow();
		int ret = 1;
		ret = super.SAVE();
		// Returns to the row index captured before the save.
		this.moveTo(currentRow);
		return ret;
	}
   	
    // Asks to save pending changes before scrolling; returns false when scrolling must not go on.
    
    public boolean saveYesNoCheckOnScroll() throws MXException 
    {
    
    	try {
    	WebClientEvent event = sessionContext.getCurrentEvent();
    	int msgRet = event.getMessageReturn();

    	// A negative reply means the event carries no answer yet; pending changes with save access
    	// raise the savecontinue message instead of scrolling, otherwise scrolling goes on.
    	if (msgRet < 0) {
    		if (app.hasSaveAccess() && toBeSaved()) {
    			throw new MXApplicationException("jspmessages", "savecontinue");
    		} else {
    			return true;
    		}
    	} else if (msgRet == 8) {
    		mboSetRemote.save();
    		return true;
    	} else if (msgRet == 16) {
    		mboSetRemote.reset();
    		resetRemote = true;
    		return true;
    	}
    	} catch (RemoteException re) {
    		// A remote failure is handled by the bean, and scrolling does not go on.
    		this.handleRemoteException(re);
    		return false;
    	}
    	return false;

    }
	/**
	 * Scrolls to the next record after the save check.
	 */
	public int scrollnext() throws MXException {

		// When the check refuses, 1 is returned and the record does not change.
		if (saveYesNoCheckOnScroll()) return super.scrollnext();
		else return 1;

	}

	/**
	 * Scrolls to the previous record after the save check.
	 */
	public int scrollprev() throws MXException {
		
		if (saveYesNoCheckOnScroll()) return super.scrollprev();
		else return 1;

	}  
	
    public int PLUSTCOND() throws MXException, RemoteException 
    {		
    	// Reads the record from the app handler's data source, not this bean, and opens the
    	// plustcond dialog only when that record has an asset; every path returns 1.
    	DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());    
		MboRemote wmassignRemote = appBean.getMbo();
       
		if (wmassignRemote == null) 
        {
			return 1;
		}
        
		else if (wmassignRemote.isNull("assetnum")) 
        {
			Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustwrkmn", "NullAsset", null);
			return 1;
		}
        
		else 
        {
			RequestHandler.showDialog(sessionContext, "plustcond");
			return 1;
		}
        
	}
    
    public int getRecentRepairs() throws MXException, RemoteException
    {
    	// getWO throws invalidWO before the util is built when the assignment lacks an asset or a
    	// site.
    	PlusTRecentnRepeatRepairsUtil util  = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote)this.getWO());
    	util.recentRepairsLongOperation();
    	return 1;
    }
    
    public int getRepeatedRepairs() throws MXException, RemoteException
    {
    	PlusTRecentnRepeatRepairsUtil util  = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote)this.getWO());
    	util.repeatRepairsLongOperation();
    	return 1;
    }
    
	private MboRemote getWO() throws MXException,
	RemoteException 
	{
		MboRemote assignment = this.getMbo();
		//the asset and site are needed
		if (assignment == null || assignment.isNull("assetnum") || assignment.isNull("siteid")) 
		{
			throw new MXApplicationException("plustrecnreprepairs", "invalidWO");
		}
		// The first record of the PLUSTRECNREPWO relation serves as the work order for the repair
		// lookups.
		return assignment.getMboSet("PLUSTRECNREPWO").getMbo(0);
	}
    
    public synchronized void setValue(int nRow, String attribute, String value, long accessModifier) throws MXException {
    	super.setValue(nRow, attribute, value, accessModifier);
    	
    	// After the value is stored, a change to plustchildren reruns the recent-repair check with
    	// the new text parsed as a Boolean, so only a case-insensitive "true" gives true. A remote
    	// failure goes to handleRemoteException, but an MXException from getWO reaches the caller.
    	if (attribute.equalsIgnoreCase("plustchildren")) {
			try {
				PlusTRecentnRepeatRepairsUtil util  = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote)this.getWO());
				util.executeRecentRepairCheckChildren(new Boolean(value));
			} catch (RemoteException e) {
				this.handleRemoteException(e);
			}
		} 
    }
}
