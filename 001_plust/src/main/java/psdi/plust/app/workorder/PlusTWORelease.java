package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.WORelease;
import psdi.app.workorder.WOReleaseRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

/**
 * Each PlusT work order operation here forwards to a PlusTWOCommon instance, so one copy of the
 * logic serves every class that shares it. The super_ methods give that shared code a path back to
 * the WORelease behaviour that this class overrides.
 */
public class PlusTWORelease extends WORelease implements WOReleaseRemote, PlusTWORemote
{
	/**
	 * Keep this fixed so instances serialized over RMI stay compatible. Changing it makes a peer
	 * holding the old value reject the stream.
	 */
	private static final long serialVersionUID = 5880505121528953148L;
	
	/**
	 * Assigned once in the constructor and never reassigned here. Every forwarding method assumes
	 * it is non-null.
	 */
	private PlusTWOCommon delegate = null;
	
	/**
	 * Constructor
	 * 
	 * @param ms
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTWORelease(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
		// This runs only after super(ms) returns. Any overridden method reached from inside the
		// superclass constructor would still see delegate as null and throw NullPointerException.
		delegate = new PlusTWOCommon(this);
	}
	
	/**
	 * Calls the single copy of the add() code.
	 */
	public void add() throws MXException, RemoteException
	{
		delegate.add();
	}

	/**
	 * Calls the single copy of the addRecipients() code.
	 */
	public void addRecipients(PlusTCPReviewSetRemote mboSet) throws MXException, RemoteException
	{
		delegate.addRecipients(mboSet);
	}

	/**
	 * Calls the single copy of the addWOStatus() code.
	 */
	public void addWOStatus() throws MXException, RemoteException
	{
		delegate.addWOStatus();
	}

	/**
	 * Calls the single copy of the approveRepairOrderInvoices() code.
	 */
	public int approveRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException
	{
		return delegate.approveRepairOrderInvoices(mboSet);
	}

	/**
	 * Calls the single copy of the canAddEditRepairOrders() code.
	 */
	public boolean canAddEditRepairOrders() throws MXException, RemoteException
	{
		return delegate.canAddEditRepairOrders();
	}

	/**
	 * Calls the single copy of the cancelRepairOrderInvoices() code.
	 */
	public int cancelRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException
	{
		return delegate.cancelRepairOrderInvoices(mboSet);
	}

	/**
	 * Calls the single copy of the canDelete() code.
	 */
	public void canDelete() throws MXException, RemoteException
	{
		delegate.canDelete();
	}

	/**
	 * Calls the single copy of the changeChildrenStatus() code.
	 */
	public void changeChildrenStatus(String status, Date statusDate, String memo, long accessModifier) throws MXException, RemoteException
	{
		delegate.changeChildrenStatus(status, statusDate, memo, accessModifier);
	}

	/**
	 * Calls the single copy of the changeStatus() code.
	 */
	public void changeStatus(String status, java.util.Date statusDate, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException
	{
		// Each changeStatus overload forwards with its own argument count. Only the five- and
		// three-argument forms have super_ counterparts, so the four-argument form has no direct
		// route to WORelease.
		delegate.changeStatus(status, statusDate, memo, accessModifier, comingFromReceiving);
	}

	/**
	 * Calls the single copy of the changeStatus() code.
	 */
	public void changeStatus(String status, Date statusDate, String memo, long accessModifier) throws MXException, RemoteException
	{
		delegate.changeStatus(status, statusDate, memo, accessModifier);
	}

	/**
	 * Calls the single copy of the changeStatus() code.
	 */
	public void changeStatus(String status, Date statusDate, String memo) throws MXException, RemoteException
	{
		delegate.changeStatus(status, statusDate, memo);
	}

	/**
	 * Calls the single copy of the copyAssetsToPlusTWO() code.
	 */
	public void copyAssetsToPlusTWO() throws MXException, RemoteException
	{
		delegate.copyAssetsToPlusTWO();
	}

	/**
	 * Calls the single copy of the copyJobPlanToWorkPlan() code.
	 */
	public void copyJobPlanToWorkPlan() throws MXException, RemoteException
	{
		delegate.copyJobPlanToWorkPlan();
	}

	/**
	 * Calls the single copy of the copyPlanLaborToLabTransSet() code.
	 */
	public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet) throws MXException, RemoteException
	{
		delegate.copyPlanLaborToLabTransSet(planLaborSet);
	}

	/**
	 * Calls the single copy of the copyPlanToolToToolTransSet() code.
	 */
	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet) throws MXException, RemoteException
	{
		delegate.copyPlanToolToToolTransSet(planToolSet);
	}

	/**
	 * Calls the single copy of the createCopy() code.
	 */
	public MboRemote createCopy(MboSetRemote tempSet) throws MXException, RemoteException
	{
		return delegate.createCopy(tempSet);
	}

	/**
	 * Calls the single copy of the createJPHeaderFromWO() code.
	 */
	public Mbo createJPHeaderFromWO(String jpNewNum, String descr, String longDescr) throws MXException, RemoteException
	{
		return delegate.createJPHeaderFromWO(jpNewNum, descr, longDescr);
	}

	/**
	 * Calls the single copy of the createRepairOrderInvoices() code.
	 */
	public int createRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException
	{
		return delegate.createRepairOrderInvoices(mboSet);
	}

	/**
	 * Calls the single copy of the delete() code.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		delegate.delete(accessModifier);
	}

	/**
	 * Calls the single copy of the determineReportDate() code.
	 */
	public Date determineReportDate() throws RemoteException, MXException
	{
		return delegate.determineReportDate();
	}

	/**
	 * Calls the single copy of the duplicate() code.
	 */
	public MboRemote duplicate() throws MXException, RemoteException
	{
		return delegate.duplicate();
	}

	/**
	 * Calls the single copy of the evaluateAllWOQualifications() code.
	 */
	public void evaluateAllWOQualifications() throws RemoteException, MXException
	{
		delegate.evaluateAllWOQualifications();
	}

	/**
	 * Calls the single copy of the evaluateQualMbos() code.
	 */
	public void evaluateQualMbos() throws RemoteException, MXException
	{
		delegate.evaluateQualMbos();
	}

	/**
	 * Calls the single copy of the evaluateQualMbos() code.
	 */
	public void evaluateQualMbos(MboRemote caller) throws RemoteException, MXException
	{
		delegate.evaluateQualMbos(caller);
	}

	/**
	 * Calls the single copy of the evaluateWOQualifications() code.
	 */
	public void evaluateWOQualifications(MboRemote woRemote) throws RemoteException, MXException
	{
		delegate.evaluateWOQualifications(woRemote);
	}

	/**
	 * Calls the single copy of the getHierarchyTop() code.
	 */
	public MboSetRemote getHierarchyTop() throws MXException, RemoteException
	{
		return delegate.getHierarchyTop();
	}

	/**
	 * Calls the single copy of the getMboSet() code.
	 */
	public MboSetRemote getMboSet(String name) throws MXException, RemoteException
	{
		// Every relationship lookup on this record goes through the delegate. super_getMboSet is
		// the only way to reach the inherited lookup.
		return delegate.getMboSet(name);
	}

	/**
	 * Calls the single copy of the getRecipients() code.
	 */
	public String getRecipients() throws MXException, RemoteException
	{
		return delegate.getRecipients();
	}

	/**
	 * Calls the single copy of the getStatusHandler() code.
	 */
	public StatusHandler getStatusHandler()
	{
		// This method and the drilldown accessors declare no checked exceptions. The delegate
		// methods they call therefore cannot declare any either, or this class stops compiling.
		return delegate.getStatusHandler();
	}

	/**
	 * Calls the single copy of the getWOs() code.
	 */
	public MboSetRemote getWOs(String restriction) throws MXException, RemoteException
	{
		return delegate.getWOs(restriction);
	}

	/**
	 * Calls the single copy of the hasQualificationProblem() code.
	 */
	public short hasQualificationProblem(String targetMaxInternalStatus) throws RemoteException, MXException
	{
		return delegate.hasQualificationProblem(targetMaxInternalStatus);
	}

	/**
	 * Calls the single copy of the init() code.
	 */
	public void init() throws MXException
	{
		// init() declares only MXException, which is narrower than super_init. delegate.init()
		// cannot add RemoteException without widening this signature first.
		delegate.init();
	}

	/**
	 * Calls the single copy of the isDrilldownDeleteOnly() code.
	 */
	public boolean isDrilldownDeleteOnly()
	{
		return delegate.isDrilldownDeleteOnly();
	}

	/**
	 * Calls the single copy of the performWarrantyLogicValidation() code.
	 */
	public void performWarrantyLogicValidation() throws MXException, RemoteException
	{
		delegate.performWarrantyLogicValidation();
	}

	/**
	 * Calls the single copy of the plusTGenerateWork() code.
	 */
	public void plusTGenerateWork(MboSetRemote woAssetSet) throws MXException, RemoteException
	{
		delegate.plusTGenerateWork(woAssetSet);
	}

	/**
	 * Calls the single copy of the queueCompleteQualEvaluation() code.
	 */
	public void queueCompleteQualEvaluation(MboRemote mbo) throws RemoteException, MXException
	{
		delegate.queueCompleteQualEvaluation(mbo);
	}

	/**
	 * Calls the single copy of the queueMboToQualEvaluation() code.
	 */
	public void queueMboToQualEvaluation(MboRemote mbo, String woField, String woNum) throws RemoteException, MXException
	{
		delegate.queueMboToQualEvaluation(mbo, woField, woNum);
	}

	/**
	 * Calls the single copy of the queueMboToQualEvaluation() code.
	 */
	public void queueMboToQualEvaluation(MboRemote mbo, String woField) throws RemoteException, MXException
	{
		delegate.queueMboToQualEvaluation(mbo, woField);
	}

	/**
	 * Calls the single copy of the resetAllWarranty() code.
	 */
	public void resetAllWarranty(MboRemote resetFrom) throws MXException, RemoteException
	{
		delegate.resetAllWarranty(resetFrom);
	}

	/**
	 * Calls the single copy of the resetWarrantyPlusPlannedWarranty() code.
	 */
	public void resetWarrantyPlusPlannedWarranty(MboRemote resetFrom) throws RemoteException, MXException
	{
		delegate.resetWarrantyPlusPlannedWarranty(resetFrom);
	}

	/**
	 * Calls the single copy of the setAttrFromWoGen() code.
	 */
	public void setAttrFromWoGen(MboRemote mboSrc) throws RemoteException, MXException
	{
		delegate.setAttrFromWoGen(mboSrc);
	}

	/**
	 * Calls the single copy of the setCMPWorktype() code.
	 */
	public void setCMPWorktype() throws RemoteException, MXException
	{
		delegate.setCMPWorktype();
	}

	/**
	 * Calls the single copy of the setDrilldownDeleteOnly() code.
	 */
	public void setDrilldownDeleteOnly(boolean drilldownDeleteOnly)
	{
		delegate.setDrilldownDeleteOnly(drilldownDeleteOnly);
	}

	/**
	 * Calls the single copy of the showHierarchy() code.
	 */
	public MboSetRemote showHierarchy() throws MXException, RemoteException
	{
		return delegate.showHierarchy();
	}

	/**
	 * Calls the single copy of the showWarrantyMessageOnChangeStatus() code.
	 */
	public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException
	{
		return delegate.showWarrantyMessageOnChangeStatus();
	}

	/**
	 * Calls the single copy of the showWarrantyMessageOnSave() code.
	 */
	public boolean showWarrantyMessageOnSave() throws RemoteException, MXException
	{
		return delegate.showWarrantyMessageOnSave();
	}

	/**
	 * Calls the single copy of the undelete() code.
	 */
	public void undelete() throws MXException, RemoteException
	{
		delegate.undelete();
	}

	/**
	 * Calls the single copy of the updateDepreciationValues() code.
	 */
	public void updateDepreciationValues() throws MXException, RemoteException
	{
		delegate.updateDepreciationValues();
	}

	/**
	 * Calls the single copy of the updateEstatApprServCost() code.
	 */
	public void updateEstatApprServCost() throws RemoteException, MXException
	{
		delegate.updateEstatApprServCost();
	}

	/**
	 * Calls the single copy of the updateEstServCost() code.
	 */
	public void updateEstServCost() throws RemoteException, MXException
	{
		delegate.updateEstServCost();
	}

	/**
	 * Calls the single copy of the updateLaborQualRecords() code.
	 */
	public void updateLaborQualRecords(MboRemote mbo, String targetStatus) throws RemoteException, MXException
	{
		delegate.updateLaborQualRecords(mbo, targetStatus);
	}

	/**
	 * Calls the single copy of the updatePlusTRepord() code.
	 */
	public void updatePlusTRepord() throws RemoteException, MXException
	{
		delegate.updatePlusTRepord();
	}
	
	/**
	 * These methods call the WORelease implementation directly. The delegate must use them rather
	 * than the public methods of the same name. For example, calling changeStatus on this object
	 * goes back into the delegate, and if the delegate did that from its own changeStatus it would
	 * recurse without end.
	 */
	@Override
	public void super_changeStatus(String status, Date statusDate, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException
	{
		super.changeStatus(status, statusDate, memo, accessModifier, comingFromReceiving);
	}
	
	@Override
	public void super_copyJobPlanToWorkPlan() throws MXException, RemoteException
	{
		super.copyJobPlanToWorkPlan();
	}
	
	@Override
	public MboSetRemote super_getMboSet(String name) throws MXException, RemoteException
	{
		return super.getMboSet(name);
	}

	@Override
	public void super_changeStatus(String status, Date statusDate, String memo) throws MXException, RemoteException
	{
		super.changeStatus(status, statusDate, memo);
	}

	@Override
	public MboRemote super_duplicate() throws MXException, RemoteException
	{
		return super.duplicate();
	}

	@Override
	public void super_setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException
	{
		super.setAttrFromWoGen(woGen);
	}

	@Override
	public boolean super_hasChildren() throws MXException, RemoteException
	{
		return super.hasChildren();
	}

	/**
	 * Unlike the other super_ methods, this one declares no exceptions. Its interface declaration
	 * allows RemoteException only.
	 */
	@Override
	public MboSetInfo super_getMboSetInfo()
	{
		return super.getMboSetInfo();
	}

	@Override
	public boolean super_skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
	{
		return super.skipCopyField(mvi);
	}

	@Override
	public void super_add() throws RemoteException, MXException
	{
		super.add();
	}

	@Override
	public Mbo super_createJPHeaderFromWO(String jpNewNum, String descr, String longDescr) throws RemoteException, MXException
	{
		return super.createJPHeaderFromWO(jpNewNum, descr, longDescr);
	}

	@Override
	public void super_delete(long accessModifier) throws RemoteException, MXException
	{
		super.delete(accessModifier);
	}

	@Override
	public void super_canDelete() throws RemoteException, MXException
	{
		super.canDelete();
	}

	/**
	 * This declares RemoteException although init() itself does not. The delegate can catch it
	 * there, but it cannot pass it on through init().
	 */
	@Override
	public void super_init() throws RemoteException, MXException
	{
		super.init();
	}

	@Override
	public void super_undelete() throws RemoteException, MXException
	{
		super.undelete();
	}
}
