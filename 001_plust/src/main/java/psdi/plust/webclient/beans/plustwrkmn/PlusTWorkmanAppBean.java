package psdi.plust.webclient.beans.plustwrkmn;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.labor.LaborCraftRateSetRemote;
import psdi.app.workorder.AssignmentSetRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.Translate;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.workorder.PlusTWMAssignmentRemote;
import psdi.plust.app.workorder.PlusTWMAssignmentSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSession;
import psdi.webclient.beans.workman.AMLaborTableBean;
import psdi.webclient.beans.workman.WorkmanAppBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;

/**
 * Application bean for the work manager. It extends WorkmanAppBean with
 * meter reading references, work list filters, assignment status actions
 * and the qualification requirements check.
 */
public class PlusTWorkmanAppBean extends WorkmanAppBean implements PlusTMtrReadingReference
{
	public PlusTWorkmanAppBean()
	{
	}

	/**
	 * Retrieves the header MBO reference Id
	 * @return the work order number, or an empty string
	 */
	public String getReferenceId() throws MXException, RemoteException
	{
		MboRemote mbo = this.getMbo();
		if (mbo != null && mbo instanceof PlusTWMAssignmentRemote)
		{
			return mbo.getString("WONUM");
		}
		else
			return "";
	}

	/**
	 * Retrieves the header MBO reference
	 * @return the external value of the work order reference type, or an empty string
	 */
	public String getReference() throws MXException, RemoteException
	{
		MboRemote mbo = this.getMbo();
		if (mbo != null && mbo instanceof PlusTWMAssignmentRemote)
		{
			return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "WO", mbo);
		} 
		else
			return "";
	}
	
	/**
	 * Called during initialization of the Bean. Sets up the filter
	 * for the historyflag column and, outside app link mode, applies
	 * the default work list view filter.
	 */
	public void initializeApp()
	    throws MXException, RemoteException
	{
		super.initializeApp();
		// Hides history records by default, matching the locale's display value for no.
		setQbe("historyflag", "=" + MXFormat.getDisplayNoValue(sessionContext.getMXSession().getLocale()));
		// In app link mode the default work list view is not applied.
		if(!app.inAppLinkMode())
		{
			PlusTWMAssignmentSetRemote mboSetRemote = (PlusTWMAssignmentSetRemote)getMboSet();
			Translate translate = MXServer.getMXServer().getMaximoDD().getTranslator();       
			// Any view other than SHOWALL or SHOWWO shows assignments only; a null translation
			// leaves the set as the superclass left it.
			String defaultWorkListFilter = translate.toInternalString("PLUSTWORKLISTVIEW", mboSetRemote.getPLUSTWORKLISTVIEW());
			if(defaultWorkListFilter != null) 
			{
				if(defaultWorkListFilter.equals("SHOWALL")) 
				{
					SHOWALL();
				}
				else if (defaultWorkListFilter.equals("SHOWWO")) 
				{
					SHOWWO();
				}
				else 
				{
					SHOWASSIGN();
				}
			}
		}
	}
	
  /**
     * Applies a filter to the main Mboset based on the where clause passed in.
     *
     * @param whereClause	  - filter generated based on user selection.
     */
	private void applyFilter(String whereClause) throws MXException, RemoteException
    {
	    getMboSet().setWhere(whereClause);
	    clearfilter();
	}
	
    /**
     * This filter is used to set a where clause to show all workorders
     * 
     * @return int
     * @exception RemoteException, MXException
     */
	public int SHOWALL()
	    throws RemoteException, MXException
    {
	    applyFilter("");
	    return 1;
    }

    /**
     * This filter is used to set a where clause to show all assignments
     * 
     * @return int
     * @exception RemoteException, MXException
     */
	public int SHOWASSIGN()
	    throws RemoteException, MXException
    {
	    applyFilter("assignmentid is not null");
	    return 1;
    }

    /**
     * This filter is used to set a where clause for workorders without assignments
     * 
     * @return int
     * @exception RemoteException, MXException
     */
	public int SHOWWO()
	    throws RemoteException, MXException
    {
	    applyFilter("assignmentid is null");
	    return 1;
    }

	/**
	 * Called when the user sets an assignment to started. Assigns labor to the
	 * selected work if needed, warns when the selected labor already has a started
	 * assignment, and then shows the start assignment dialog.
	 * @return int	  */
	public int STARTASSN() throws MXException, RemoteException
	{
		try {
			MXSession mxs = sessionContext.getMXSession();
			// The labor set is the labor table's set when that table is on the page; otherwise a
			// new laborcraftrate set is opened for the session user.
			AMLaborTableBean laborListBean = (AMLaborTableBean)getAMLaborTableBean();
			LaborCraftRateSetRemote laborCraftRateSet = null;
			if(laborListBean != null)
			{
				laborCraftRateSet = (LaborCraftRateSetRemote)laborListBean.getMboSet();
			}
			else
			{
				laborCraftRateSet = (LaborCraftRateSetRemote)MXServer.getMXServer().getMboSet("laborcraftrate", mxs.getUserInfo());
			}
			PlusTWMAssignmentSetRemote wmasgnSet = (PlusTWMAssignmentSetRemote)this.getMboSet();
			// The set is checked for the STARTED action before any labor is assigned.
			wmasgnSet.checkPlusTAssignSet(laborCraftRateSet, "STARTED");
			Vector selection = this.getSelection();
			// Only the first selected record is examined.
			MboRemote mbo = (MboRemote)selection.elementAt(0);

			// Labor is assigned when the record has no assignment or status, or its ASSTAT
			// internal value is WAITASGN or INTERPT.
			if(mbo.isNull("assignmentid") || mbo.isNull("assignstatus") || 
				MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("ASSTAT", mbo.getString("assignstatus"), mbo).equals("WAITASGN") ||
				MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("ASSTAT", mbo.getString("assignstatus"), mbo).equals("INTERPT")) 
			{
				AssignmentSetRemote assignSet = null;
				String theDay = null;
				assignSet = (AssignmentSetRemote)wmasgnSet.assignLabor(laborCraftRateSet, theDay);
				wmasgnSet.setAssignLaborSet(assignSet);
				mbo.setValue("assignstatus", assignSet.getString("status"), MboConstants.NOACCESSCHECK);
				mbo.setValue("assignmentid", assignSet.getString("assignmentid"), 3L);
				// Puts the updated record first in the selection.
				this.getSelection().add(0, mbo);
			}
			
			wmasgnSet.checkAssignSet("STARTED");
			Vector laborSelVector = laborCraftRateSet.getSelection();
			MboRemote mboRemote = (MboRemote)laborSelVector.elementAt(0);
			// A null first labor entry ends the action without opening the dialog.
			if(mboRemote == null)
			{
				return 1;
			}
			String laborCode = mboRemote.getString("laborcode");
			String wonum = wmasgnSet.checkIfHasStartedAssignment(laborCode);
			// A non-null work order number means this labor already has a started assignment
			// there. The labor selection is cleared and a warning added, but the dialog still
			// opens.
			if(wonum != null)
			{
				if(laborListBean != null)
				{
					laborListBean.unselectAll();
					this.resetLaborList();
				}
				else
				{
					laborCraftRateSet.unselectAll();
				}
				String params[] = new String[2];
				params[0] = laborCode;
				params[1] = wonum;
				Utility.addMXWarnings(sessionContext, new MXException[] {
					new MXApplicationException("plustwrkmn", "alreadystarted", params)
				});
			}
			// The selection is read again because it may have been cleared above.
			laborSelVector = laborCraftRateSet.getSelection();
			wmasgnSet.setSelectedLaborSet(laborSelVector);
			RequestHandler.showDialog(sessionContext, "startassign");
		}
		catch (MXException mxe) {
		  // Any MXException is shown as a message box, and the method still returns 1.
		  Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		return 1;
	}

	/**
	 * Called when the user sets an assignment to interrupted; shows the
	 * interrupt assignment dialog.
	 * @return int	  */
	public int INTRPTASSN() throws MXException, RemoteException
	{
		LaborCraftRateSetRemote openedLaborSet = null;
		try
		{
			MXSession mxs = sessionContext.getMXSession();
			AMLaborTableBean laborListBean = (AMLaborTableBean)getAMLaborTableBean();
			LaborCraftRateSetRemote laborCraftRateSet = null;
			if(laborListBean != null)
			{
				laborCraftRateSet = (LaborCraftRateSetRemote)laborListBean.getMboSet();
			}
			else
			{
				laborCraftRateSet = openedLaborSet = (LaborCraftRateSetRemote)MXServer.getMXServer().getMboSet("laborcraftrate", mxs.getUserInfo());
			}
			PlusTWMAssignmentSetRemote wmasgnSet = (PlusTWMAssignmentSetRemote)this.getMboSet();
			wmasgnSet.checkPlusTAssignSet(laborCraftRateSet, "INTERRUPT");
			wmasgnSet.checkAssignSet("INTERRUPT");			
			RequestHandler.showDialog(sessionContext, "interruptassign");
		}
		catch (MXException mxe) {
		  Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		finally {
			if (openedLaborSet != null)
				openedLaborSet.close();
		}
		return 1;
	}

	/**
	 * Called when the user sets an assignment to finished; shows the
	 * finish assignment dialog.
	 */
	public int FNSHASSN() throws MXException, RemoteException
	{
		LaborCraftRateSetRemote openedLaborSet = null;
		try
		{
			MXSession mxs = sessionContext.getMXSession();
			AMLaborTableBean laborListBean = (AMLaborTableBean)getAMLaborTableBean();
			LaborCraftRateSetRemote laborCraftRateSet = null;
			if(laborListBean != null)
			{
				laborCraftRateSet = (LaborCraftRateSetRemote)laborListBean.getMboSet();
			}
			else
			{
				laborCraftRateSet = openedLaborSet = (LaborCraftRateSetRemote)MXServer.getMXServer().getMboSet("laborcraftrate", mxs.getUserInfo());
			}
			PlusTWMAssignmentSetRemote wmasgnSet = (PlusTWMAssignmentSetRemote)this.getMboSet();
			wmasgnSet.checkPlusTAssignSet(laborCraftRateSet, "FINISH");
			wmasgnSet.checkAssignSet("FINISH");			
			RequestHandler.showDialog(sessionContext, "finishassign");
		}
		catch (MXException mxe) {
		  Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		finally {
			if (openedLaborSet != null)
				openedLaborSet.close();
		}
		return 1;
	}
	
	/**
	 * Checks whether the Work Order Qualification Requirements dialog may be opened
	 * for the current record, asking to save unsaved changes first.
	 * @return int	  
	 */
	public int plustviewQualReq() throws MXException, RemoteException
	{
		MboRemote wo = this.getMbo();
		int retVal = 1;
		// With no current record nothing is checked, and 1 is returned.
		if (wo != null) {
			if (wo.toBeSaved()) {
				UserInfo userInfo = this.getMXSession().getUserInfo();
				boolean saveRecord = false;
				// Non-interactive sessions save without asking.
				if (!userInfo.isInteractive()) {
					saveRecord = true;
				} else {
					int userInput = MXApplicationYesNoCancelException.getUserInput(getClass().getName() + ".plustviewQualReq()", MXServer.getMXServer(), userInfo);
					switch (userInput) {
						case 16: // no
							saveRecord = false;
							break;
						case 8: // yes
							saveRecord = true;
							break;
						case -1: // no answer yet, ask the user
							throw new MXApplicationYesNoCancelException(getClass().getName() + ".plustviewQualReq()", "plustcommon", "UnsavedNoUsage");
						// Any other answer leaves saveRecord false, so nothing is saved and 1 is
						// returned.
						default:
							break;
					}
		
				}
		
				if (saveRecord) {
					SAVE();
					// After a save, 2 is returned without the task check below.
					retVal = 2;
		
				} else {
					retVal = 1;
				}
			} else {
				// An unchanged record passes only when istask is true; otherwise an error is
				// thrown.
				if ( !wo.getBoolean("istask")) {
					throw new MXApplicationException("plustqual", "notApplicable");
				} else {
					retVal = 2;
				}
			}
		}
		
		return retVal;
	}
}
