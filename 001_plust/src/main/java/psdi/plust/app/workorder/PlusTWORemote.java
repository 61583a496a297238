package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Locale;

import psdi.app.workorder.WORemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.Translate;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;

/**
 * Extends WORemote with the PlusT work order operations. It also adds the super_ hooks and
 * accessors that shared code needs when it holds only an interface reference. Every method
 * declares RemoteException so it can be invoked over RMI.
 */
public interface PlusTWORemote extends WORemote
{
	/** indicates whether there is a qualification problem
	 * @see #hasQualificationProblem
	 */
	public static final short QUAL_NO_ERRORS = 9;	

	/**
	 * The error codes start at 0 and the no-error result is 9. A zero from hasQualificationProblem
	 * is QUAL_WPLABOR_ERRORS, not success, so always compare the result with QUAL_NO_ERRORS.
	 */
	public static final short QUAL_WPLABOR_ERRORS = 0;

	public static final short QUAL_ASSIGNMENT_ERRORS = 1;

	public static final short QUAL_LABTRANS_ERRORS = 2;

	/**
	 * This is the highest error code. Any new code must not reuse 9, which means no errors.
	 */
	public static final short QUAL_PLUSTDISPASSIGN_ERRORS = 3;

	/**
	 * Returns the work orders matching the given restriction.
	 * @param whereClause string
	 * @exception RemoteException 
	 * @return MboSetRemote that contains the work orders
	 */
	MboSetRemote getWOs(String whereClause) throws MXException, RemoteException;

	/**
	 * This will return whether the workorder can have repairorders added/edited.
	 * @return true if the workorder can have repairorders added/edited.
	 */
	public boolean canAddEditRepairOrders() throws MXException, RemoteException;

	/**
	 * Calculates the estimated service cost of the work order.
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void updateEstServCost() throws RemoteException, MXException;

	/** 
	 * This will calculate the estimated approved service cost 
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void updateEstatApprServCost() throws RemoteException, MXException;

	/**
	 * Updates the repair order related values on a work order.
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void updatePlusTRepord() throws RemoteException, MXException;

	/**
	 * This will create Invoices against the repair orders.
	 * @param repairOrders MboSetRemote
	 * @return the number of invoices created
	 * @exception RemoteException Trouble with the connection
 	 * @exception MXException
	 */
	public int createRepairOrderInvoices(MboSetRemote repairOrders) throws RemoteException, MXException;

	/**
	 * This will approve Invoices against the repair orders.
	 * @param repairOrders MboSetRemote
	 * @return the number of invoices approved
	 * @exception RemoteException Trouble with the connection
 	 * @exception MXException
	 */
	public int approveRepairOrderInvoices(MboSetRemote repairOrders) throws RemoteException, MXException;

	/**
	 * This will cancel Invoices against the repair orders.
	 * @param repairOrders MboSetRemote
	 * @return the number of invoices canceled
	 * @exception RemoteException Trouble with the connection
 	 * @exception MXException
	 */
	public int cancelRepairOrderInvoices(MboSetRemote repairOrders) throws RemoteException, MXException;

	/**
	 * Performs the warranty validation for assetnum and serialnum.
	 * @exception MXException
	 * @exception RemoteException Trouble with the connection
	 */
	void performWarrantyLogicValidation() throws MXException, RemoteException;

	/**
	 * Resets the warranty field for everything
	 * @exception MXException
	 * @exception RemoteException Trouble with the connection
	 */
	public void resetAllWarranty(MboRemote resetFrom) throws MXException, RemoteException;

	/** 
	* this will reset the warranty and all warranty relating fields, including the planned fields
	* @throws RemoteException
	* @throws MXException
	*/
	public void resetWarrantyPlusPlannedWarranty(MboRemote resetFrom) throws RemoteException, MXException;

	/**
	 * Determines the report date.
	 */
	Date determineReportDate() throws RemoteException, MXException;

	/**
	 * Whether a warranty message is shown on save.
	 * @return boolean
	 * @exception MXException
	 */
	public boolean showWarrantyMessageOnSave() throws RemoteException, MXException;

	/**
	 * Whether a warranty message is shown on status change.
	 * @return boolean
	 * @exception MXException
	 */
	public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException;

	/**
	 * Evaluates the qualifications of the given work order.
	 * @param mboTask = WOREMOTE
	 */
	public void evaluateWOQualifications(MboRemote mboTask) throws RemoteException, MXException;

	/**
	 * Evaluates every work order in the set for qualifications.
	 * @exception MXException
	 */
	public void evaluateAllWOQualifications() throws RemoteException, MXException;

	/**
	 * Evaluates the qualifications of the queued mbos.
	 * @throws RemoteException RemoteException
	 * @throws MXException MXException
	 */
	public void evaluateQualMbos() throws RemoteException, MXException;

	/**
	 * Evaluates the qualifications for the given mbo.
	 * @param mbo 
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void evaluateQualMbos(MboRemote mbo) throws RemoteException, MXException;

	/**
	 * Queues a complete qualification evaluation for the given mbo.
	 * @exception MXException
	 */
	void queueCompleteQualEvaluation(MboRemote mbo) throws RemoteException, MXException;

	/**
	 * Queues the given mbo for qualification evaluation.
	 */
	void queueMboToQualEvaluation(MboRemote mbo, String woField) throws RemoteException, MXException;

	/**
	 * This is the same as the two-argument form but names the work order number explicitly.
	 * PlusTWORelease forwards both overloads unchanged.
	 */
	void queueMboToQualEvaluation(MboRemote mbo, String woField, String wonum) throws RemoteException, MXException;

	/**
	 * Returns one of the QUAL_* constants.
	 */
	short hasQualificationProblem(String targetMaxInternalStatus) throws RemoteException, MXException;

	/**
	 * Updates the labor qualification records.
	 * @param mbo
	 * @param targetStatus
	 * @exception MXException
	 */
	void updateLaborQualRecords(MboRemote mbo, String targetStatus) throws RemoteException, MXException;

	/**
	 * Sets the worktype on the workorder to CMP.
	 * @exception RemoteException
	 * @exception MXException
	 */
	void setCMPWorktype() throws RemoteException, MXException;

	/**
	 * callback for the plustwo.drilldown.top and PlusTWO.drilldown.bottom button functions
	 * @return
	 * @throws MXException
	 * @throws RemoteException
	 */
	public MboSetRemote showHierarchy() throws MXException, RemoteException;

	/**
	 * @return
	 * @throws MXException
	 * @throws RemoteException
	 */
	public MboSetRemote getHierarchyTop() throws MXException, RemoteException;

	/**
	 * this will create a planned task copy and its sisters.
	 * @param mboset the set the copy is added to
	 * @return remote
	 * @throws MXException
	 * @throws RemoteException
	 */
	public MboRemote createCopy(MboSetRemote mboset) throws MXException, RemoteException;

	/**
	 * Generates the work for the given work order asset rows.
	 * @param woAssetSet the work order asset rows
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void plusTGenerateWork(MboSetRemote woAssetSet) throws MXException, RemoteException;

	/**
	 * this will grab any assets that are copied from the jobplan onto the work order.
	 */
	public void copyAssetsToPlusTWO() throws MXException, RemoteException;

	/**
	 * Adds recipients from the given review set.
	 */
	public void addRecipients(PlusTCPReviewSetRemote reviewSet) throws MXException, RemoteException;

	/**
	 * Returns the recipients.
	 */
	public String getRecipients() throws MXException, RemoteException;

	/**
	 * Adds a work order status.
	 */
	public void addWOStatus() throws MXException, RemoteException;

	/**
	 * Unlike changeStatus, this has no super_ counterpart.
	 */
	public void changeChildrenStatus(String status, Date statusDate, String memo, long accessModifier) throws MXException, RemoteException;

	/**
	 * The super_ methods are public members of the remote contract, so any holder of a
	 * PlusTWORemote can bypass the PlusT overrides. Each implementer must map every one of them to
	 * the superclass method of the same name. Routing one through the overriding method instead
	 * makes the shared code recurse.
	 */
	void super_changeStatus(String status, Date statusDate, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException;

	void super_copyJobPlanToWorkPlan() throws MXException, RemoteException;

	MboSetRemote super_getMboSet(String name) throws MXException, RemoteException;

	void super_changeStatus(String status, Date statusDate, String memo) throws MXException, RemoteException;

	MboRemote super_duplicate() throws MXException, RemoteException;

	void super_setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException;

	boolean super_hasChildren() throws MXException, RemoteException;

	/**
	 * Implementations may not throw MXException from this method.
	 */
	MboSetInfo super_getMboSetInfo() throws RemoteException;

	boolean super_skipCopyField(MboValueInfo mvi) throws RemoteException, MXException;

	void super_add() throws RemoteException, MXException;

	Mbo super_createJPHeaderFromWO(String jpNewNum, String descr, String longDescr) throws RemoteException, MXException;

	void super_delete(long option) throws RemoteException, MXException;

	void super_canDelete() throws RemoteException, MXException;

	void super_init() throws RemoteException, MXException;

	void super_undelete() throws RemoteException, MXException;

	/**
	 * Only RemoteException is declared, so the drilldown flag accessors cannot report MXException.
	 */
	public boolean isDrilldownDeleteOnly() throws RemoteException;

	public void setDrilldownDeleteOnly(boolean drilldownDeleteOnly) throws RemoteException;

	/**
	 * PlusTWORelease does not define these five methods itself. It satisfies them through
	 * inherited public methods with matching signatures, which lets code holding only this
	 * interface reach the locale, logger, server and translator.
	 */
	public Locale getClientLocale() throws RemoteException;

	public MboSetRemote getInstanciatedMboSet(String mboSetName) throws RemoteException;

	public MXLogger getMboLogger() throws RemoteException;

	public MboServerInterface getMboServer() throws RemoteException;

	public Translate getTranslator() throws RemoteException;

	public WORemote getWOforWonum(String wonum) throws MXException, RemoteException;

	/**
	 * This returns MboRemote, while getWOforWonum returns WORemote. Callers of this method must
	 * cast before using work order operations.
	 */
	public MboRemote getWOforTask(String taskWonum) throws MXException, RemoteException;

}
