/*
 * Declares remote operations of the PlusT work order view record on top of the standard work order
 * interface. The operations cover service cost and repair order invoicing, warranty checks,
 * qualification evaluation, hierarchy navigation, work generation, copying and review recipients.
 * A separate group of super_ methods repeats standard operations such as changeStatus, add,
 * delete, duplicate and init under their own names. A few accessors expose the server, translator,
 * logger and client locale to remote callers.
 */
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
 * PlusT extension of WO Mbo
 */
public interface PlusTWOViewRemote extends WORemote 
{
    /**
     * These short codes have the same type as the result of hasQualificationProblem;
     * QUAL_NO_ERRORS is 9, outside the 0 to 3 range of the four error kinds, so it can never equal
     * one of them.
     */
    final static short QUAL_NO_ERRORS = 9;
    final static short QUAL_WPLABOR_ERRORS = 0;
    final static short QUAL_ASSIGNMENT_ERRORS = 1;
    final static short QUAL_LABTRANS_ERRORS = 2;
    final static short QUAL_PLUSTDISPASSIGN_ERRORS = 3;
   
    MboSetRemote getWOs(String whereClause) throws MXException, RemoteException;
    boolean canAddEditRepairOrders() throws MXException, RemoteException;
    void updateEstServCost() throws RemoteException, MXException;
    public void updateEstatApprServCost() throws RemoteException, MXException;
    public void updatePlusTRepord() throws RemoteException, MXException;
    /**
     * The three invoice operations each take a set of repair orders and return an int.
     */
    public int createRepairOrderInvoices(MboSetRemote repairOrders) throws RemoteException, MXException;
    public int approveRepairOrderInvoices(MboSetRemote repairOrders) throws RemoteException, MXException;
    public int cancelRepairOrderInvoices(MboSetRemote repairOrders) throws RemoteException, MXException;
    public void performWarrantyLogicValidation() throws MXException, RemoteException;
    public void resetAllWarranty(MboRemote resetFrom) throws MXException, RemoteException;
    public void  resetWarrantyPlusPlannedWarranty(MboRemote resetFrom) throws RemoteException, MXException;
    public Date determineReportDate() throws RemoteException, MXException;
    public boolean showWarrantyMessageOnSave() throws RemoteException, MXException;
    public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException;
    public void evaluateWOQualifications(MboRemote target) throws RemoteException, MXException;
    public void evaluateAllWOQualifications() throws RemoteException, MXException;
    public void evaluateQualMbos() throws RemoteException, MXException;
    public void evaluateQualMbos(MboRemote caller) throws RemoteException, MXException;
    public void queueCompleteQualEvaluation(MboRemote target) throws RemoteException, MXException;
    /**
     * woResetField names the qualification flag cleared for the kind of record queued;
     * PlusTWPLabor queues its records with "WPLABORMET".
     */
    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField) throws RemoteException, MXException;
    /**
     * Differs from the two-argument form only by the extra wonumValue argument.
     */
    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField, String wonumValue) throws RemoteException, MXException;
    /**
     * Takes an internal status value, such as one translated through the WOSTATUS domain, and
     * returns a short of the same type as the QUAL_ codes above.
     */
    public short hasQualificationProblem(String targetMaxInternalStatus) throws RemoteException, MXException;
    public void updateLaborQualRecords(MboRemote mbo, String targetStatus) throws RemoteException, MXException;
    public MboSetRemote showHierarchy() throws MXException, RemoteException;
    public MboSetRemote getHierarchyTop() throws MXException, RemoteException;

    public MboRemote createCopy(MboSetRemote set) throws MXException, RemoteException;
    public void plusTGenerateWork(MboSetRemote woAssetSet) throws MXException, RemoteException;
	public void copyAssetsToPlusTWO() throws MXException, RemoteException;
	
	public void addRecipients(PlusTCPReviewSetRemote reviewSet) throws MXException, RemoteException;
		
	public String getRecipients() throws MXException, RemoteException;
	
	public void addWOStatus() throws MXException, RemoteException; 
	
	/**
	 * accessModifier is passed on to the status change of each child.
	 */
	public void changeChildrenStatus(String status, Date asofDate, String memo, long accessModifier) throws MXException, RemoteException;
	/**
	 * Two overloads: this one also takes access modifier flags and a comingFromReceiving flag, and
	 * the one further down takes only status, date and memo.
	 */
	public void super_changeStatus(String status, Date asofDate, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException;
	public void super_copyJobPlanToWorkPlan() throws MXException, RemoteException;
	public MboSetRemote super_getMboSet(String name) throws MXException, RemoteException;
	public void super_changeStatus(String status, Date asofDate, String memo) throws MXException, RemoteException;
	public MboRemote super_duplicate() throws MXException, RemoteException;
	public void super_setAttrFromWoGen(MboRemote mbo) throws RemoteException, MXException;
	public boolean super_hasChildren() throws MXException, RemoteException;
	public MboSetInfo super_getMboSetInfo() throws RemoteException;
	public boolean super_skipCopyField(MboValueInfo mvi) throws RemoteException, MXException;
	public void super_add() throws RemoteException, MXException;
	public Mbo super_createJPHeaderFromWO(String jpnum, String description, String longdescription) throws RemoteException, MXException;
	public void super_delete(long accessModifierFlags) throws RemoteException, MXException;
	public void super_canDelete() throws RemoteException, MXException;
	public void super_init() throws RemoteException, MXException;
	public void super_undelete() throws RemoteException, MXException;
	/**
	 * Getter and setter for a single drilldown-delete flag.
	 */
	public boolean isDrilldownDeleteOnly() throws RemoteException;
	public void setDrilldownDeleteOnly(boolean flag) throws RemoteException;
	public Locale getClientLocale() throws RemoteException;
    public MboSetRemote getInstanciatedMboSet(String mboSetName) throws RemoteException;
	public MXLogger getMboLogger() throws RemoteException;
	public MboServerInterface getMboServer() throws RemoteException;
	public Translate getTranslator() throws RemoteException;
	/**
	 * Finds a work order by its wonum and returns it typed as the standard work order remote.
	 */
	public WORemote getWOforWonum(String wonum) throws MXException, RemoteException;
}
