/*
 * An activity record that extends WOActivity with qualification bookkeeping and hands the shared
 * PlusT work order behaviour to a PlusTWOCommon helper built around this mbo. When an activity is
 * added, it asks an owner that implements PlusTWORemote to queue a qualification evaluation.
 * Delete and undelete carry over to the PLUSTWOQUALREQ and PLUSTWOQUALFLG related sets, so an
 * activity and its qualification records are removed or restored together. Most PlusTWORemote
 * methods are one-line forwards to the helper. The super_ methods expose the inherited WOActivity
 * implementations under their own names, because code holding this mbo can't otherwise reach past
 * the overrides here.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.WOActivity;
import psdi.app.workorder.WOActivityRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

public class PlusTWOActivity extends WOActivity implements WOActivityRemote, PlusTWORemote {

	/**
	 * Holds the helper that every forwarding method below calls; it stays null until the
	 * constructor body runs.
	 */
	private PlusTWOCommon delegate = null;

	public PlusTWOActivity(MboSet ms) throws MXException, RemoteException {
		super(ms);
		// Assigned only after super(ms) returns, so the forwarding methods need the base
		// constructor to have finished before they are reached.
		delegate = new PlusTWOCommon(this);
	}

	/**
	 * Override add to queue a qualification evaluation of the owner
	 */
	public void add() throws MXException, RemoteException {
		// The base add runs first, so the new activity is set up by WOActivity before it is handed
		// to the owner's evaluation queue; with no owner, or an owner without PlusTWORemote,
		// nothing is queued.
		super.add();
		// The mbo is the operation, its owner is the parent work order or task
		MboRemote owner = getOwner();
		// queue an evaluation of the parent quals
		if (owner != null && owner instanceof PlusTWORemote) {
			((PlusTWORemote)owner).queueCompleteQualEvaluation(this);
		}
	}

	/**
	 * The base delete runs first; if it throws, neither qualification set is touched.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException {
		super.delete(accessModifier);
		// NOACCESSCHECK is OR'd into the caller's modifier, so access or read-only rules on the
		// child records cannot stop the cascade once the activity itself is deleted.
		getMboSet("PLUSTWOQUALREQ").deleteAll(NOACCESSCHECK | accessModifier);

		// also delete the qualification flag records
		getMboSet("PLUSTWOQUALFLG").deleteAll(NOACCESSCHECK | accessModifier);

	}

	/**
	 * Mirrors delete: the activity is restored first, then both qualification sets, so a deleted
	 * activity does not come back without its requirement and flag records.
	 */
	public void undelete() throws MXException, RemoteException {
		super.undelete();
		getMboSet("PLUSTWOQUALREQ").undeleteAll();
		getMboSet("PLUSTWOQUALFLG").undeleteAll();
	}
    /**
     * From here to setCMPWorktype, each method passes its arguments unchanged to the PlusTWOCommon
     * helper and returns its result; the behaviour and its rules live in the helper.
     */
    public void addRecipients(PlusTCPReviewSetRemote mboSet) throws MXException, RemoteException {delegate.addRecipients( mboSet ); };
    public void addWOStatus() throws MXException, RemoteException {delegate.addWOStatus(); };
    public int approveRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException {return delegate.approveRepairOrderInvoices( mboSet ); };
    public boolean canAddEditRepairOrders() throws MXException, RemoteException {return delegate.canAddEditRepairOrders(); };
    public int cancelRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException {return delegate.cancelRepairOrderInvoices( mboSet ); };
    public void changeChildrenStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException {delegate.changeChildrenStatus( status, date, memo, accessModifier ); };
    public void copyAssetsToPlusTWO() throws MXException, RemoteException {delegate.copyAssetsToPlusTWO(); };
    public MboRemote createCopy(MboSetRemote mboset) throws MXException, RemoteException {return delegate.createCopy( mboset );};
    public int createRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException {return delegate.createRepairOrderInvoices( mboSet ); };
    public Date determineReportDate() throws RemoteException, MXException {return delegate.determineReportDate(); };
    public void evaluateAllWOQualifications() throws RemoteException, MXException {delegate.evaluateAllWOQualifications(); };
    public void evaluateQualMbos() throws RemoteException, MXException {delegate.evaluateQualMbos(); };
    public void evaluateQualMbos(MboRemote caller) throws RemoteException, MXException {delegate.evaluateQualMbos( caller ); };
    public void evaluateWOQualifications(MboRemote woRemote) throws RemoteException, MXException {delegate.evaluateWOQualifications( woRemote ); };
    public MboSetRemote getHierarchyTop() throws MXException, RemoteException {return delegate.getHierarchyTop(); };
    public String getRecipients() throws MXException, RemoteException {return delegate.getRecipients(); };
    public MboSetRemote getWOs(String whereClause) throws MXException, RemoteException {return delegate.getWOs( whereClause ); };
    public short hasQualificationProblem(String targetMaxInternalStatus) throws RemoteException, MXException {return delegate.hasQualificationProblem( targetMaxInternalStatus ); };
    public boolean isDrilldownDeleteOnly() throws RemoteException {return delegate.isDrilldownDeleteOnly(); };
    public void performWarrantyLogicValidation() throws MXException, RemoteException {delegate.performWarrantyLogicValidation(); };
    public void plusTGenerateWork(MboSetRemote woAssetSet) throws MXException, RemoteException {delegate.plusTGenerateWork( woAssetSet ); };
    /**
     * An activity that owns other activities receives this call from their add(), because this
     * class implements PlusTWORemote.
     */
    public void queueCompleteQualEvaluation(MboRemote task) throws RemoteException, MXException {delegate.queueCompleteQualEvaluation( task ); };
    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField) throws RemoteException, MXException {delegate.queueMboToQualEvaluation( mbo, woResetField ); };
    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField, String wonumValue) throws RemoteException, MXException {delegate.queueMboToQualEvaluation( mbo, woResetField, wonumValue ); };
    public void resetAllWarranty(MboRemote mbo) throws MXException, RemoteException {delegate.resetAllWarranty( mbo ); };
    public void resetWarrantyPlusPlannedWarranty(MboRemote mbo) throws RemoteException, MXException {delegate.resetWarrantyPlusPlannedWarranty( mbo ); };
    public void setDrilldownDeleteOnly(boolean drilldownDeleteOnly) throws RemoteException {delegate.setDrilldownDeleteOnly( drilldownDeleteOnly ); };
    public MboSetRemote showHierarchy() throws MXException, RemoteException {return delegate.showHierarchy(); };
    public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException {return delegate.showWarrantyMessageOnChangeStatus(); };
    public boolean showWarrantyMessageOnSave() throws RemoteException, MXException {return delegate.showWarrantyMessageOnSave(); };
    public void updateEstServCost() throws RemoteException, MXException {delegate.updateEstServCost(); };
    public void updateEstatApprServCost() throws RemoteException, MXException {delegate.updateEstatApprServCost(); };
    public void updateLaborQualRecords(MboRemote mbo, String targetStatus) throws RemoteException, MXException {delegate.updateLaborQualRecords( mbo, targetStatus ); };
    public void updatePlusTRepord() throws RemoteException, MXException {delegate.updatePlusTRepord(); };
    public void setCMPWorktype() throws RemoteException, MXException {delegate.setCMPWorktype(); };
    /**
     * Each super_ method calls the WOActivity implementation directly and skips any override in
     * this class, which code outside the class cannot do with super.
     */
    public void super_changeStatus(String newstatus, java.util.Date transdate, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException { super.changeStatus(newstatus, transdate, memo, accessModifier, comingFromReceiving);}
    public void super_copyJobPlanToWorkPlan() throws MXException, RemoteException { super.copyJobPlanToWorkPlan();}
    public MboSetRemote super_getMboSet(String associationName) throws MXException, RemoteException {return super.getMboSet(associationName);}
    public void super_changeStatus(String newstatus, java.util.Date transdate, String memo) throws MXException, RemoteException { super.changeStatus(newstatus, transdate, memo);}
    public MboRemote super_duplicate() throws MXException, RemoteException {return super.duplicate();}
    public void super_setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException { super.setAttrFromWoGen(woGen);}
    public boolean super_hasChildren() throws MXException, RemoteException {return super.hasChildren();}
    public MboSetInfo super_getMboSetInfo() {return super.getMboSetInfo();}
    public boolean super_skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {return super.skipCopyField(mvi);}
    /**
     * Unlike add, this does not queue a qualification evaluation on the owner.
     */
    public void super_add() throws RemoteException, MXException { super.add();}
    public Mbo super_createJPHeaderFromWO(String jpnum, String description, String longdescription) throws RemoteException, MXException {return super.createJPHeaderFromWO(jpnum, description, longdescription);}
    /**
     * Unlike delete, this leaves the PLUSTWOQUALREQ and PLUSTWOQUALFLG records as they are.
     */
    public void super_delete(long accessModifier) throws RemoteException, MXException { super.delete(accessModifier);}
    public void super_canDelete() throws RemoteException, MXException { super.canDelete();}
    public void super_init() throws RemoteException, MXException { super.init();}
    /**
     * Unlike undelete, this does not restore the qualification requirement and flag sets.
     */
    public void super_undelete() throws RemoteException, MXException { super.undelete();}
}
