/*
 * Variation request record built on PlusTWOView that forms a tree through the PLUSTASSOCVR
 * relationship. Duplicating copies the whole tree, deleting removes children before the record
 * itself, and status changes are narrowed to cancelling from WAPPR or APPR. Once a request is past
 * WAPPR, init makes it read-only. When a save adds, deletes or re-parents a request, a one-time
 * listener forwards its post-commit event to the matching work order topic.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import psdi.app.financial.FinancialServiceRemote;
import psdi.app.workorder.WO;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.server.event.EventListener;
import psdi.server.event.EventMessage;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Variation Request Definition
 *@see PlusTVRSet
 *@see PlusTVRSetRemote
 *@see PlusTVRRemote
 */
public class PlusTVR extends PlusTWOView implements PlusTVRRemote
{
	/**
	 * canChangeStatus tests this with indexOf, so it is a substring match on this text.
	 */
	private static final String cancelList = "WAPPR,APPR";
	
	/**
	 * Constructor
	 * @see PlusTVRSet#getMboInstance(psdi.mbo.MboSet)
	 */
	public PlusTVR(MboSet ms) throws RemoteException, MXException 
	{
		super(ms);
	}
	
	/**
	 * Validates the GL account against the organization before the normal validation.
	 */
	
	  public void appValidate()throws MXException, RemoteException{ 
		    // A blank account skips the check; any other account must pass the financial service's
		    // full-account validation for this organization, or invalidgl is thrown with the
		    // account as parameter before base validation runs.
		    FinancialServiceRemote fsr = 
		      (FinancialServiceRemote)MXServer.getMXServer().lookup("FINANCIAL");
		    String glaccount = getString("glaccount");
	    	String orgID = getString("orgid");
		    String[]params1 = { glaccount };
		    
		    if (!glaccount.equals("")){
		      if(!fsr.validateFullGLAccount(getUserInfo(), glaccount, orgID))
		      {
		        throw(new MXApplicationException("system", "invalidgl", params1));
		      }
		    }
		 
		    super.appValidate();
		  }
	
	/**
	 * add - this method just runs the super's block of code and then adds the value of the class key to the woclass field
	 */
	public void add() throws MXException, RemoteException {
		super.add();
		// woclass gets the external value the WOCLASS domain maps to PLUSTVR.
		this.setValue("woclass", getTranslator().toExternalDefaultValue("WOCLASS", "PLUSTVR", this), 11L);
        queueCompleteQualEvaluation(this);
	}
	
	public void init() throws MXException 
	{
		super.init();
		
		String[] requiredFields = new String[]{"targcompdate","targstartdate"};
		setFieldFlag(requiredFields, MboConstants.REQUIRED, true);
		
		try 
		{
			// Existing requests past waiting approval are read-only
			if (!isNew() && !getInternalStatus().equals("WAPPR")) 
			{
				setFlag(MboConstants.READONLY, true);
				setFlag(4L, false);
			}
		} 
		catch (RemoteException e) 
		{
			// init may only throw MXException, so a remote failure is rethrown as the system
			// remoteexception error.
			throw new MXApplicationException("system", "remoteexception");
		}
	}
	
	protected StatusHandler getStatusHandler() 
	{
		return new PlusTVRStatusHandler(this);
	}
	
	/**
	 * Children are copied with bareDuplicate rather than duplicate, so this override does not run
	 * again for each of them.
	 */
	public MboRemote duplicate() throws MXException, RemoteException 
	{
		MboRemote dupVR = bareDuplicate();
		cloneChildren(this,dupVR);
		return dupVR;
	}
	
	private MboRemote bareDuplicate() throws MXException, RemoteException
	{
		return super.duplicate();
	}
	
	/**
	 * For A with child B and grandchild C, duplicating A gives A', this call puts B' under A', and
	 * the nested call puts C' under B'; each temporary duplicate is deleted once copied.
	 */
	private void cloneChildren(MboRemote original,MboRemote clone) throws RemoteException, MXException
	{
		MboSetRemote assocVRSet = original.getMboSet("PLUSTASSOCVR");
		MboSetRemote cloneChildrenSet = clone.getMboSet("PLUSTASSOCVR");
		
		// Children are gathered first so the loop walks only records that existed before
		// duplicating began.
		ArrayList assocVRList = new ArrayList(assocVRSet.count());
		MboRemote assocVR = assocVRSet.moveFirst();
		while (assocVR != null) 
		{
			assocVRList.add(assocVR);
			assocVR = assocVRSet.moveNext();
		}
		
		Iterator iter = assocVRList.iterator();
		while (iter.hasNext()) 
		{
			PlusTVR assocVRVM = (PlusTVR) iter.next();
			MboRemote temporaryClone = assocVRVM.bareDuplicate();
			MboRemote realClone = temporaryClone.copy(cloneChildrenSet);
			temporaryClone.delete();
			cloneChildren(assocVRVM, realClone);
		}
	}
	
	/**
	 * Children are deleted with the same access modifier before the parent's own delete.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException 
	{
		// Delete all child Variation Requests
		MboSetRemote assocVRSet = getMboSet("PLUSTASSOCVR");
		MboRemote assocVR = assocVRSet.moveFirst();
		while (assocVR != null) {
			assocVR.delete(accessModifier);
			assocVR = assocVRSet.moveNext();
		}

		super.delete(accessModifier);
	}
	
	public void changeMaxStatus(String internalStatus, Date date, String memo, long accessModifier) throws MXException, RemoteException 
	{
		// The internal value is mapped to the list's default external value, so callers can pass
		// CAN without knowing the synonym.
		String status = getTranslator().toExternalDefaultValue(getStatusListName(), internalStatus, this);
		changeStatus(status, date, memo, accessModifier);
	}
	
	/**
	 * Copies keep GLACCOUNT and both target dates but leave out PLUSTDRIVER and ASSETNUM.
	 */
	protected void loadSkipFieldCopyHashSet() throws MXException, RemoteException {
		super.loadSkipFieldCopyHashSet();
		skipFieldCopy.remove("GLACCOUNT");
		skipFieldCopy.remove("TARGCOMPDATE");
		skipFieldCopy.remove("TARGSTARTDATE");
		skipFieldCopy.add("PLUSTDRIVER");
		skipFieldCopy.add("ASSETNUM");
	}
		
	/**
	 * With NOACCESSCHECK any change passes after the base checks. Otherwise a cancelled request
	 * cannot change, a cancel passes only from a status in cancelList, and every other target is
	 * refused: APPR to CAN passes, WAPPR to APPR throws cannotChangeStatus.
	 */
	public void canChangeStatus(String changeToStatus, long accessModifier) throws MXException, RemoteException 
	{
		super.canChangeStatus(changeToStatus, accessModifier);
		if (new psdi.util.BitFlag(accessModifier).isFlagSet(psdi.mbo.MboConstants.NOACCESSCHECK))
		{
			return;
		}
		Object[] params = { getString("wonum") };
		String currentMaxStatus = getTranslator().toInternalString(getStatusListName(), getString("status"));
		String desiredMaxStatus = getTranslator().toInternalString(getStatusListName(), changeToStatus);
		if (currentMaxStatus.equals("CAN"))
		{
			throw new MXAccessException("plustvr", "cannotChangeStatus", params);
		}
		else if (desiredMaxStatus.equals("CAN"))
		{
			if (cancelList.indexOf(currentMaxStatus) != -1) 
			{
				return;
			}
			else
			{
				throw new MXAccessException("plustvr", "cannotCancel", params);
			}
		}
		else if (!desiredMaxStatus.equals("CAN"))
		{
			throw new MXAccessException("plustvr", "cannotChangeStatus", params);
		}
	}
	
	protected void save() throws MXException, RemoteException 
	{
		super.save();
		// The listener registers itself in its field initializers, so no reference to it is kept.
		if (getMboValue("PARENT").isModified() || toBeAdded() || toBeDeleted()) 
		{
			new PostCommitParentChange(this);
		}
	}
	
	class PostCommitParentChange implements EventListener 
	{
		private int changeIDAdd_WO = MXServer.getEventTopicTree().register(listenedForEventAdd_WO, this);
		private int changeIDUpdate_WO = MXServer.getEventTopicTree().register(listenedForEventUpdate_WO, this);
		private int changeIDDelete_WO = MXServer.getEventTopicTree().register(listenedForEventDelete_WO, this);
		private WO wo;

		private static final String listenedForEventAdd_WO = "maximo.plustvr.add";
		private static final String listenedForEventUpdate_WO = "maximo.plustvr.update";
		private static final String listenedForEventDelete_WO = "maximo.plustvr.delete";

		public void preSaveEventAction(EventMessage em) throws MXException { }
		
		public void eventAction(EventMessage em) throws MXException { }
		
		public PostCommitParentChange(WO wo) throws MXException, RemoteException 
		{
			this.wo = wo;
		}

		public void cancel() throws MXException 
		{
			MXServer.getEventTopicTree().unregister(listenedForEventAdd_WO, changeIDAdd_WO);
			MXServer.getEventTopicTree().unregister(listenedForEventUpdate_WO, changeIDUpdate_WO);
			MXServer.getEventTopicTree().unregister(listenedForEventDelete_WO, changeIDDelete_WO);
		}

		public boolean eventValidate(EventMessage em) throws MXException 
		{
			return true;
		}

		/**
		 * Only events whose object is this very request are handled: the event goes to the topic
		 * with workorder in place of plustvr, such as maximo.plustvr.update to
		 * maximo.workorder.update, and all three topics are unregistered in finally even if
		 * forwarding failed. Other events leave it registered.
		 */
		public void postCommitEventAction(EventMessage em) throws MXException 
		{
			Object eventObject = em.getEventObject();
			try {
				if (eventObject == wo)
				{
					MXServer.getEventTopicTree().findEventTopic(em.getEventName().replaceAll("plustvr","workorder")).postCommitEventAction(em);
				}
			} catch (MXException re) {
				re.printStackTrace();
			} finally {
				if (eventObject == wo)
				{
					cancel();
				}
			}
		}
	}
	

}
