/*
 * Change work-order record whose logic lives in a PlusTWOCommon object built around this record in
 * the constructor. Every public method except the super_ ones forwards its arguments and result
 * unchanged to that delegate. Where these methods override WOChange, WOChange's own code for them
 * runs only when the delegate calls back through the matching super_ method. State such as the
 * drilldown-delete flag is therefore held by the delegate, not by this record.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.WOChange;
import psdi.app.workorder.WOChangeRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

public class PlusTWOChange extends WOChange implements WOChangeRemote,
		PlusTWORemote {

	private static final long serialVersionUID = 6100769095775316267L;
	/**
	 * Assigned only in the constructor and never replaced; every forwarding method dereferences it
	 * without a null check.
	 */
	private PlusTWOCommon delegate = null;

	public PlusTWOChange(MboSet ms) throws MXException, RemoteException {
		super(ms);
		// Set only after super(ms) returns, so the delegate is built around a record whose
		// WOChange part is already constructed.
		delegate = new PlusTWOCommon(this);
	}

	@SuppressWarnings("unchecked")
	public void add() throws MXException, RemoteException {
		// WOChange's add runs only if the delegate calls super_add; calling add on this record
		// never reaches WOChange directly.
		delegate.add();
	}

	public void addRecipients(PlusTCPReviewSetRemote mboSet)
			throws MXException, RemoteException {
		delegate.addRecipients(mboSet);
	}

	public void addWOStatus() throws MXException, RemoteException {
		delegate.addWOStatus();
	}

	public int approveRepairOrderInvoices(MboSetRemote mboSet)
			throws RemoteException, MXException {
		return delegate.approveRepairOrderInvoices(mboSet);
	}

	public boolean canAddEditRepairOrders() throws MXException, RemoteException {
		return delegate.canAddEditRepairOrders();
	}

	public int cancelRepairOrderInvoices(MboSetRemote mboSet)
			throws RemoteException, MXException {
		return delegate.cancelRepairOrderInvoices(mboSet);
	}

	public void canDelete() throws MXException, RemoteException {
		// WOChange's own deletion checks apply only through super_canDelete.
		delegate.canDelete();
	}

	/**
	 * PlusTWOPostCommitChildStatusChange calls this after the parent's status change commits,
	 * passing the status, date, memo and access modifier it captured at construction.
	 */
	public void changeChildrenStatus(String status, java.util.Date date,
			String memo, long accessModifier) throws MXException, RemoteException {
		delegate.changeChildrenStatus(status, date, memo, accessModifier);
	}

	public void changeStatus(String status, java.util.Date asOfDate,
			String memo, long accessModifier, boolean comingFromReceiving)
			throws MXException, RemoteException {
		// The delegate reaches WOChange's five-argument version through the super_changeStatus
		// with the same parameters.
		delegate.changeStatus(status, asOfDate, memo, accessModifier,
				comingFromReceiving);
	}

	public void changeStatus(String status, java.util.Date asOfDate, String memo,
			long accessModifier) throws MXException, RemoteException {
		// No super_ counterpart exists for this four-argument overload, so the delegate cannot
		// call WOChange's version of it directly.
		delegate.changeStatus(status, asOfDate, memo, accessModifier);
	}

	public void changeStatus(String status, Date asOfDate, String memo)
			throws MXException, RemoteException {
		delegate.changeStatus(status, asOfDate, memo);
	}

	public void copyAssetsToPlusTWO() throws MXException, RemoteException {
		delegate.copyAssetsToPlusTWO();
	}

	public void copyJobPlanToWorkPlan() throws MXException, RemoteException {
		delegate.copyJobPlanToWorkPlan();
	}

	public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet)
			throws MXException, RemoteException {
		delegate.copyPlanLaborToLabTransSet(planLaborSet);
	}

	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet)
			throws MXException, RemoteException {
		delegate.copyPlanToolToToolTransSet(planToolSet);
	}

	public MboRemote createCopy(MboSetRemote mboset) throws MXException,
			RemoteException {
		return delegate.createCopy(mboset);
	}

	public Mbo createJPHeaderFromWO(String jpnum, String description, String longdescription)
			throws MXException, RemoteException {
		return delegate.createJPHeaderFromWO(jpnum, description, longdescription);
	}

	public int createRepairOrderInvoices(MboSetRemote mboSet)
			throws RemoteException, MXException {
		return delegate.createRepairOrderInvoices(mboSet);
	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		// The access modifier passes through untouched; super_delete is the delegate's route to
		// WOChange's delete.
		delegate.delete(accessModifier);
	}

	public Date determineReportDate() throws RemoteException, MXException {
		return delegate.determineReportDate();
	}

	public MboRemote duplicate() throws MXException, RemoteException {
		// WOChange's duplicate is reachable through super_duplicate; createCopy above has no such
		// counterpart.
		return delegate.duplicate();
	}

	public void evaluateAllWOQualifications() throws RemoteException,
			MXException {
		delegate.evaluateAllWOQualifications();
	}

	public void evaluateQualMbos() throws RemoteException, MXException {
		delegate.evaluateQualMbos();
	}

	public void evaluateQualMbos(MboRemote caller) throws RemoteException,
			MXException {
		delegate.evaluateQualMbos(caller);
	}

	public void evaluateWOQualifications(MboRemote woRemote)
			throws RemoteException, MXException {
		delegate.evaluateWOQualifications(woRemote);
	}

	public MboSetRemote getHierarchyTop() throws MXException, RemoteException {
		return delegate.getHierarchyTop();
	}

	public MboSetRemote getMboSet(String name) throws MXException,
			RemoteException {
		// Because this override wins under virtual dispatch, relationship lookups made inside
		// WOChange code on this record also go to the delegate; super_getMboSet gives the
		// unmodified lookup.
		return delegate.getMboSet(name);
	}

	public String getRecipients() throws MXException, RemoteException {
		return delegate.getRecipients();
	}

	@SuppressWarnings("unchecked")
	public StatusHandler getStatusHandler() {
		// Any status handler that WOChange code asks this record for comes from the delegate, for
		// the same dispatch reason as getMboSet.
		return delegate.getStatusHandler();
	}

	public MboSetRemote getWOs(String whereClause) throws MXException,
			RemoteException {
		return delegate.getWOs(whereClause);
	}

	public short hasQualificationProblem(String targetMaxInternalStatus)
			throws RemoteException, MXException {
		return delegate.hasQualificationProblem(targetMaxInternalStatus);
	}

	public void init() throws MXException {
		// The framework's init call lands here; WOChange's init runs only through super_init,
		// which, unlike this method, also declares RemoteException.
		delegate.init();
	}

	public boolean isDrilldownDeleteOnly() {
		// The flag lives in the delegate, so this getter and setDrilldownDeleteOnly agree only
		// because both use the same delegate instance.
		return delegate.isDrilldownDeleteOnly();
	}

	public void performWarrantyLogicValidation() throws MXException,
			RemoteException {
		delegate.performWarrantyLogicValidation();
	}

	public void plusTGenerateWork(psdi.mbo.MboSetRemote mboSet)
			throws psdi.util.MXException, java.rmi.RemoteException {
		delegate.plusTGenerateWork(mboSet);
	}

	public void queueCompleteQualEvaluation(MboRemote task)
			throws RemoteException, MXException {
		delegate.queueCompleteQualEvaluation(task);
	}

	public void queueMboToQualEvaluation(MboRemote mbo, String woResetField,
			String wonumValue) throws RemoteException, MXException {
		delegate.queueMboToQualEvaluation(mbo, woResetField, wonumValue);
	}

	public void queueMboToQualEvaluation(MboRemote mbo, String woResetField)
			throws RemoteException, MXException {
		delegate.queueMboToQualEvaluation(mbo, woResetField);
	}

	public void resetAllWarranty(MboRemote mbo) throws MXException,
			RemoteException {
		delegate.resetAllWarranty(mbo);
	}

	public void resetWarrantyPlusPlannedWarranty(MboRemote mbo)
			throws RemoteException, MXException {
		delegate.resetWarrantyPlusPlannedWarranty(mbo);
	}

	public void setAttrFromWoGen(MboRemote woGen) throws RemoteException,
			MXException {
		delegate.setAttrFromWoGen(woGen);
	}

	public void setCMPWorktype() throws RemoteException, MXException {
		delegate.setCMPWorktype();
	}

	public void setDrilldownDeleteOnly(boolean drilldownDeleteOnly) {
		delegate.setDrilldownDeleteOnly(drilldownDeleteOnly);
	}

	public MboSetRemote showHierarchy() throws MXException, RemoteException {
		return delegate.showHierarchy();
	}

	public boolean showWarrantyMessageOnChangeStatus() throws RemoteException,
			MXException {
		return delegate.showWarrantyMessageOnChangeStatus();
	}

	public boolean showWarrantyMessageOnSave() throws RemoteException,
			MXException {
		return delegate.showWarrantyMessageOnSave();
	}

	public void undelete() throws MXException, RemoteException {
		delegate.undelete();
	}

	public void updateDepreciationValues() throws MXException, RemoteException {
		delegate.updateDepreciationValues();
	}

	public void updateEstatApprServCost() throws RemoteException, MXException {
		delegate.updateEstatApprServCost();
	}

	public void updateEstServCost() throws RemoteException, MXException {
		delegate.updateEstServCost();
	}

	public void updateLaborQualRecords(MboRemote mbo, String targetStatus)
			throws RemoteException, MXException {
		delegate.updateLaborQualRecords(mbo, targetStatus);
	}

	public void updatePlusTRepord() throws RemoteException, MXException {
		delegate.updatePlusTRepord();
	}

	/*
	 * Following methods expose the WOChange superclass implementations, so
	 * that the delegate can invoke them while the overridden methods above
	 * forward to the delegate.
	 */

	public void super_changeStatus(String status, java.util.Date asOfDate,
			String memo, long accessModifier, boolean comingFromReceiving)
			throws MXException, RemoteException {
		// Calls WOChange's implementation directly; calling changeStatus here instead would
		// re-enter the delegate.
		super.changeStatus(status, asOfDate, memo, accessModifier,
				comingFromReceiving);
	}

	public void super_copyJobPlanToWorkPlan() throws MXException,
			RemoteException {
		super.copyJobPlanToWorkPlan();
	}

	public MboSetRemote super_getMboSet(String name) throws MXException,
			RemoteException {
		// Calling getMboSet here instead would re-enter delegate.getMboSet, so this is how the
		// delegate fetches a relationship without recursing.
		return super.getMboSet(name);
	}

	public void super_changeStatus(String status, java.util.Date date,
			String memo) throws MXException, RemoteException {
		super.changeStatus(status, date, memo);
	}

	public MboRemote super_duplicate() throws MXException, RemoteException {
		return super.duplicate();
	}

	public void super_setAttrFromWoGen(MboRemote genWO) throws RemoteException,
			MXException {
		super.setAttrFromWoGen(genWO);
	}

	public boolean super_hasChildren() throws MXException, RemoteException {
		// hasChildren is not overridden in this class, so this returns what hasChildren would,
		// unless a subclass overrides it.
		return super.hasChildren();
	}

  public MboSetInfo super_getMboSetInfo() {
    // getMboSetInfo is not overridden in this class either, so this matches a plain getMboSetInfo
    // call here unless a subclass overrides it.
    return super.getMboSetInfo();
  }

  public boolean super_skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
    // skipCopyField is not overridden in this class, so this matches calling it directly, again
    // unless a subclass overrides it.
    return super.skipCopyField(mvi);
  }

  public void super_add() throws RemoteException, MXException {
    super.add();
  }

  public Mbo super_createJPHeaderFromWO(String jpnum, String description, String longdescription) throws RemoteException, MXException {
    return super.createJPHeaderFromWO(jpnum, description, longdescription);
  }

  public void super_delete(long accessModifier) throws RemoteException, MXException {
    super.delete(accessModifier);
  }

  public void super_canDelete() throws RemoteException, MXException {
    super.canDelete();
  }
  
  public void super_init() throws RemoteException,MXException {
	    super.init();
	  }

  public void super_undelete() throws RemoteException,MXException {
	    super.undelete();

	  }
}
