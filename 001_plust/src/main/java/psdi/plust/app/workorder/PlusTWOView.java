/*
 * Extends the base work order business object with component, position, failure and reason fields,
 * which it copies between job plans, work orders, tasks and transactions, and adds warranty
 * evaluation, repair order invoicing and qualification tracking. Warranty checks run through the
 * CONTRACT service and share one report date, which determineReportDate caches in cacheReportDate
 * and freeReportDate clears. Qualification work is queued into toEvaluateForQual by the queue
 * methods and later drained by evaluateQualMbos, which resets the flag rows and can tie them to a
 * caller's transaction. Status changes add a repair limit prompt and a lock on cancel or close,
 * and push the new status to each child in its own set. Other paths generate child work orders or
 * PMs from an asset list, build drilldown copies of the parent chain and summarize child work
 * orders by status.
 */
package psdi.plust.app.workorder;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import psdi.app.asset.AssetRemote;
import psdi.app.invoice.InvoiceCostRemote;
import psdi.app.invoice.InvoiceLineRemote;
import psdi.app.invoice.InvoiceRemote;
import psdi.app.jobplan.JobPlan;
import psdi.app.labor.LabTransSetRemote;
import psdi.app.pm.PM;
import psdi.app.workorder.WO;
import psdi.app.workorder.WOActivity;
import psdi.app.workorder.WPMaterial;
import psdi.app.workorder.virtual.ChildrenSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.MboValueInfo;
import psdi.mbo.RelationInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatusHandler;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.plust.app.workorder.virtual.PlusTWOStatusRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.txn.MXTransaction;
import psdi.util.CommonUtil;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;
import psdi.util.Message;
import psdi.util.Resolver;

/**
 * Declared abstract, so instances come from subclasses; the super_* methods at the end let callers
 * run the base WO behavior without the overrides in this class.
 */
public abstract class PlusTWOView extends psdi.app.workorder.WO implements
        PlusTWORemote {
    
    /**
     * Filled from the user's locale by addWOStatus and convertNumberToRightLocale; it stays null
     * if reading the locale fails with a RemoteException.
     */
    private Locale locale = null;
    /**
     * Comma separated email addresses rebuilt by addRecipients and returned by getRecipients; null
     * until addRecipients first runs.
     */
    private String recipients;
    /**
     * Chain of work orders filled by getHierarchyTop, starting with this record and followed by
     * each parent upward; showHierarchy reads it from the end to copy the chain top down.
     */
    private Vector parentVector = new Vector();
    /**
     * Set to true on the copies that showHierarchy creates, and read or changed through
     * isDrilldownDeleteOnly and setDrilldownDeleteOnly.
     */
    public boolean drilldownDeleteOnly = false;
    /**
     * Set to true by plusTGenerateWork whenever it saves a new work order or PM; nothing in this
     * class sets it back to false.
     */
    public boolean woCreated = false;
    // route index to resume from after a failed copy of route stops
    int reload = 0;
    /**
     * Instantiates a PlusTWOView
     * @param ms
     * @throws MXException
     * @throws RemoteException
     */
    public PlusTWOView(MboSet ms) throws MXException, RemoteException {
        // The owning set is passed to the base work order; field flags are applied later in init.
        super(ms);
    }

    /**
     * Basic Work Order PLUST customizations
     */
    public void init() throws MXException {
        // The base init runs first so its field flags exist before the read-only flags below are
        // added on top.
        super.init();
        try {
            // New records skip this block, so asset and location stay editable while a work order
            // is being created.
            if (!isNew()) {
                String[] readOnlyFields = {"assetnum", "location"};
                // plustappref is filled by plusTGenerateWork for work orders generated under the
                // CMP work type, so those keep the asset or location they were generated for.
                if (!isNull("plustappref")) {
                    setFieldFlag(readOnlyFields, MboConstants.READONLY, true);
                }
                // Runs on every load of an existing record, so CHANGEBYPARENT reads false whatever
                // value was stored.
                mockChangeByParent();
            }
        } catch (RemoteException e) {
            // The remote error is printed and replaced by the system/remoteexception application
            // message, since init only declares MXException.
            e.printStackTrace();
            throw new MXApplicationException("system", "remoteexception");
        }
    }
 
    /**
     * Clears the CHANGEBYPARENT flag
     * @throws MXException
     * @throws RemoteException
     */
    private void mockChangeByParent()
            throws MXException, RemoteException {
         // NOACCESSCHECK lets the value be written even when the field is read-only for the
         // current user or status.
         setValue("CHANGEBYPARENT", false, MboConstants.NOACCESSCHECK);
    }
    
    public void canDelete() throws MXException, RemoteException {
        // The base rules run first; the condition check below only adds one more reason to refuse.
        super.canDelete();
        // The named set $assetcond reads PLUSTCONDITION rows with this work order's wonum and
        // siteid; a single row is enough to block deletion with plustwo/AssetCondExists.
        MboSetRemote eqCondSet = getMboSet("$assetcond", "PLUSTCONDITION", "wonum = :wonum and siteid = :siteid");
        if (! eqCondSet.isEmpty()) {
            throw new MXApplicationException("plustwo", "AssetCondExists");
        }
    }
    
    public void copyJobPlanToWorkPlan() throws MXException, RemoteException {
        // The qualification requirement set is reset before the base copy so its rows are re-read,
        // and the rows appended later by copyJobPlan land in a freshly read set.
        getMboSet("PLUSTWOQUALREQ").reset();
        super.copyJobPlanToWorkPlan();
        // Without a job plan number there is no JOBPLAN row to read, so only the base copy runs.
        if (!isNull("jpnum")) {
            copyJobPlan();
        }
    }

    private void copyJobPlan() throws MXException, RemoteException {
        // Takes the first JOBPLAN row; copyJobPlanToWorkPlan calls this only when jpnum is filled,
        // so the row is expected to exist.
        MboRemote jobPlan = getMboSet("JOBPLAN").getMbo(0);

        String[] jpAttr = {"plustcomp", "plustpos", "plustaccomp", "plustfailure", "plustfailure", "plustreason"};
        // Only jpValues[0], the plustcomp value, is read from this array; the other fields are
        // read by name below.
        MboValueData[] jpValues = jobPlan.getMboValueData(jpAttr);

        // Each field is copied only when the job plan has a value, so a null on the job plan
        // leaves the work order's own value in place.
        if (!jobPlan.isNull("plustcomp")) {
            setValue("plustcomp", jpValues[0].getData(), MboConstants.NOACCESSCHECK);
        }
        if (!jobPlan.isNull("plustpos")) {
            setValue("plustpos", jobPlan.getString("plustpos"), MboConstants.NOACCESSCHECK);
        }
        if (!jobPlan.isNull("plustaccomp")) {
            setValue("plustaccomp", jobPlan.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
        }
        if (!jobPlan.isNull("plustfailure")) {
            setValue("plustfailure", jobPlan.getString("plustfailure"), MboConstants.NOACCESSCHECK);
        }
        if (!jobPlan.isNull("plustreason")) {
            setValue("plustreason", jobPlan.getString("plustreason"), MboConstants.NOACCESSCHECK);
        }
        MboSetRemote jpQualReqSet = jobPlan.getMboSet("PLUSTJPQUALREQ");
        MboSetRemote woQualReqSet = getMboSet("PLUSTWOQUALREQ");
        // Each job plan qualification becomes a new requirement row on the work order; rows
        // already in the set are not removed, so the reset in copyJobPlanToWorkPlan decides what
        // the set starts with.
        for (MboRemote jpQualReq = jpQualReqSet.moveFirst(); jpQualReq != null; jpQualReq = jpQualReqSet.moveNext()) {
            woQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK).
                    setValue("qualificationid", jpQualReq.getString("qualificationid"), 3L);
        }
        MboSetRemote jpSet = null;
        // Reads the JOBTASK components of the job plan for this work order's org and site;
        // updateOperations matches them to the work order's tasks by task id.
        jpSet = ((JobPlan) jobPlan).getJobPlanComponentSet("JOBTASK", getString("ORGID"), getString("SITEID"));
        updateOperations(jpSet);
        // The component set is cleaned up once the task fields have been copied.
        if (jpSet != null) {
            jpSet.cleanup();
        }
    }
    
    /**
     * For each WOACTIVITY task, finds the first operation whose jptask equals the task's taskid,
     * ignoring case, and copies the five plust fields and the qualification requirements onto that
     * task. Tasks with no matching operation are left unchanged and operations with no matching
     * task are ignored; for example tasks 10 and 20 against operations 10, 20 and 30 copy two
     * operations and skip 30.
     */
    private void updateOperations(MboSetRemote operations)
            throws MXException, RemoteException {
        int x = 0;
        MboRemote mbo;
        MboSetRemote woTasks = this.getMboSet("WOACTIVITY");
        MboRemote woChild = woTasks.getMbo(x);
        int index = 0;
        Object OpArray[];
        // This loop has index++ as its body and stops at the first missing row, so it only counts
        // the operations; three rows leave index at 3.
        for (mbo = operations.getMbo(index);
             mbo != null;
             mbo = operations.getMbo(index))
            index++;
        OpArray = new Object[index];
        index = 0;
        // The second pass fills the array sized by that count, so operations are read from the set
        // once before the nested matching.
        for (mbo = operations.getMbo(index);
             mbo != null;
             mbo = operations.getMbo(index)) {
            OpArray[index] = operations.getMbo(index);
            index++;
        }

        MboRemote oper = null;
        // Walks the tasks by position until getMbo returns null; each task scans the whole
        // operation array, so the cost grows with tasks times operations.
        while (woChild != null) {
            int y = 0;
            while (y < OpArray.length) {
                oper = (MboRemote) OpArray[y];

                // A mismatch moves on to the next operation; a match copies the fields and then
                // break ends the scan for this task.
                if (!woChild.getString("taskid").equalsIgnoreCase(oper.getString("jptask"))) {
                    y++;
                    continue;
                }
                woChild.setValue("plustcomp", oper.getString("plustcomp"),MboConstants.NOACCESSCHECK);
                woChild.setValue("plustpos",oper.getString("plustpos"),MboConstants.NOACCESSCHECK);
                woChild.setValue("plustfailure",oper.getString("plustfailure"),MboConstants.NOACCESSCHECK);
                woChild.setValue("plustaccomp",oper.getString("plustaccomp"),MboConstants.NOACCESSCHECK);
                woChild.setValue("plustreason",oper.getString("plustreason"),MboConstants.NOACCESSCHECK);

                //set planned qualification requirements
                MboSetRemote jpQualReqSet = oper.getMboSet("PLUSTJPQUALREQ");
                MboSetRemote woQualReqSet = woChild.getMboSet("PLUSTWOQUALREQ");
                for(MboRemote jpQualReq = jpQualReqSet.moveFirst(); jpQualReq != null; jpQualReq = jpQualReqSet.moveNext()){
                    // Requirements are appended, so a task that already has requirement rows keeps
                    // them alongside the copied ones.
                    woQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK).setValue("qualificationid", jpQualReq.getString("qualificationid"), 3L);
                }
                break;
            }

            // x advances only after the inner scan finishes, whether or not an operation matched.
            x++;
            woChild = woTasks.getMbo(x);
        }
    }

    /**
     * Copies each plan labor row into a new labor transaction through the set's copy method,
     * mapping attributes by position in the two arrays below.
     */
    public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet)
            throws MXException, RemoteException {
        LabTransSetRemote labTransSet = (LabTransSetRemote) getMboSet("LABTRANS");
        // The lists pair up by index, so laborhrs fills regularhrs and TaskId fills ActualsTaskID;
        // the plust fields are read through the wplabor relationship of each source row. A new
        // field must go at the same position in both arrays.
        String srcAttributes[] = {"TaskId", "laborcode", "craft", "skilllevel",
                                  "vendor", "contractnum", "laborhrs", "wplabor.plustcomp", "wplabor.plustpos", "wplabor.plustaccomp",
                                  "wplabor.plustfailure", "wplabor.plustreason"};
        String destAttributes[] = {"ActualsTaskID", "laborcode", "craft", "skilllevel",
                                   "vendor", "contractnum", "regularhrs", "plustcomp", "plustpos", "plustaccomp",
                                   "plustfailure", "plustreason"};
        labTransSet.copy(planLaborSet, srcAttributes, destAttributes);
    }

    /**
     * Creates tool transactions only for selected plan tool rows, reading each row's TOOLITEM to
     * decide how quantity is handled. Non-rotating tools give one transaction carrying the planned
     * quantity; rotating tools give one transaction per unit with ToolQty 1, so a rotating row
     * with ItemQty 3 yields three transactions.
     */
    public void copyPlanToolToToolTransSet(MboSetRemote planToolSet)
            throws MXException, RemoteException {
        MboSetRemote toolTransSet = getMboSet("TOOLTRANS");
        MboRemote sourceMbo;
        MboRemote toolItem;
        // Source and destination lists pair up by index; ItemQty is the only entry handled
        // differently in the loops below.
        String srcAttributes[] = {"TaskId", "ItemSetId", "ItemNum", "ItemQty",
                                  "Hours", "RATE", "plustcomp", "plustpos", "plustaccomp", "plustfailure",
                                  "plustreason"};
        String destAttributes[] = {"ActualsTaskID", "ItemSetId", "ItemNum", "ToolQty",
                                   "ToolHrs", "ToolRate", "plustcomp", "plustpos", "plustaccomp", "plustfailure",
                                   "plustreason"};
        for (int xx = 0; (sourceMbo = planToolSet.getMbo(xx)) != null; xx++) {
            if (sourceMbo.isSelected()) {
                // The first TOOLITEM row is read without a null check, so each selected row is
                // expected to have a matching tool item.
                toolItem = sourceMbo.getMboSet("TOOLITEM").getMbo(0);
                if (!toolItem.getBoolean("Rotating")) {
                    MboRemote transMbo = toolTransSet.add();
                    for (int i = 0; i < srcAttributes.length; i++) {
                        /*
                                if the quantity is null
                                then setValue is not called
                           */
                        if (srcAttributes[i].equalsIgnoreCase("ItemQty")) {
                            if (!sourceMbo.isNull(srcAttributes[i])) {
                                // The quantity is parsed from its display string in the client
                                // locale and truncated by intValue, so 2.7 becomes 2.
                                Double d = new Double(MXFormat.stringToDouble(sourceMbo.
                                        getString(srcAttributes[i]),
                                        getClientLocale()));
                                transMbo.setValue(destAttributes[i], d.intValue());
                            }
                        } else {
                            transMbo.setValue(destAttributes[i],
                                              sourceMbo.getString(srcAttributes[i]));
                        }
                    }
                } else {
                    // getInt reads the planned quantity; a quantity of 0 creates no transaction
                    // for a rotating tool.
                    int qty = sourceMbo.getInt("ItemQty");
                    for (int j = 0; j < qty; j++) {
                        MboRemote transMbo = toolTransSet.add();
                        for (int i = 0; i < srcAttributes.length; i++) {
                            if (srcAttributes[i].equalsIgnoreCase("ItemQty")) {
                                // Each per-unit transaction gets quantity 1 while every other
                                // field comes from the same source row.
                                transMbo.setValue(destAttributes[i], "1");
                            } else {
                                transMbo.setValue(destAttributes[i],
                                                  sourceMbo.getString(srcAttributes[i]));
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds the job plan header through the base class and then copies the five plust fields and
     * this work order's qualification requirements onto it, the reverse of the copy done in
     * copyJobPlan. Requirements are appended to the new plan's PLUSTJPQUALREQ set, one row per
     * work order requirement.
     */
    public Mbo createJPHeaderFromWO(String jpnum,String description, String longdescription)
            throws MXException, RemoteException
    {
        Mbo newJobPlan = super.createJPHeaderFromWO(jpnum,description,longdescription);
        newJobPlan.setValue("plustcomp", getString("plustcomp"), 11L);
        newJobPlan.setValue("plustpos", getString("plustpos"), 11L);
        newJobPlan.setValue("plustaccomp", getString("plustaccomp"), 11L);
        newJobPlan.setValue("plustfailure", getString("plustfailure"), 11L);
        newJobPlan.setValue("plustreason", getString("plustreason"), 11L);
        MboSetRemote jpQualReqSet = newJobPlan.getMboSet("PLUSTJPQUALREQ");
        MboSetRemote woQualReqSet = getMboSet("PLUSTWOQUALREQ");
        for (MboRemote woQualReq = woQualReqSet.moveFirst(); woQualReq != null; woQualReq = woQualReqSet.moveNext()) {
            jpQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK).
                    setValue("qualificationid", woQualReq.getString("qualificationid"), 3L);
        }
        return newJobPlan;
    }
 
    /**
     * Order matters: the base add sets the defaults first, then plustmalert comes from the owning
     * set, the repair order flag starts false, and the new record is queued for a complete
     * qualification evaluation, which also creates its PLUSTWOQUALFLG row with all four flags
     * null.
     */
    public void add() throws MXException, RemoteException {
        super.add();
        // The owning set must be a PlusTWOSetRemote; getPlusTWOMAINTALERT is given this record.
        PlusTWOSetRemote wsr = (PlusTWOSetRemote) getThisMboSet();
        setValue("plustmalert", wsr.getPlusTWOMAINTALERT(this),3L);
        setValue("plustrepord", false, 3L);
        queueCompleteQualEvaluation(this);
        mockChangeByParent();
    }
    
    /**
     * whereClause is placed as-is inside "wonum in ( )", so the caller passes a ready SQL list;
     * for example "'1001','1002'" gives wonum in ('1001','1002'). The result is the named set
     * $NewWOCreatedSet on WORKORDER.
     */
    public MboSetRemote getWOs(String whereClause)  throws MXException, RemoteException  
    {
        String clause = "wonum in (" + whereClause +")";
        return getMboSet("$NewWOCreatedSet","WORKORDER",clause);
    }
    
    
   /**
    * Copies the asset's value and repair limit onto the work order; nothing changes when the work
    * order has no asset row.
    */
   public void updateDepreciationValues()  throws MXException, RemoteException  
    {
        MboSetRemote assetSet = getMboSet("ASSET");
        // Reset so the asset values are re-read rather than taken from a set fetched earlier.
        assetSet.reset();
        AssetRemote asset = (AssetRemote)assetSet.getMbo(0);
        if (asset != null) 
        {
             // The value is read before the null test but used only when PLUSTCURRENTVALUE is not
             // null.
             double currentVal = asset.getDouble("PLUSTCURRENTVALUE");
             if (!asset.isNull("PLUSTCURRENTVALUE"))
             {
                  setValue("plustassetvalue", currentVal, 3L);               
             }  
             else
             {
                  // With no current value, a purchase price above 0 is used and anything else
                  // clears the field; for example a price of 5000 gives 5000 and a price of 0
                  // gives null.
                  if (asset.getDouble("purchaseprice") > 0)
                  {
                      setValue("plustassetvalue", asset.getDouble("purchaseprice"), 3L);               
                  }
                  else
                  {
                      setValueNull("plustassetvalue", 3L); 
                  }
             }   
             //Set repairlmtamt
             if (asset != null && !getBoolean("istask") && !asset.isNull("plustrepairlimit")) 
             {
                 setValue("plustrepairlmtamt", asset.getDouble("plustrepairlimitamt"), 3L);
             } 
             else 
             {
                 setValueNull("plustrepairlmtamt", 3L);                
             }
        }
    }

    protected StatusHandler getStatusHandler() 
    {
        // Status rules for this record come from a new PlusTWOStatusHandler bound to it on each
        // call.
        return new PlusTWOStatusHandler(this);
    }
 
    /**
     * Warns about the repair limit when a work order leaves WAPPR
     * for any status other than CLOSE, HISTEDIT or CAN.
     */
    public void changeStatus(String status, Date date, String memo, long accessModifier, boolean comingFromReceiving)
            throws MXException, RemoteException 
    {
        // Read before the base change, so the comparison below uses the status the record is
        // leaving.
        String currentMaxStatus = this.getInternalStatus();
        // The requested status is translated to its internal value so synonyms of WAPPR, CLOSE and
        // the others compare correctly.
        String desiredMaxStatus = getTranslator().toInternalString("WOSTATUS", status);

        if (currentMaxStatus.equals("WAPPR") &&
            !desiredMaxStatus.equals("CLOSE") && !desiredMaxStatus.equals("HISTEDIT") && !desiredMaxStatus.equals("CAN")) 
        {
             //Introduce repair limit warning message
             repairLimitWarning();
        }
        // The repair limit check runs before this call, so a refusal thrown from
        // repairLimitExceeded stops the status change itself.
        super.changeStatus(status, date, memo, accessModifier, comingFromReceiving);        
    }
        
    /**
     * Pushes the new status down to each child, loading each child into its own WORKORDER set and
     * saving it there, so children are committed one at a time and apart from the parent's save.
     */
    public void changeChildrenStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException {
        // An already instantiated CHILDREN set is reused; otherwise getMboSet builds it, and this
        // class serves that name through the PlusTChildrenSet replacement.
        ChildrenSet children = (ChildrenSet) getInstanciatedMboSet("CHILDREN");
        if (children == null) { // So it's not instanciated, ok we load it
            children = (ChildrenSet) getMboSet("CHILDREN");
        }
        if (children.isEmpty()) {
            return;
        }
        int x = 0;
        WO child = (WO)children.getMbo(x);
        // Read once before the loop, so a bulletin posted or removed while children are processed
        // does not change the rule for this call.
        boolean duringWogen = MXServer.getBulletinBoard().isPosted("PM.GeneratingWork");
        while (child != null) {
            // Reset per child so the catch block reports only failures that happen during that
            // child's save.
            boolean duringSave = false;
            MboSetRemote changeWOSet = null;
            try {
                // During WOGen we change the status only on children that are not linked with a PM
                boolean canChangeChildStatus =  (!duringWogen) || ( duringWogen && child.isNull("PMNUM") );
                if (canChangeChildStatus) {                
                    // Load the child in a separate set
                    changeWOSet = getMboServer().getMboSet("WORKORDER", getUserInfo());
                    
                    // Select it using the child's own key values
                    SqlFormat sqf = new SqlFormat(child, "wonum = :wonum and siteid = :siteid");
                    changeWOSet.setWhere(sqf.format());
                    
                    // This is a separate instance of the child record
                    WO childAlone = (WO)changeWOSet.getMbo(0);
                    // Only children whose PARENTCHGSSTATUS is true follow the parent; the others
                    // are loaded, left untouched and reset in the finally block.
                    if (childAlone.getBoolean("PARENTCHGSSTATUS")) {
                        childAlone.changeStatus(status, date, memo, accessModifier);
                        duringSave = true;
                        changeWOSet.save();
                    }
                }
            } catch (MXApplicationYesNoCancelException mxyesno) {
                /*
                 * If the child couldn't change status automatically, we make it a warning so 
                 * the parent can still change status.
                 */
                ((MboSet)getThisMboSet()).addWarning(mxyesno);
            } catch (Throwable t) {
                /*
                 * An error during the save of the child is turned into a warning so the parent
                 * can still change status. Other errors are ignored.
                 */
                if (duringSave)
			children.addWarning(new MXApplicationException("common", "statusChangeSave", t));
            } finally {
                // The separate set is reset after success or failure, so no child instance stays
                // held between iterations.
                if (changeWOSet != null) {
                    changeWOSet.reset();
                    changeWOSet = null;
                }        
            }
            x++;
            child = (WO)children.getMbo(x);
        }
        // We reset the set so we can get the new status on the next visit
        getMboSet("CHILDREN").reset();        
    }
    
    /**
     * Recomputes estservcost on every task and on this work order from the current repair orders
     * and plan services.
     */
    public void updateEstServCost() throws RemoteException, MXException {
        this.updateServCostAttribute("estservcost");
    }
    
    /**
     * Same computation, written to estatapprservcost.
     */
    public void updateEstatApprServCost() throws RemoteException, MXException {
        this.updateServCostAttribute("estatapprservcost");
    }
    
    /**
     * Set the specified attribute for all tasks and this work order with the sum of the repair order and the asset service cost
     * @param attributeName
     */
    private void updateServCostAttribute(String attributeName) throws RemoteException, MXException {
        // Each task gets the sum of its own rows and this work order gets the sum of rows carrying
        // its own wonum, so task costs are not added into the parent; for example repair orders of
        // 100 and 50 and a service of 25 on task T1 give T1 a value of 175.
        MboSetRemote repairOrdersSet = this.getMboSet("PLUSTPLANREPAIRORDER");
        MboSetRemote serviceSet = this.getMboSet("SHOWPLANSERVICE");
        MboSetRemote tasksSet = this.getMboSet("SHOWTASKS");
        MboRemote task;

        for (task = tasksSet.moveFirst(); task != null; task = tasksSet.moveNext()) {
            task.setValue(attributeName, this.calculateServCost(task, serviceSet, repairOrdersSet), MboConstants.NOACCESSCHECK);
        }
        // The work order is written after its tasks, from the same sets but only rows whose wonum
        // equals its own.
        this.setValue(attributeName, this.calculateServCost(this, serviceSet, repairOrdersSet), MboConstants.NOACCESSCHECK);
    }
    
    /**
     * Returns the sum of the repair order and the asset service cost for a given work order
     * @param workOrder
     * @param serviceSet
     * @param repairOrderSet
     * @return the summed line cost
     */
    private double calculateServCost(MboRemote workOrder, MboSetRemote serviceSet, MboSetRemote repairOrderSet) 
            throws RemoteException, MXException {
        // Matching is exact string equality on wonum, so rows of other work orders in the same
        // sets are skipped.
        final String woNum = workOrder.getString("wonum");
        MboRemote repairOrder;
        MboRemote service;
        double servCost = 0.0D;
        
        // Rows marked for deletion are left out, so a repair order deleted but not yet saved no
        // longer counts in the total.
        for (repairOrder = repairOrderSet.moveFirst(); repairOrder != null; repairOrder = repairOrderSet.moveNext()) {
            if (!repairOrder.toBeDeleted() && woNum.equals(repairOrder.getString("wonum"))) {
                servCost += repairOrder.getDouble("linecost");
            }
        }
        // Service lines are added into the same running total as the repair orders.
        for (service = serviceSet.moveFirst(); service != null; service = serviceSet.moveNext()) {
            if (!service.toBeDeleted() && woNum.equals(service.getString("wonum"))) {
                servCost += service.getDouble("linecost");
            }
        }
        return servCost;
    }

    /**
     * Sets plustrepord true when at least one repair order is not marked for deletion; with two
     * rows both marked for deletion it becomes false.
     */
    public void updatePlusTRepord() throws RemoteException, MXException {
        MboSetRemote mboSet = this.getMboSet("PLUSTPLANREPAIRORDER");
        MboRemote mbo;
        boolean thereAreRepairOrders = false;
        int count = mboSet.getSize();
        int i;

        // The loop stops at the first row that is kept, since one is enough.
        for (i = 0; i < count; i += 1) {
            mbo = mboSet.getMbo(i);
            if (!mbo.toBeDeleted()) {
                thereAreRepairOrders = true;
                break;
            }
        }
        if (thereAreRepairOrders) {
            setValue("plustrepord", true, MboConstants.NOACCESSCHECK);
        } else {
            setValue("plustrepord", false, MboConstants.NOACCESSCHECK);
        }
    }

    /** Relationship names mapped to replacement MboSet class names, or to the created set once instantiated
     */
    private HashMap fauxMboSetLookup;
    /**
     * Created on the first getMboSet call; the map starts with CHILDREN and
     * PLUSTALLPLANREPAIRORDER pointing at replacement set class names, and each value is replaced
     * by the created set on first use, so later calls for the same name return that one instance.
     */
    private void initFauxMboSetLookup() {
        if (fauxMboSetLookup == null) {
            fauxMboSetLookup = new HashMap();
            //put in special case hashmap updates here
            fauxMboSetLookup.put("PLUSTALLPLANREPAIRORDER", "psdi.plust.app.workorder.virtual.PlusTShowAllPlanRepairOrderSet");
            fauxMboSetLookup.put("CHILDREN", "psdi.plust.app.workorder.virtual.PlusTChildrenSet");
        }
    }

    /**
     * Serves the names in fauxMboSetLookup with replacement sets built by reflection and cached
     * per record, and sends every other name to the base getMboSet. super_getMboSet reaches the
     * base method directly and skips this lookup.
     */
    public MboSetRemote getMboSet(String name) 
    throws MXException, RemoteException {
        initFauxMboSetLookup();
        // Upper-casing makes "children" and "CHILDREN" share one entry.
        name = name.toUpperCase();
        // look for our faux transformations
        Object faux = fauxMboSetLookup.get(name);
        if (faux == null) { // default behavior, no replacement is specified
            return super.getMboSet(name);

        } else {
            if (faux instanceof MboSetRemote) {// return cached value, MboSetRemote instance
                return (MboSetRemote) faux;
            } else {// not an instance, but should be a String pointing to a class
                // The relationship's SQL text is needed to wire the replacement set to this
                // record, so a name with no relationship falls back to the base set.
                RelationInfo ri = getMboSetInfo().getRelationInfo(name);
                if (ri == null) {  // shouldn't happen, name isn't a relationship
                    return super.getMboSet(name);
                }
                // assert we have possible replacement, new sub-class name
                String fauxClassName = (String) faux;
                MboSetRemote mboSet;
                try {
                    Class fauxClass = Class.forName(fauxClassName);
                    // The replacement class needs a public constructor taking a single MboRemote,
                    // which receives this record.
                    Constructor fauxConstructor = fauxClass.getConstructor(MboRemote.class);
                    // note sub-classes must implement a constructor taking an argument of type MboRemote 
                    mboSet = (MboSetRemote) fauxConstructor.newInstance(new Object[]{this});

                } catch (Exception e) { // some problem with faux relationship, inc. class not found
                    // Any reflection problem, such as a missing class or constructor, becomes a
                    // system/FauxFailure error.
                    throw new MXSystemException("system", "FauxFailure", e);
                }
                mboSet.setOwner(this);
                mboSet.setRelationName(name);
                SqlFormat sf = new SqlFormat(this, ri.getSqlExpr());
                // The relationship clause is formatted from this record's current values once,
                // when the set is created, and stays with the cached set.
                mboSet.setRelationship(sf.format());
                fauxMboSetLookup.put(name,mboSet);
                return mboSet;
            }
        }
    }

    /**
     * Returns true only when the first WPEDITSETTING row for this organization and internal status
     * has plustrep set; with no such row the answer is false.
     */
    public boolean canAddEditRepairOrders() 
    throws MXException, RemoteException {
        // The set name joins orgid and status, so each combination gets its own named set on this
        // record, while the where clause uses the internal status value.
        MboSetRemote mboSet = this.getMboSet("$editsettings" + this.getString("orgid") + this.getString("status"), 
                "WPEDITSETTING", 
                "orgid = :orgid and status = '" + this.getInternalStatus() + "'");
        
        MboRemote wpEditSetting = mboSet.moveFirst();
        if (wpEditSetting != null && wpEditSetting.getBoolean("plustrep")) {
            return true;
        } else {
            return false;
        }       
    }
    
    /**
     * Creates an invoice with one line for each selected repair order and links the repair order to it
     * @param mboSet repair orders
     * @return the number of selected repair orders
     */
    public int createRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException {
        // Validation runs first so an invalid repair order stops the call before any invoice is
        // created.
        mboSet.validate();
        Vector selection = mboSet.getSelection();
        // A non-empty set with no selected rows is an error; an empty set returns 0 without error.
        if (!mboSet.isEmpty() && selection.size() == 0) {
            throw new MXApplicationException("plustwo", "CreateInvoiceNoLinesSelected");
        }
        
        Iterator iter;
        HashMap repairOrderToInvoiceInfo = new HashMap();
        MboRemote newInvoice;
        InvoiceLineRemote newInvoiceLine;
        // All invoices go into one new INVOICE set for this user, saved together after the loop.
        MboSetRemote invoiceSet = this.getMboServer().getMboSet("INVOICE", this.getUserInfo());
        MboRemote[] array;
        int selectionSize = selection.size();

        if (selectionSize > 0) {
            iter = selection.iterator();
            while (iter.hasNext()) {
                MboRemote repairOrder = (MboRemote) iter.next();

                //1.Add a new invoice including appropiate data
                newInvoice = invoiceSet.add();
                // Each selected repair order produces its own invoice, with one line and one
                // invoice cost, all filled from that repair order.
                newInvoice.generateAutoKey();
                newInvoice.setValue("vendor", repairOrder.getString("vendor"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("enterdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("description", repairOrder.getString("actdesc"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("hasld", repairOrder.getBoolean("hasld"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("vendorinvoicenum", repairOrder.getString("vendorinvoicenum"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("plustrepwo", true, MboConstants.NOACCESSCHECK);
                newInvoice.setValue("orgid", repairOrder.getString("orgid"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("siteid", repairOrder.getString("siteid"), MboConstants.NOACCESSCHECK);                    
                
                //2.Add a new invoice line to the invoice saved, fills with the appropiate data               
                MboSetRemote invoiceLineSet = newInvoice.getMboSet("INVOICELINE");
                newInvoiceLine = (InvoiceLineRemote) invoiceLineSet.add();
                newInvoiceLine.setValue("vendor", repairOrder.getString("vendor"));
                newInvoiceLine.setValue("description", repairOrder.getString("actdesc"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("hasld", repairOrder.getBoolean("hasld"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("invoiceqty", repairOrder.getDouble("quantity"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("unitcost", repairOrder.getDouble("unitcost"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("linecost", repairOrder.getDouble("linecost"), MboConstants.NOACCESSCHECK);
                // The line type is the external value of SERVICE in the LINETYPE domain, so the
                // stored value follows the domain's display form.
                newInvoiceLine.setValue("linetype", getTranslator().toExternalDefaultValue("LINETYPE", "SERVICE", newInvoiceLine), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("enterby", repairOrder.getUserName(), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("enterdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("orgid", repairOrder.getString("orgid"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("siteid", repairOrder.getString("siteid"), MboConstants.NOACCESSCHECK);  
                newInvoiceLine.setValue("plustcontractnum", repairOrder.getString("plustcontractnum"), MboConstants.NOACCESSCHECK);  
                newInvoiceLine.setValue("plustwarrvalue", repairOrder.getString("plustwarrvalue"), MboConstants.NOACCESSCHECK);  
              
                // add a new  Invoice Cost and set some values from repair order
                InvoiceCostRemote newInvoiceCost = newInvoiceLine.getNewInvoiceCost();
                // Without a task id the cost is charged to the repair order's work order; with
                // one, the work order row for the repair order's wonum is read and its parent
                // becomes wonumnonper while the task id becomes taskidnonper.
                if (repairOrder.isNull("taskid")) {
                    newInvoiceCost.setValue("wonumnonper", repairOrder.getString("wonum"), MboConstants.NOACCESSCHECK);
                } else {
                    SqlFormat taskSqf = new SqlFormat(this.getUserInfo(), "wonum = :1");
                    taskSqf.setObject(1, "WORKORDER", "WONUM", repairOrder.getString("wonum"));
                    // The set name includes the wonum, so each work order is looked up in its own
                    // named set; when no row is found neither field is set.
                    MboSetRemote taskSet = this.getMboSet("$referenceTask" + repairOrder.getString("wonum"), "WORKORDER", taskSqf.format());
                    if (taskSet.count() > 0) {
                        MboRemote task = taskSet.getMbo(0);

                        newInvoiceCost.setValue("wonumnonper", task.getString("parent"), MboConstants.NOACCESSCHECK);
                        newInvoiceCost.setValue("taskidnonper", repairOrder.getString("taskid"), MboConstants.NOACCESSCHECK);
                    }
                }

                newInvoiceCost.setValue("assetnum", repairOrder.getString("assetnum"), MboConstants.NOACCESSCHECK);
                newInvoiceCost.setValue("orgid", repairOrder.getString("orgid"), MboConstants.NOACCESSCHECK);
                newInvoiceCost.setValue("siteid", repairOrder.getString("siteid"), MboConstants.NOACCESSCHECK);
                newInvoiceCost.setValue("gldebitacct", repairOrder.getString("gldebitacct"), MboConstants.NOACCESSCHECK);
                newInvoiceCost.setValue("glcreditacct", repairOrder.getString("glcreditacct"), MboConstants.NOACCESSCHECK);
                newInvoiceCost.setValue("glcreditacct", repairOrder.getString("glcreditacct"), MboConstants.NOACCESSCHECK);
                newInvoiceCost.setValue("plustservtype", repairOrder.getString("activity"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustcomp", repairOrder.getString("plustcomp"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustpos", repairOrder.getString("plustpos"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustreason", repairOrder.getString("plustreason"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustaccomp", repairOrder.getString("workacc"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustfailure", repairOrder.getString("failure"), MboConstants.NOACCESSCHECK);
                PlusTContractServiceRemote  cService = 
                    (PlusTContractServiceRemote)  MXServer.getMXServer().lookup("CONTRACT");
                // Warranty validation runs over this invoice's line set before the next repair
                // order is handled.
                cService.warrantyPurchaseLineValidation(invoiceLineSet, this.getUserInfo());

                // The invoice and its line are remembered per repair order so their numbers can be
                // written back once the invoices are saved.
                repairOrderToInvoiceInfo.put(repairOrder, new MboRemote[] {newInvoice, newInvoiceLine});
            }
                    
            invoiceSet.save();
           
            //Set the Invoice number and Invoice line number of the repair order, save the WPSERVICE data
            iter = repairOrderToInvoiceInfo.keySet().iterator();
            while (iter.hasNext()) {
                MboRemote repairOrder = (MboRemote) iter.next();
                array = (MboRemote[]) repairOrderToInvoiceInfo.get(repairOrder);
                repairOrder.setValue("invoicenum", array[0].getString("invoicenum"), MboConstants.NOACCESSCHECK);
                repairOrder.setValue("invoicelinenum", array[1].getString("invoicelinenum"), MboConstants.NOACCESSCHECK);
                // Once linked, each repair order becomes read-only, and the repair order set is
                // saved in a separate step.
                repairOrder.setFlag(MboConstants.READONLY, true);
            }
            mboSet.save();
        }
        return selectionSize;
    }
    
    /**
     * Moves the invoice linked to each selected repair order to the external value of APPR in
     * IVSTATUS and saves it, asking first when the session is interactive. The selection rule
     * matches createRepairOrderInvoices, and the count of selected rows is returned even when no
     * invoice is approved.
     */
    public int approveRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException {
        UserInfo userInfo;
        Vector selection = mboSet.getSelection();
        if (!mboSet.isEmpty() && selection.size() == 0) {
            throw new MXApplicationException("plustwo", "ApproveInvoiceNoLinesSelected");
        }
        
        int selectionSize = selection.size();
        if (selectionSize > 0) {
            boolean approveInvoices = false;
            if (selection.size() > 0) {
                userInfo = mboSet.getUserInfo();
                if (!userInfo.isInteractive()) {
                    // Batch mode, always approve invoices
                    approveInvoices = true;
                } else {
                    // The reply is read under the id approveInvoiceInteraction: -1 throws the
                    // AskApproveInvoices question back to the caller, 8 approves, and 16 leaves
                    // every invoice unchanged.
                    int userInput = MXApplicationYesNoCancelException.getUserInput(
                            "approveInvoiceInteraction",
                            MXServer.getMXServer(), userInfo);
                    switch (userInput) {
                        case -1:
                            throw new MXApplicationYesNoCancelException(
                                    "approveInvoiceInteraction", "plustwo",
                                    "AskApproveInvoices");
                        case 8:
                            approveInvoices = true;
                            break;
                        case 16:
                            break;
                    }
                }
            }

            if (approveInvoices) {
                Date date = MXServer.getMXServer().getDate();
                // Only the first INVOICE row of each repair order is changed; each invoice set is
                // saved on its own, so invoices handled earlier stay approved if a later one
                // fails.
                Iterator iter = mboSet.getSelection().iterator();
                while (iter.hasNext()) {
                    MboRemote repairOrder = (MboRemote) iter.next();
                    MboSetRemote invoiceSet = repairOrder.getMboSet("INVOICE");
                    if (invoiceSet.getSize() > 0) {
                        InvoiceRemote invoice = (InvoiceRemote) invoiceSet.getMbo(0);
                        String invoiceStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("IVSTATUS", "APPR", repairOrder);
                        invoice.changeStatus(invoiceStatus, date, null);
                        invoiceSet.save();
                    }
                }
            }
        }
        return selectionSize;
    }
        
    /**
     * Same selection rule but with no prompt: each linked invoice moves to the external value of
     * CANCEL in IVSTATUS and is saved one at a time. Repair orders without an invoice are skipped
     * and still counted in the result.
     */
    public int cancelRepairOrderInvoices(MboSetRemote mboSet) throws RemoteException, MXException {
        Vector selection = mboSet.getSelection();
        if (!mboSet.isEmpty() && selection.size() == 0) {
            throw new MXApplicationException("plustwo", "CancelInvoiceNoLinesSelected");
        }
        
        int selectionSize = selection.size();
        if (selectionSize > 0) {
            Date date = MXServer.getMXServer().getDate();
            Iterator iter = mboSet.getSelection().iterator();
            while (iter.hasNext()) {
                MboRemote repairOrder = (MboRemote) iter.next();
                MboSetRemote invoiceSet = repairOrder.getMboSet("INVOICE");
                if (invoiceSet.getSize() > 0) {
                    InvoiceRemote invoice = (InvoiceRemote) invoiceSet.getMbo(0);
                    String invoiceStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("IVSTATUS", "CANCEL", repairOrder);                    
                    invoice.changeStatus(invoiceStatus, date, null);
                    invoiceSet.save();
                }
            } 
        }
        return selectionSize;        
    }
    
    // Warranty Methods

    private String getWarrantyIndicator(boolean value)
            throws MXException {
        // Converts the boolean to the external value of Y or N in the PLUSTYORN domain, the form
        // stored in the warranty fields.
        return getTranslator().toExternalDefaultValue("PLUSTYORN", value ? "Y" : "N", this);
    }
    
    private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, MXException {
        // The stored external value is translated back; a value the domain does not know gives
        // null and counts as no warranty.
        String s = getTranslator().toInternalString("PLUSTYORN", mbo.getString("plusthaswarranty"));
        if (s == null) {
            return false;
        }
        return s.equals("Y");
    }
    
    private boolean checksWarrantyPresence() throws RemoteException, MXException {
        // Same test on this work order's own plustwarrpresent field.
        String s = getTranslator().toInternalString("PLUSTYORN", getString("plustwarrpresent"));
        if (s == null) {
            return false;
        }
        return s.equals("Y");
    }

    public void resetAllWarranty(MboRemote mbo)
    throws MXException, RemoteException {
        // Passing false makes every row of the four plan sets reset, whatever its wonum.
        auxResetWarrantyPlusPlannedWarranty(mbo, false);
    }
    
    public void resetWarrantyPlusPlannedWarranty(MboRemote mbo) 
    throws RemoteException, MXException {
        // Passing true limits the reset to rows of mbo's wonum and also clears the contract fields
        // of plan service rows.
        auxResetWarrantyPlusPlannedWarranty(mbo, true);
    }
    
    private void auxResetWarrantyPlusPlannedWarranty(MboRemote mbo, boolean assetnumCause)
    throws RemoteException, MXException {
        // The warranty fields of mbo itself are cleared first, then those of plan labor, material,
        // service and repair orders; actual labor and material are not touched.
        resetBasicWarrantyFieldsOnWO(mbo);
        resetBasicWarrantyFieldsOnMboSet(mbo, this.getMboSet("SHOWPLANLABOR"), assetnumCause);
        resetBasicWarrantyFieldsOnMboSet(mbo, this.getMboSet("SHOWPLANMATERIAL"), assetnumCause);
        resetBasicWarrantyFieldsOnMboSet(mbo, this.getMboSet("SHOWPLANSERVICE"), assetnumCause);
        resetBasicWarrantyFieldsOnMboSet(mbo, this.getMboSet("PLUSTPLANREPAIRORDER"), assetnumCause);
    }
    
    private void resetBasicWarrantyFieldsOnWO(MboRemote mbo) 
    throws RemoteException, MXException {
        // plustfullcoverage becomes false and plustwarrpresent null; false is passed below so the
        // plan service branch never applies to the work order itself.
        mbo.setValue("plustfullcoverage", false, 3L);
        mbo.setValueNull("plustwarrpresent", 3L);
        resetBasicWarrantyFields(mbo, false);
    }
    
    private void resetBasicWarrantyFields(MboRemote mbo, boolean assetnumCause) 
    throws RemoteException, MXException {
        mbo.setValueNull("plusthaswarranty", 3L);
        // Only plan service rows, and only for an asset change, lose their contract number and
        // warranty value; the contract field is then read-only exactly when this work order has no
        // asset.
        if (mbo.isBasedOn("WPSERVICE") && assetnumCause) {
            mbo.setValueNull("plustwarrvalue", 11L);
            mbo.setValueNull("plustcontractnum", 3L);
            mbo.setFieldFlag("plustcontractnum", MboConstants.READONLY, this.isNull("assetnum"));
        }
    }
    
    private void resetBasicWarrantyFieldsOnMboSet(MboRemote mbo, MboSetRemote msr, boolean assetnumCause) 
    throws RemoteException, MXException {
        MboRemote targetE;
        for (targetE = msr.moveFirst(); targetE != null; targetE = msr.moveNext()) {
            // Reduces to: every row when assetnumCause is false, otherwise only rows whose wonum
            // equals mbo's.
            if (!assetnumCause || (assetnumCause && mbo.getString("wonum").equals(targetE.getString("wonum")))) {
                resetBasicWarrantyFields(targetE, assetnumCause);
            }
        }
    }
    
    /**
     * Stores Y or N in plustwarrpresent, using the result of auxSetWarrantyPresent.
     */
    private void setWarrantyPresent(MboRemote refMbo) throws RemoteException, MXException {
            refMbo.setValue
                ("plustwarrpresent", 
                getWarrantyIndicator(auxSetWarrantyPresent(refMbo)), 
                3L);
    }
    
    private boolean auxSetWarrantyPresent(MboRemote refMbo) throws MXException, RemoteException {
        // Checks stop at the first hit: the record's own plusthaswarranty, then for a non-task any
        // of its tasks, then any row of the seven resource sets.
        if (!refMbo.isNull("plusthaswarranty") && checksPossibleWarranty(refMbo)) {
            return true;
        }
        
        if (!refMbo.getBoolean("istask")) {
            MboSetRemote tasksSet = refMbo.getMboSet("SHOWTASKS");
            if (checkForMboSetWarranty(tasksSet)) {
                return true;
            }
        }
            
        // These seven relationships are read from refMbo, so a task only looks at its own labor,
        // material, service and repair orders.
        String[] defaultResourcesToBeChecked = {
            "SHOWPLANLABOR", "SHOWPLANMATERIAL", "SHOWPLANSERVICE",
            "SHOWACTUALLABOR", "SHOWACTUALMATERIAL", "SHOWACTUALSERVICE",
            "PLUSTPLANREPAIRORDER"};
        if (checkForResourcesWarranty(refMbo, defaultResourcesToBeChecked)) {
            return true;
        }
        return false;
    }
    
    private boolean checkForMboSetWarranty(MboSetRemote setToCheck) throws RemoteException, MXException {
        // short-circuit search of the rows of the set
        if (!setToCheck.isEmpty()) {
            for (MboRemote row = setToCheck.moveFirst(); row != null; row = setToCheck.moveNext()) {
                // Rows marked for deletion are skipped and a null plusthaswarranty counts as no
                // warranty.
                if (!row.toBeDeleted() && !row.isNull("plusthaswarranty") && checksPossibleWarranty(row)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean checkForResourcesWarranty(MboRemote mbo, String[] resources) throws RemoteException, MXException {
        // Returns true as soon as one set has a warranty row, so later sets are not loaded.
        for (int i=0; i < resources.length; i++) {
            if (checkForMboSetWarranty(mbo.getMboSet(resources[i]))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Order matters: determineReportDate fills the cache first so every coverage lookup uses one
     * date, the work order and its tasks are validated before their plan rows because the labor
     * and item checks read plustfullcoverage from the owning work order, and freeReportDate at the
     * end lets the next call compute the date again.
     */
    public void performWarrantyLogicValidation()
    throws RemoteException, MXException {
        MboSetRemote taskSet;
        MboRemote task;
        
        determineReportDate();
        
        PlusTContractServiceRemote  cService = 
            (PlusTContractServiceRemote)  MXServer.getMXServer().lookup("CONTRACT");
        // One contract service instance and one user are passed to every step below.
        UserInfo userInfo = this.getUserInfo();
        //first we validate the work order and its tasks
        warrantyWOValidation(this, cService, userInfo);
        if (!getBoolean("istask")) {
            taskSet = this.getMboSet("SHOWTASKS");
            for (task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
                warrantyWOValidation(task, cService, userInfo);
            }
        }
        //second we validate plan labor and repair orders
        warrantyWPLaborValidation(this.getMboSet("SHOWPLANLABOR"), cService, userInfo);
        warrantyWPLaborValidation(this.getMboSet("PLUSTPLANREPAIRORDER"), cService, userInfo);
        //Third we validate plan material & plan services
        warrantyWPItemValidation(this.getMboSet("SHOWPLANMATERIAL"), cService, userInfo);
        warrantyWPItemValidation(this.getMboSet("SHOWPLANSERVICE"), cService, userInfo);
        //fourth we validate act labor & act material
        cService.warrantyActualLaborValidation(this.getMboSet("SHOWACTUALLABOR"), userInfo);
        cService.warrantyActualMaterialValidation(this.getMboSet("SHOWACTUALMATERIAL"), userInfo);
        
        //fifth we set up plustwarrpresent flag
        setWarrantyPresent(this);
        if (!getBoolean("istask")) {
            taskSet = this.getMboSet("SHOWTASKS");
            for (task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
                setWarrantyPresent(task);
            }
        }
        freeReportDate();
    }
    
    private void warrantyWOValidation(MboRemote mbo, 
                                      PlusTContractServiceRemote cService,
                                      UserInfo userInfo) 
    throws RemoteException, MXException {
        // hasAsset needs both a filled assetnum and an ASSET row with that assetnum and siteid.
        boolean hasAsset = true;
        boolean notInExclusionTable = true;
        
        if (mbo.isNull("assetnum") ) {
            hasAsset = false;
        } else {
            if (mbo.getMboSet("$assetCheck", "ASSET", "assetnum=:assetnum and siteid=:siteid").isEmpty()) {
                hasAsset = false;
            }
        }
        
        // An excluded reason does not stop the full coverage search below, but it forces
        // plusthaswarranty to N at the end.
        if (!mbo.isNull("plustreason")) {
            if (cService.checkReasonExclusion(mbo.getString("orgid"), mbo.getString("plustreason"), userInfo)) {
                notInExclusionTable = false;
            }
        }
        
        boolean plusthaswarranty = false;
        boolean plustfullcoverage = false;
        if (hasAsset) {
            String assetnum = mbo.getString("assetnum");
            // The parent is the owner when there is one, otherwise the first WO_PARENT row.
            MboRemote parent = mbo.getOwner();
            if (parent == null) {
                parent = mbo.getMboSet("WO_PARENT").getMbo(0);
            }
            // A task on the same asset as a fully covered parent inherits full coverage without
            // asking the contract service.
            if ((parent != null) && 
                mbo.getBoolean("istask") && 
                parent.getString("assetnum").equals(assetnum) && 
                parent.getBoolean("plustfullcoverage")) {
                plusthaswarranty = true;
                plustfullcoverage = true;
            } else if (cService.findOneWOFullCoverage(mbo, determineReportDate(), userInfo)) {
                plusthaswarranty = true;
                plustfullcoverage = true;
            } else  { //there is no full coverage
               // Component coverage is searched only when the reason is not excluded, using the
               // record's plustcomp.
               if (notInExclusionTable) {
                   plusthaswarranty = cService.findOneComponentCoverage(mbo, mbo.getString("plustcomp"), determineReportDate(), userInfo);
               }
            }
        }
        
        mbo.setValue("plustfullcoverage", plustfullcoverage, 11L);
        // Full coverage is stored as found, but the indicator also needs an allowed reason; for
        // example full coverage with an excluded reason stores plustfullcoverage true and
        // plusthaswarranty N.
        mbo.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty && notInExclusionTable), 
                     11L);

    }
    
    /**
     * Only rows whose plusthaswarranty is still null are evaluated, so earlier values stay until
     * one of the reset methods clears them. Each evaluated row gets Y or N; an excluded reason, a
     * work order without asset, or a plan service row with its own contract number all give N.
     */
    private void warrantyWPLaborValidation(MboSetRemote wpLaborSet, 
                                           PlusTContractServiceRemote cService,
                                           UserInfo userInfo) 
    throws RemoteException, MXException {
        for (MboRemote wpLabor = wpLaborSet.moveFirst(); wpLabor != null; wpLabor = wpLaborSet.moveNext()) {
            if (wpLabor.isNull("plusthaswarranty")) {
                boolean plusthaswarranty = false;
                //we only do the work if this is not a wpService or if it is but there is no custom contract number
                if (!wpLabor.isBasedOn("PLUSTWPSERV") || wpLabor.isNull("plustcontractnum")){
                    //we check that the current WO has a valid asset
                    MboRemote assetOwnerWO = getWOforWonum(wpLabor.getString("wonum"));
                    if (!assetOwnerWO.isNull("assetnum")) {
                        if (wpLabor.isNull("plustreason") || 
                            !cService.checkReasonExclusion(wpLabor.getString("orgid"), wpLabor.getString("plustreason"), userInfo)) {
                            plusthaswarranty = true;
                            // With full coverage on that work order the row is Y without a service
                            // call; otherwise the row's plustcomp decides through component
                            // coverage.
                            if (!assetOwnerWO.getBoolean("plustfullcoverage")) {
                                plusthaswarranty = 
                                    cService.findOneComponentCoverage(assetOwnerWO, wpLabor.getString("plustcomp"), determineReportDate(), userInfo);
                            } // plustfullcoverage
                        } // reason exclusion
                    } // asset exists
                } //not wpservice or no customcontract
                wpLabor.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty), 
                             3L);
                //mark plusthaswarranty
            } //plusthaswarranty field is empty
        } //loop
    }
    
    
    /**
     * Rows that already carry plusthaswarranty, or that have a user supplied contract number, are
     * left exactly as they are, so unlike plan labor no N is written for them.
     */
    private void warrantyWPItemValidation(MboSetRemote wpItemSet, 
                                          PlusTContractServiceRemote cService, 
                                          UserInfo userInfo) 
    throws RemoteException, MXException {
        for (MboRemote wpItem = wpItemSet.moveFirst(); wpItem != null; wpItem = wpItemSet.moveNext()) {
            if (wpItem.isNull("plusthaswarranty")) {
                if (!wpItem.isNull("plustcontractnum")) { //found a user supplied contract
                } else {
                    MboRemote assetOwnerWO = getWOforWonum(wpItem.getString("wonum"));
                    boolean plusthaswarranty = false;
                    if (!assetOwnerWO.isNull("assetnum")) {
                        if (wpItem.isNull("plustreason") || 
                            !cService.checkReasonExclusion(wpItem.getString("orgid"), wpItem.getString("plustreason"), userInfo)) {
                            //second we check that full coverage is false, checks only if there is some asset
                            plusthaswarranty = true;
                            if (!assetOwnerWO.getBoolean("plustfullcoverage")) {
                                plusthaswarranty = 
                                    cService.findOneComponentCoverage(assetOwnerWO, wpItem.getString("plustcomp"), determineReportDate(), userInfo);
                                // Without component coverage the item itself is searched against
                                // the asset, identified by its numeric assetid turned into a
                                // string.
                                if (!plusthaswarranty) { //there is no component coverage so we search contracted items
                                    String assetid = null;
                                    MboRemote asset = assetOwnerWO.getMboSet("WO_ASSET").getMbo(0);
                                    // With no WO_ASSET row the item search is skipped and the row
                                    // gets N.
                                    if (asset != null) {
                                        assetid = Integer.toString(asset.getInt("assetid"));
                                        plusthaswarranty = 
                                            cService.findOneItemCoverage(wpItem, assetid, determineReportDate(), userInfo);
                                    }
                                }
                            } // plustfullcoverage
                        } // reason exclusion
                    } // asset exists
                    wpItem.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty), 
                                 3L);
                    //mark plusthaswarranty
                } //plustcontractnum is empty
            } //plusthaswarranty field is empty
        } //loop
    }
    
    /**
     * Shared by every coverage lookup during one performWarrantyLogicValidation run and cleared by
     * freeReportDate at its end.
     */
    private Date cacheReportDate = null;
    
    /**
     * Returns the cached date when set; otherwise a task takes its parent's date and a top work
     * order takes reportdate, then actstart, then the server date. For example with reportdate
     * null and actstart filled, actstart is used for the whole run.
     */
    public Date determineReportDate() 
    throws RemoteException, MXException {
        if (cacheReportDate == null) {
            if (this.getBoolean("istask")) {
                MboRemote owner = getOwner();
                // The owner is used only when it is a work order and this task's parent field
                // names it; otherwise the first WO_PARENT row answers.
                if (owner != null && owner.isBasedOn("WORKORDER") && 
                        this.getString("parent").equals(owner.getString("wonum"))) {
                    // Asking the parent also fills the parent's own cache with the same date.
                    cacheReportDate = ((PlusTWORemote) owner).determineReportDate();
                } else {
                    cacheReportDate = ((PlusTWORemote) this.getMboSet("WO_PARENT").getMbo(0)).determineReportDate();
                }
            } else {
                cacheReportDate = this.getDate("reportdate");
                if (cacheReportDate == null) {
                    cacheReportDate = this.getDate("actstart");
                    if (cacheReportDate == null) {
                        cacheReportDate = MXServer.getMXServer().getDate();
                    }
                }
            }
        }   
        return cacheReportDate;
    }
    
    /**
     * Clearing the cache makes the next determineReportDate call read the dates again.
     */
    private void freeReportDate() {
        cacheReportDate = null;
    }
    
    public boolean showWarrantyMessageOnSave()
    throws RemoteException, MXException {
        // Uses the PLUSTWARRWOSAVE setting.
        return showWarrantyMessage("PLUSTWARRWOSAVE");
    }
    
    public boolean showWarrantyMessageOnChangeStatus() 
    throws RemoteException, MXException {
       // Uses the PLUSTWARRWOSTATUS setting.
       return showWarrantyMessage("PLUSTWARRWOSTATUS");
    }
    
    private boolean showWarrantyMessage(String maxvar) 
    throws RemoteException, MXException {
        // The owning set is asked, by this record's unique id, whether the message was already
        // shown; when the message is due, the id is recorded with setLastWarrantySituationMbo.
        PlusTWOSetRemote responsibleSet = (PlusTWOSetRemote) getThisMboSet();
        // plustwarrpresent must also translate to Y.
        if (!responsibleSet.didShowWarrantyMessage(getUniqueIDValue()) && checksWarrantyPresence()) {
            MaxVarServiceRemote maxVarServ = 
                (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
            // The boolean setting is read at the org or site level that getOrgSiteForMaxvar picks
            // for it.
            if (maxVarServ.getBoolean(maxvar, getOrgSiteForMaxvar(maxvar))) {
                responsibleSet.setLastWarrantySituationMbo(getUniqueIDValue());
                return true;
            }
        }
        return false;
    }
    
    public void delete(long accessModifier) throws MXException, RemoteException 
    {
        // The base delete runs first; the qualification requirement and flag rows are then marked
        // for deletion with NOACCESSCHECK added to the caller's modifier, so read-only flags on
        // them do not stop the cascade.
        super.delete(accessModifier);            
        this.getMboSet("PLUSTWOQUALREQ").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
        this.getMboSet("PLUSTWOQUALFLG").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
    }

    public void undelete() throws MXException, RemoteException 
    {
        // Restores the same two child sets that delete marked.
        super.undelete();
        this.getMboSet("PLUSTWOQUALREQ").undeleteAll();
        this.getMboSet("PLUSTWOQUALFLG").undeleteAll();
    }
    
    public MboRemote duplicate() throws MXException, RemoteException 
    {
        // The base copy is made first, and its qualification requirements are added only for
        // DUPLICATE copies.
        PlusTWORemote newWORemote = (PlusTWORemote) super.duplicate();
        
        // Requirements are copied only when dupflag translates to DUPLICATE and woclass to a known
        // internal value; otherwise the copy is returned as the base made it.
        String dup = this.getTranslator().toInternalString("WODUPFLAG", this.getString("dupflag"));
        if (dup != null && dup.equals("DUPLICATE")) {
            String woclass = this.getTranslator().toInternalString("WOCLASS", this.getString("woclass"));
            if (woclass != null) {
                copyWOQual(this.getMboSet("PLUSTWOQUALREQ"), newWORemote.getMboSet("PLUSTWOQUALREQ"));
                // Task requirements are copied only from a non-task work order whose class is not
                // PLUSTVR.
                if (!woclass.equals("PLUSTVR") && !this.getBoolean("istask")) {//plan
                    MboSetRemote taskSet = this.getMboSet("SHOWTASKS");
                    MboRemote task;
                    for (task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
                        MboSetRemote fromCopy = task.getMboSet("PLUSTWOQUALREQ");
                        // Tasks without requirements are skipped; for the others the copy's tasks
                        // are scanned for the same taskid and only the first match receives the
                        // rows, while a task id with no match gets none.
                        if (!fromCopy.isEmpty()) {
                            String taskid = task.getString("taskid");
                            MboSetRemote newTasksSet = newWORemote.getMboSet("SHOWTASKS");
                            MboRemote correspondingTask;
                            for (correspondingTask = newTasksSet.moveFirst();
                                 correspondingTask != null;
                                 correspondingTask = newTasksSet.moveNext()) {
                                if (correspondingTask.getString("taskid").equals(taskid)) {
                                    copyWOQual(fromCopy, correspondingTask.getMboSet("PLUSTWOQUALREQ"));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return newWORemote;
    }
    
    private void copyWOQual(MboSetRemote src, MboSetRemote target) 
    throws RemoteException, MXException {
        // Each source row becomes a new target row with qualificationid and fromasset; rows
        // already in the target are kept alongside.
        for (MboRemote woQualReq = src.moveFirst(); woQualReq != null; woQualReq = src.moveNext()) {
            MboRemote newMbo = target.addAtEnd(MboConstants.NOACCESSCHECK);
            newMbo.setValue("qualificationid", woQualReq.getString("qualificationid"), 3L);
            newMbo.setValue("fromasset", woQualReq.getBoolean("fromasset"), 3L);
        }
    }    
    
    public void evaluateWOQualifications(MboRemote woRemote)
    throws RemoteException, MXException {
        // A record marked for deletion is skipped, so no qualification result is computed for it.
        if (woRemote.toBeDeleted()) {
            return;
        }
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
        qualServ.evalWOQual(woRemote);
    }
    
    public void evaluateAllWOQualifications()
    throws RemoteException, MXException {
        // A task evaluates itself; a top work order evaluates each of its tasks but not itself.
        if (this.getBoolean("istask")) {
            evaluateWOQualifications(this);
        } else {
            MboSetRemote taskSet = this.getMboSet("SHOWTASKS");
            MboRemote task;
            for (task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
                evaluateWOQualifications(task);
            }
        }
    }

    public void evaluateQualMbos()
    throws RemoteException, MXException {
        // Without a caller no transaction is attached to the flag rows.
        evaluateQualMbos(null);
    }
    
    /**
     * Drains both queues in toEvaluateForQual: work orders queued for a complete evaluation first,
     * then single queued records whose work order was not already fully evaluated. Afterwards the
     * flags of this work order, the touched tasks and the fully evaluated ones are reset through
     * the service, both queues are cleared, and with a caller the flag rows join the caller's
     * transaction.
     */
    public void evaluateQualMbos(MboRemote caller)
    throws RemoteException, MXException {
        /**
         * Evaluate completeEvaluationArray
         */
        if (toEvaluateForQual[1] != null) {
            Iterator iter = toEvaluateForQual[1].iterator();
            while (iter.hasNext()) {
                evaluateWOQualifications((MboRemote) iter.next());
            }
        }
        
        /**
         * Evaluate the rest
         */
        if (toEvaluateForQual[0] == null) {
            // With no single records queued, only the complete evaluations run and that queue is
            // cleared; the flag resets below are not reached on this path.
            toEvaluateForQual[1] = null;
            return;
        }
        
        ArrayList tasksToReset = new ArrayList();
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
        
        Iterator iter = toEvaluateForQual[0].iterator();
        MboRemote element;
        MboRemote task;
        while (iter.hasNext()) {
            element = (MboRemote) iter.next();
            // The service finds the work order a queued record belongs to; records for which it
            // returns null are skipped.
            task = qualServ.getWOFromRecord(element, false);
            // contains compares with equals, so a task fully evaluated above is not evaluated
            // again record by record.
            if (task != null && 
                (toEvaluateForQual[1] == null || 
                 !toEvaluateForQual[1].contains(task))) { //skip tasks that were already completely evaluated
                addIfNew(tasksToReset, task);
                qualServ.evalMboWOQual(element);
            }
        }
        
        /**
         * Reset values to the records
         */
        ArrayList mbosToSave = new ArrayList();
        // This work order's flags are reset even when none of its own records were queued.
        addIfNew(mbosToSave, resetWOQualFlag(this, qualServ));
        iter = tasksToReset.iterator();
        while (iter.hasNext()) {
            addIfNew(mbosToSave, resetWOQualFlag((MboRemote) iter.next(), qualServ));
        }
        
        //assert all flags that would remain complete
        if (toEvaluateForQual[1] != null) {
            Iterator iter2 = toEvaluateForQual[1].iterator();
            while (iter2.hasNext()) {
                addIfNew(mbosToSave, resetWOQualFlag((MboRemote) iter2.next(), qualServ));
            }
        }
        
        //reset arrays
        toEvaluateForQual[0] = null;
        toEvaluateForQual[1] = null;

        //set the mxtransaction to all the mbos
        if (caller != null && getOwner() != null) {
            MXTransaction trn = caller.getMXTransaction();
            if (trn != null) {
                Iterator iter2 = mbosToSave.iterator();
                while (iter2.hasNext()) {
                    //now we register each mbo with the current mxtransaction
                    ((MboRemote) iter2.next()).getThisMboSet().setMXTransaction(trn);
                }
            }
        }
     }
    
    private MboRemote resetWOQualFlag(MboRemote woRemote, PlusTQualServiceRemote qualServ)
    throws RemoteException, MXException {
        // getWOQualFlags adds a flag row when none exists, so there is a row to read.
        MboRemote qualWOFlag = getWOQualFlags(woRemote);
        if (qualWOFlag != null) {
            // Each flag cleared by a queue call is recomputed by the matching service reset:
            // planned labor, labor transactions, assignments and dispatch assignments.
            if (qualWOFlag.isNull("WPLABORMET")) {
                qualServ.resetWOQualReqQualPlanFlag(woRemote);
            }
            if (qualWOFlag.isNull("LABTRANSMET")) {
                qualServ.resetWOQualReqQualActFlag(woRemote);
            }
            if (qualWOFlag.isNull("ASSIGNMENTMET")) {
                qualServ.resetWOQualReqQualAssignFlag(woRemote);
            }
            if (qualWOFlag.isNull("DISPATCHASSIGNMET")) {
                qualServ.resetWOQualReqQualDriverFlag(woRemote);
            }
        }
    
        // The flag row is handed back so evaluateQualMbos can collect it for the transaction step.
        return qualWOFlag;
    }
    
    //adds an "equals" validation
    private void addIfNew(List list, Object obj) {
        // Null objects and null lists are ignored, and duplicates are found with equals, so each
        // object appears at most once.
        if (obj != null && list != null && !list.contains(obj)) {
            list.add(obj);
        }
    }
    
    /**
     * Will not be able to handle special cases (e.g. creating a new assignment
     * using an old prevWonum as a template, this technique must be created manually).
     * Variable names stand for: 
     * toEvaluateForQual[0] ==> evaluatedMbos
     * toEvaluateForQual[1] ==> completeEvaluationArray
     */
    private List[] toEvaluateForQual = new ArrayList[2];
    
    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField) 
    throws RemoteException, MXException {
        // The record's own wonum picks the work order whose flag is cleared.
        queueMboToQualEvaluation(mbo, woResetField, mbo.getString("wonum"));
    }
    
    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField, String wonumValue)
    throws RemoteException, MXException {
        // When getWoFromCombined finds no work order for wonumValue, nothing is cleared or queued.
        MboRemote woToReset = getWoFromCombined(wonumValue);
        if (woToReset != null) {
            //the previous work order of an assignment or planned labor is reset as well
            MboRemote prevWOToReset = null;
            // Assignments and planned labor with plustprevwonum also clear the same flag on that
            // earlier work order, so labor moved from task A to task B clears the field on both A
            // and B.
            if ((mbo.isBasedOn("ASSIGNMENT") || mbo.isBasedOn("WPLABOR")) && !mbo.isNull("plustprevwonum")) {
                prevWOToReset = getWoFromCombined(mbo.getString("plustprevwonum"));
            }
            
            // The earlier work order is cleared only when it is a different instance from the
            // current one.
            if (prevWOToReset != null && prevWOToReset != woToReset) {
                getWOQualFlags(prevWOToReset).setValueNull(woResetField, 11L);
            }
            getWOQualFlags(woToReset).setValueNull(woResetField, 11L);
            // The record's own plustqualmet is cleared before it is queued, so its old result is
            // not kept.
            mbo.setValueNull("plustqualmet", 11L);
            if (toEvaluateForQual[0] == null) {
                toEvaluateForQual[0] = new ArrayList();
            }
            addIfNew(toEvaluateForQual[0], mbo);
        }
    }
    
    public void queueCompleteQualEvaluation(MboRemote task) 
    throws RemoteException, MXException {
        // The list of fully evaluated work orders, toEvaluateForQual[1], is created on first use;
        // evaluateQualMbos sets it back to null.
        if (toEvaluateForQual[1] == null) {
            toEvaluateForQual[1] = new ArrayList();
        }
        // A task already queued is not queued again, and its four flags are cleared only the first
        // time.
        if (!toEvaluateForQual[1].contains(task)) {
            toEvaluateForQual[1].add(task);
            MboRemote woQualFlg = getWOQualFlags(task);
            woQualFlg.setValueNull("WPLABORMET", 11L);
            woQualFlg.setValueNull("LABTRANSMET", 11L);
            woQualFlg.setValueNull("ASSIGNMENTMET", 11L);
            woQualFlg.setValueNull("DISPATCHASSIGNMET", 11L);
        }
    }
    
    private MboRemote getWOQualFlags(MboRemote workOrder)
    throws RemoteException, MXException {
        // Takes the first PLUSTWOQUALFLG row and adds one with NOACCESSCHECK when there is none,
        // so callers get a row either way.
        MboSetRemote msr = workOrder.getMboSet("PLUSTWOQUALFLG");
        MboRemote woQualFlg = msr.getMbo(0);
        if (woQualFlg == null) {
            woQualFlg = msr.addAtEnd(MboConstants.NOACCESSCHECK);
        }
        
        return woQualFlg;
    }
    
    /**
     * 
     * @param targetMaxInternalStatus
     * @return 0 for WPLABOR, 2 for LABTRANS, 9 for none
     */
    public short hasQualificationProblem(String targetMaxInternalStatus)
    throws RemoteException, MXException {
        PlusTQualServiceRemote qualServ = 
            (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
        // A task is judged alone; a top work order returns the code of its first task that reports
        // a problem, or 9 when none does. For example tasks returning 9 then 0 give 0, and the
        // work order's own record is not judged.
        if (this.getBoolean("istask")) {
            return reevaluateTargetMboNow(this, targetMaxInternalStatus, qualServ);
        }
        MboSetRemote tasksSet = this.getMboSet("SHOWTASKS");
        short ret;
        MboRemote task;
        for (task = tasksSet.moveFirst(); task != null; task = tasksSet.moveNext()) {
            ret = reevaluateTargetMboNow(task, targetMaxInternalStatus, qualServ);
            if (ret != 9) {
                return ret;
            }
        }
        
        return 9;
    }
    
    private short reevaluateTargetMboNow(MboRemote mbo, 
                                            String targetMaxInternalStatus, 
                                            PlusTQualServiceRemote qualServ) 
    throws RemoteException, MXException {
        // Unknown classes and PLUSTVR work orders return 9 without any check.
        String woclass = this.getTranslator().toInternalString("WOCLASS", mbo.getString("woclass"));
        short index = 9;
        if (woclass != null && !woclass.equals("PLUSTVR")) {
            String internalStatus =
                this.getTranslator().toInternalString("WOSTATUS", mbo.getString("status"));
            //when moving from WAPPR to any other status >> WPLABOR is reevaluated
            String mboSetToReeval = null;
            
            // Leaving WAPPR for any status but WAPPR, CAN, CLOSE, COMP or HISTEDIT re-evaluates
            // planned labor and gives code 0.
            if (internalStatus.equals("WAPPR") && //comes from wappr 
                ((!targetMaxInternalStatus.equals("WAPPR")) && //doesnot want to remain in wappr
                (!(targetMaxInternalStatus.equals("CAN") || 
                targetMaxInternalStatus.equals("CLOSE") ||
                targetMaxInternalStatus.equals("COMP") || 
                targetMaxInternalStatus.equals("HISTEDIT"))))) {
                mboSetToReeval = "WPLABOR";
                index = 0;
            } else if (
            (!(internalStatus.equals("COMP")) && //not already in comp
            targetMaxInternalStatus.equals("COMP")) || //target trying to complete 
            (!(internalStatus.equals("COMP")) && //not already in comp
            targetMaxInternalStatus.equals("CLOSE")) //target trying to close
            ){
                // Moving to COMP or CLOSE from any status but COMP re-evaluates labor transactions
                // and gives code 2; for example WAPPR to COMP lands here because the first branch
                // excludes COMP.
                mboSetToReeval = "LABTRANS";
                index = 2;
            } else { // everything seems ok
                return index;
            }
            MboSetRemote forRevalSet = mbo.getMboSet(mboSetToReeval);
            // An empty set with requirements on the work order is reported as a problem at once;
            // an empty set without requirements goes on to evaluation.
            if (forRevalSet.isEmpty() && !mbo.getMboSet("PLUSTWOQUALREQ").isEmpty()) {
                return index;
            }
            qualServ.evalMboWOQual(forRevalSet);
            String internalResult = null;
            if (index == 0) {
                internalResult = qualServ.resetWOQualReqQualPlanFlag(mbo);                
            } else if (index == 2) {
                internalResult = qualServ.resetWOQualReqQualActFlag(mbo);                
            }
            // Any result other than FULLY or N/A is a problem and returns the chosen code.
            if (!internalResult.equals("FULLY") && !internalResult.equals("N/A")) {
                return index;
            }
        }
        
        return 9;
    }
    
    /**
     * This method is responsible for ensuring that last resource
     * time is recorded for all labor master of the laborquals
     * associated with the wo being closed
     * @param mbo
     * @param targetStatus
     * @throws RemoteException
     * @throws MXException
     */
    public void updateLaborQualRecords(MboRemote mbo, String targetStatus) 
    throws RemoteException, MXException {
        
        // Only a close of a work order whose class translates to ACTIVITY updates qualification
        // usage.
        if (targetStatus.equals("CLOSE") &&
            "ACTIVITY".equals(MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOCLASS", mbo.getString("woclass")))) {
            MboSetRemote labTransSet = mbo.getMboSet("LABTRANS");
            MboRemote labTrans;
            for (labTrans = labTransSet.moveFirst(); labTrans != null; labTrans = labTransSet.moveNext()) {
                MboSetRemote qualUsageSet = labTrans.getMboSet("PLUSTQUALUSAGE");
                String laborcode = labTrans.getString("laborcode");
                // finishdate is preferred and startdate is used when it is empty.
                Date lastReportedUse = labTrans.getDate("finishdate");
                if (lastReportedUse == null) {
                    lastReportedUse = labTrans.getDate("startdate");
                }

                MboRemote qualUsage;
                for (qualUsage = qualUsageSet.moveFirst(); qualUsage != null; qualUsage = qualUsageSet.moveNext()) {
                    SqlFormat sql = new SqlFormat(qualUsage, "laborcode = :1 and orgid=:orgid and qualificationid=:qualificationid");
                    sql.setObject(1, "LABOR", "LABORCODE", laborcode);
                    // The set name joins this record's unique id, the labor code and the
                    // qualification, so each combination is read into its own named set.
                    MboRemote laborQual = mbo.getMboSet("$qualUsageLaborQual" + mbo.getUniqueIDValue()
                            + "_" + laborcode + "_" + qualUsage.getString("qualificationid"),
                            "LABORQUAL", 
                           sql.format()).getMbo(0);

                    if (laborQual != null) {
                        Date actualValue = laborQual.getDate("lastreporteduse");
                        // The stored date only moves forward: a stored date later than the
                        // transaction's is kept, while an equal or earlier one, or none, is
                        // replaced.
                        if (actualValue == null || !actualValue.after(lastReportedUse)) {
                            laborQual.setValue("lastreporteduse", lastReportedUse, 3L);
                        }
                    }
                }
            }            
        }//conditions
    }

                        
    public void setCMPWorktype() 
    throws RemoteException, MXException {
        // worktype becomes the CMP work type returned by the owning set.
        PlusTWOSetRemote wsr = (PlusTWOSetRemote) getThisMboSet();
        if (wsr != null) {
            setValue("worktype", wsr.getPlusTWORKTYPECMP(), 3L);
        }
    }

    /**
     * For hierarchy drilldown purposes
     * 
     * @param mboset
     * @return the new copy
     * @throws psdi.util.MXException
     * @throws java.rmi.RemoteException
     */
    public MboRemote createCopy(MboSetRemote mboset)
            throws MXException, RemoteException {
        // The copy is appended to the given set rather than to this record's own set.
        MboRemote mbo = mboset.addAtEnd();

        Enumeration e = getMboSetInfo().getMboValuesInfo();
        while (e.hasMoreElements()) {
            MboValueInfo mv = (MboValueInfo) e.nextElement();
            // Fields the base class marks to skip are left out first.
            if (skipCopyField(mv)) {
                continue;
            }
            String columnName = mv.getAttributeName();
            // columns that are never copied
            if (columnName.equalsIgnoreCase("APISEQ") ||
                    columnName.equalsIgnoreCase("INTERID") ||
                    columnName.equalsIgnoreCase("EXPDONE") ||
                    columnName.equalsIgnoreCase("MIGCHANGEID") ||
                    columnName.equalsIgnoreCase("SENDERSYSID")
                    ) {
                continue;
            }

            String fieldname = mv.getName();
            String defaultvalue = mv.getDefaultValue();
            // The long description key and fields defaulting to the autokey, system date or user
            // name placeholders are skipped so the copy takes its own values from the defaults.
            if (fieldname.equalsIgnoreCase("LDKEY") ||
                    (defaultvalue != null &&
                    (defaultvalue.equalsIgnoreCase("&AUTOKEY&") ||
                    defaultvalue.equalsIgnoreCase("&SYSDATE&") ||
                    defaultvalue.equalsIgnoreCase("&USERNAME&")))) {
                continue;
            }

            try {
                String val = getString(fieldname);
                mbo.setValue(fieldname, val,
                        3L);
            } catch (Exception ex) {
                if (getMboLogger().isErrorEnabled()) {
                    getMboLogger().debug("Mbo copy, error on field :" + fieldname);
                }
                ex.printStackTrace();
            }
        }

        // setCopyDefaults runs after all values are set.
        mbo.setCopyDefaults();
        return mbo;
    }

    /**
     * For hierarchy drilldown purposes
     * 
     * @return the set of copied work orders from the top of the hierarchy down
     * @throws psdi.util.MXException
     * @throws java.rmi.RemoteException
     */
    public MboSetRemote showHierarchy()
        throws MXException, RemoteException 
    {
        // The named set $emptyWOSet plus WONUM is reused when it already holds rows, so the chain
        // is built once per work order number on this record.
        MboSetRemote WOSet = getInstanciatedMboSet("$emptyWOSet" + getString("WONUM"));
        if (WOSet != null && !WOSet.isEmpty()) {
            return WOSet;
        }
        // Fills parentVector from this record up to the top.
        getHierarchyTop();
        int size = parentVector.size();

        // The clause 1=2 matches no rows, so the set holds only the copies added below.
        WOSet = getMboSet("$emptyWOSet" + getString("WONUM"), "WORKORDER","1=2");
        PlusTWOView WO;
        // parentVector runs bottom up, so walking it backwards adds the top first; with A parent
        // of B parent of this record C, the vector is C, B, A and the copies are added A, B, C.
        for(int i = size - 1; i >= 0; i--) 
        {
           WO = (PlusTWOView)parentVector.elementAt(i);
           MboRemote newWO = WO.createCopy(WOSet);
           // WONUM is set after the copy so each copy carries the original number even where
           // createCopy skipped the field.
           newWO.setValue("WONUM", WO.getString("WONUM"),3L);
           ((PlusTWOView)newWO).drilldownDeleteOnly = true;

        }
        return WOSet;
    }

    /**
     * To Support Drilldown
     * 
     * @return the set of the top work order
     * @throws psdi.util.MXException
     * @throws java.rmi.RemoteException
     */
    public MboSetRemote getHierarchyTop()
            throws MXException, RemoteException {
        // getParents is asked at each level and only its first row is followed upward.
        PlusTWOView WO = this;
        parentVector.addElement(WO); // add ourselves to the top.
        MboSetRemote WOParentSet = WO.getParents();
        while (!WOParentSet.isEmpty()) 
        {
            WO = (PlusTWOView)WOParentSet.getMbo(0);
            parentVector.addElement(WO);
            WOParentSet = WO.getParents();
        }
        // must go all of the way. so that we present data at the right level
        return WO.getThisMboSet();
    }
    
    /**
     * For each row of woAssetSet, creates a child work order or a PM depending on which of
     * CHILDWONUM, PMNUM and MASTERPMNUM are filled, then rebuilds the status summary with
     * addWOStatus. Rows at storeroom, courier or labor locations produce nothing.
     */
    public void plusTGenerateWork(MboSetRemote woAssetSet)
    throws MXException, RemoteException {

        PlusTWOView newWO;
        int maxTask;
        // New work orders and PMs go into separate sets opened for this user, not into this
        // record's relationships.
        MboSetRemote woSet = this.getMboServer().getMboSet("WORKORDER", this.getUserInfo());
        MboSetRemote pmSet = this.getMboServer().getMboSet("PM", this.getUserInfo());
        // Task ids for new children continue from the highest TaskID among the current children.
        maxTask = (int) getMboSet("CHILDREN").max("TaskID");

        for (int i = 0; i < woAssetSet.count(); i++) {
            MboRemote woAsset = woAssetSet.getMbo(i);

            boolean dontSkipWork = true;
            // The location type is read through PLUSTLOCATIONS and translated to its internal
            // value before the three excluded types are tested.
            if (!woAsset.isNull("LOCATION")) {
                String locType = getTranslator().toInternalString("LOCTYPE", woAsset.getString("PLUSTLOCATIONS.TYPE"));
                if (
                    "STOREROOM".equals(locType) ||
                    "COURIER".equals(locType) ||
                    "LABOR".equals(locType)) {
                    dontSkipWork = false;
                }
            }        

            // A work order is made only when the row has no child work order, no PM and no master
            // PM, so a row already given a child in an earlier run is passed over.
            if (woAsset.isNull("CHILDWONUM") && //it doesnt have a child WO
                woAsset.isNull("PMNUM") && //it doesnt have a PM
                dontSkipWork && //location is not a storeroom, courier or labor location
                woAsset.isNull("MASTERPMNUM") //no master PM on simple route
            ) { 
                // in all other cases new work should be generated let's generate work!
                newWO = (PlusTWOView) woSet.add();
                newWO.generateAutoKey();
                // The asset wins over the location when both are filled.
                if (!woAsset.isNull("ASSETNUM")) {
                    newWO.setValue("ASSETNUM", woAsset.getString("ASSETNUM"), MboConstants.NOACCESSCHECK);
                } else if(!woAsset.isNull("LOCATION")) {
                    newWO.setValue("LOCATION", woAsset.getString("LOCATION"), MboConstants.NOACCESSCHECK);
                }
                newWO.setValue("DESCRIPTION", this.getString("DESCRIPTION"), MboConstants.NOACCESSCHECK);
                newWO.setValue("DESCRIPTION_LONGDESCRIPTION", this.getString("DESCRIPTION_LONGDESCRIPTION"), MboConstants.NOACCESSCHECK);
                newWO.setValue("WORKTYPE", woAsset.getString("WORKTYPE"), MboConstants.NOACCESSCHECK);
                newWO.setValue("WOPRIORITY", this.getString("WOPRIORITY"), MboConstants.NOACCESSCHECK);
                // PARENTCHGSSTATUS is set to 0, and changeChildrenStatus only moves children where
                // it is true, so this child does not follow the parent's status changes.
                newWO.setValue("PARENTCHGSSTATUS", "0", MboConstants.NOACCESSCHECK);
                newWO.setValue("WORKLOCATION", woAsset.getString("WORKLOCATION"), MboConstants.NOACCESSCHECK);
                // set newly generated WO taskid
                maxTask = CommonUtil.getNextTaskID(maxTask,
                        "TASKSEED", "TASKINTERVAL", this.getOrgSiteForMaxvar("TASKSEED"));
                newWO.setValue("TaskID", maxTask, 3L);
                if (!woAsset.isNull("JPNUM")) {
                    newWO.setValue("JPNUM", woAsset.getString("JPNUM"), MboConstants.NOACCESSCHECK);
                }
                newWO.setValue("TARGSTARTDATE", this.getDate("TARGSTARTDATE"), MboConstants.NOACCESSCHECK);
                newWO.setValue("TARGCOMPDATE", this.getDate("TARGCOMPDATE"), MboConstants.NOACCESSCHECK);
                newWO.setValue("SCHEDSTART", this.getDate("SCHEDSTART"), MboConstants.NOACCESSCHECK);
                newWO.setValue("SCHEDFINISH", this.getDate("SCHEDFINISH"), MboConstants.NOACCESSCHECK);
                newWO.setValue("PARENT", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
                // Under the CMP work type the child points back through PLUSTCMPNUM and
                // PLUSTREFERENCE and gets the work type description in PLUSTAPPREF, which init
                // uses to lock its asset and location; under other work types only PLUSDCPNUM is
                // set.
                if (this.getString("WORKTYPE").equalsIgnoreCase(((PlusTWOSetRemote) getOwnSet()).getPlusTWORKTYPECMP())) {
                    newWO.setValue("PLUSTCMPNUM", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
                    newWO.setValue("PLUSTREFERENCE", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
                    newWO.setValue("PLUSTAPPREF", this.getMboSet("WO_WORKTYPE").getMbo(0).getString("wtypedesc"), MboConstants.NOACCESSCHECK);
                    
                } else {
                    newWO.setValue("PLUSDCPNUM", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
                }

                WOActivity woActivity;
                WPMaterial material;
                // The location of the first planned material on the first activity is made
                // optional, when both rows exist.
                if ((woActivity = (WOActivity) newWO.getMboSet("WOACTIVITY").getMbo(0)) != null && 
                     (material = (WPMaterial) woActivity.getMboSet("WPMATERIAL").getMbo(0)) != null) {
                    material.getMboValue("location").setRequired(false);
                }
                // Warranty fields are evaluated before the save.
                newWO.performWarrantyLogicValidation();
                // Each new work order is saved and the set reset before the next row, so children
                // already saved stay saved if a later row fails.
                woSet.save();
                woSet.reset();
                // The child number is written back on the list row, which this method does not
                // save.
                woAsset.setValue("CHILDWONUM", newWO.getString("WONUM"), 3L);
                woCreated = true;
            } else 
                if ( !woAsset.isNull("MASTERPMNUM") //there is a Master PM in the asset location record
                     && dontSkipWork //location is not a storeroom, courier or labor location
                   ) {
                    //VERIFY if the pm been generated was already created
                    MboSetRemote woPmSet = woAsset.getMboSet("PLUSTMASTERPM");
                    // A PM is made only when PLUSTMASTERPM has a row and the list row has no
                    // CHILDPMNUM yet.
                    if (!woPmSet.isEmpty()) {
                        MboRemote pm = woPmSet.getMbo(0);
                        if (woAsset.isNull("CHILDPMNUM")) {
                            Object[] params = {pm.getString("masterpmnum")};
                            Message msg = Resolver.getResolver().getMessage("masterpm","PmGenDescription");
                            // The PM description is the masterpm/PmGenDescription message filled
                            // with the master PM number.
                            String assocDescription = msg.getMessage(params);
                            PM newPM = (PM) pmSet.add();
                            newPM.generateAutoKey();
                            newPM.setValue("DESCRIPTION", assocDescription, 3L);
                            if (!woAsset.isNull("ASSETNUM")) {
                                newPM.setValue("ASSETNUM", woAsset.getString("ASSETNUM"), MboConstants.NOACCESSCHECK);
                            } else {
                                if(!woAsset.isNull("LOCATION")) {
                                    newPM.setValue("LOCATION", woAsset.getString("LOCATION"), MboConstants.NOACCESSCHECK);
                                }
                            }
                            if (!woAsset.isNull("JPNUM")) {
                                newPM.setValue("JPNUM", woAsset.getString("JPNUM"), MboConstants.NOACCESSCHECK);
                            }
                            if (!woAsset.isNull("MASTERPMNUM")) {
                                newPM.setValue("MASTERPM", woAsset.getString("MASTERPMNUM"), MboConstants.NOACCESSCHECK);
                            }
                            // CHILDPMNUM is written before the PM save, from the key set by
                            // generateAutoKey.
                            woAsset.setValue("CHILDPMNUM", newPM.getString("PMNUM"), 3L);
                            pmSet.save();
                            pmSet.reset();
                            woCreated = true;
                        }
                    }
                }
            
        }
        // The status summary is rebuilt once, after every list row is handled.
        addWOStatus();
    }
    
    public void copyAssetsToPlusTWO() 
    throws MXException, RemoteException {
        // Routes are read for the route named in plustassetlist and this record's insert site.
        MboSetRemote routesSet = this.getMboServer().getMboSet("ROUTES", this.getUserInfo());
        SqlFormat routeSqf = new SqlFormat(this.getUserInfo(), "route = :1 and siteid = :2");
        routeSqf.setObject(1, "ROUTES", "ROUTE", this.getString("plustassetlist"));
        routeSqf.setObject(2, "ROUTES", "SITEID", this.getInsertSite());
        routesSet.setWhere(routeSqf.format());
        MboRemote asMbo;
        
        MboSetRemote plusWoAssetSet = getMboSet("PLUSTPLUSTWOASSET");
        int i = 0;   //route index
        
        // A non-zero reload starts the walk at the route that failed on the previous call instead
        // of the first.
        if (reload != 0) {
            i = reload;
        }
            int size = routesSet.count();
            int stpseq = 0;
            asMbo = null;
            while (i < size) {
                if ((asMbo = routesSet.getMbo(i)) != null) {
                    MboSetRemote routeStopSet = asMbo.getMboSet("ROUTE_STOP");
                    for (int j = 0; j < routeStopSet.count(); j++) {
                        // Each stop is appended as a new list row before its fields are set.
                        MboRemote woAssetMbo = plusWoAssetSet.addAtEnd();                
                        try {
                            MboRemote rtStpMbo = routeStopSet.getMbo(j);
                            if(!rtStpMbo.isNull("assetnum")) {
                                woAssetMbo.setValue("assetnum", rtStpMbo.getString("assetnum"), 11L);
                            }
                            // The description comes from the asset first; a non-empty location
                            // then overwrites it, so with both the location description is kept.
                            if(!rtStpMbo.getString("assetnum").equalsIgnoreCase("")){
                                woAssetMbo.setValue("description", getAssetDescription(rtStpMbo.getString("assetnum")), 11L);
                            } 
                            if (!rtStpMbo.isNull("location")) {
                                woAssetMbo.setValue("location", rtStpMbo.getString("location"), 11L);
                            }
                            if(!rtStpMbo.getString("location").equalsIgnoreCase("")){
                                woAssetMbo.setValue("description", getLocationDescription(rtStpMbo.getString("location")), 11L);
                            } 
                            if (!rtStpMbo.isNull("orgid")) {
                                woAssetMbo.setValue("orgid", rtStpMbo.getString("orgid"), 11L);
                            }
                            if (!rtStpMbo.isNull("siteid")) {
                                woAssetMbo.setValue("siteid", rtStpMbo.getString("siteid"), 11L);
                            }
                            if (!rtStpMbo.isNull("jpnum")) {
                                woAssetMbo.setValue("jpnum", rtStpMbo.getString("jpnum"), 11L);
                            }
                        } catch (MXException e) {
                           // On failure the route index is stored and the error rethrown; the stop
                           // row already appended stays in the set with the fields set before the
                           // error.
                           reload = i;
                           throw e;
                        }
                    }
                }
                i += 1;
                stpseq += 1; 
            }       
    }
    
    /**
     * Rebuilds recipients from the review rows whose sendto is true, adding the first EMAIL
     * address of each row's respperson. Addresses are joined with ", ", so two found addresses
     * give "first, second".
     */
    public void addRecipients( PlusTCPReviewSetRemote mboSet)
    throws MXException, RemoteException
    {   
        // Cleared first, so each call replaces the previous list.
        recipients = ""; 
        int size = 0;
        String sqlPersonWhere; 
        SqlFormat sqf;
        PlusTCPReviewRemote review = null;
        String email = null;
        MboSetRemote emailSet = null;
        MboRemote emailMbo = null;
        size = mboSet.count(); 
        boolean sendTo = false;
        
        for (int i = 0; i < size; i++) 
        {
            if ((review =  (PlusTCPReviewRemote)mboSet.getMbo(i)) != null)
            {
                if (review.getString("respperson") != null || !review.getString("respperson").equalsIgnoreCase(""))
                {   
                    sendTo = review.getBoolean("sendto");
                    if (sendTo)
                    {   
                       sqlPersonWhere = "personid=:1";
                       sqf = new SqlFormat(review, sqlPersonWhere);
                       // The person id is bound as a typed parameter in the named set $Email on
                       // each review row.
                       sqf.setObject(1, "EMAIL", "PERSONID", review.getString("respperson"));
                       emailSet = review.getMboSet("$Email", "EMAIL", sqf.format());
                       // Only a non-empty address on the first EMAIL row is used.
                       if ((emailMbo = emailSet.getMbo(0)) != null && 
                            !emailMbo.getString("emailaddress").equalsIgnoreCase("") ) 
                       {
                           email = emailSet.getMbo(0).getString("emailaddress"); 
                        }   
                    } 
                    if (email != null) {
                    recipients = recipients + (recipients.length() == 0 ? "" : ", ") + email;
                    // email is cleared after each append so a row without an address does not
                    // repeat the previous one.
                    email = null;
                    }
                }   
            }
        }
    }
    
    private String getAssetDescription(String assetnum) 
    throws MXException, RemoteException {
        MboSetRemote assetSet = null;
        MboRemote assetMbo = null;
        // The assetnum is bound as a parameter, and the named set $getasset1 plus the number keeps
        // each lookup on this record.
        SqlFormat sqf = new SqlFormat(this.getUserInfo(), "assetnum = :1");
        sqf.setObject(1, "asset", "assetnum", assetnum);
        assetSet = this.getMboSet("$getasset1" + assetnum, "asset", sqf.format());
        if (assetSet != null && !assetSet.isEmpty()) {
            assetMbo = assetSet.getMbo(0);
        }
        if (assetMbo != null) {
            return assetMbo.getString("description");
        }
        // An empty string is returned when no asset matches.
        return "";
    }
    
    private String getLocationDescription(String location) 
    throws MXException, RemoteException {
        MboSetRemote locationSet = null;
        MboRemote locationMbo = null;
        SqlFormat sqf = new SqlFormat(this.getUserInfo(), "location = :1");
        sqf.setObject(1, "locations", "location", location);
        // Same pattern for locations with the set name $getasset2 plus the location; an empty
        // string comes back when none matches.
        locationSet = this.getMboSet("$getasset2" + location, "locations", sqf.format());
        if (locationSet != null && !locationSet.isEmpty()) {
            locationMbo = locationSet.getMbo(0);
        }
        if (locationMbo != null) {
            return locationMbo.getString("description");
        }
        return "";
    }

    /**
     * Counts the work orders whose plustcmpnum is this work order's number in this site and, for
     * each WOSTATUS synonym value with at least one of them, adds a PLUSTPLUSTWOSTATUS row with
     * that count and its share of the total. For example 2 of 8 work orders in one status give
     * wonumber 2 and percent 25.00%.
     */
    public void addWOStatus() 
    throws RemoteException, MXException 
    {
        try {
            this.locale = getUserInfo().getLocale();           
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
          
        // Each synonym value of WOSTATUS is counted on its own, so two values of one internal
        // status produce two rows.
        MboSetRemote woSynonymMboSet =this.getMboSet("$Synonym",  "SYNONYMDOMAIN", "domainid = 'WOSTATUS'");
        MboRemote woSynonymMbo = null;     
        String plustcmpnum = this.getString("wonum");
        String siteid = this.getString("siteid");
        int j = 0;  
        double wonumber = 0;
        double percent = 0;
           
        MboSetRemote WOMboSet = this.getMboServer().getMboSet("WORKORDER", this.getUserInfo());
        SqlFormat sqf = new SqlFormat("plustcmpnum = :1 and siteid = :2");
        sqf.setObject(1, "WORKORDER", "PLUSTCMPNUM", plustcmpnum);
        sqf.setObject(2, "WORKORDER", "SITEID", siteid);
        WOMboSet.setWhere(sqf.format());
        WOMboSet.reset();
        // The total drives every percentage below; a status row is only added when its own count
        // is above 0, so the total is above 0 there too.
        double totalWo = WOMboSet.count();
        
        MboSetRemote woStatusSet = this.getMboSet("PLUSTPLUSTWOSTATUS");
        // Earlier rows are discarded before new ones are added; the new rows are not saved here.
        woStatusSet.cleanup();
        PlusTWOStatusRemote newWoStatus;

        while((woSynonymMbo =  woSynonymMboSet.getMbo(j)) != null) 
        {
            MboSetRemote woNewStatusSet = this.getMboServer().getMboSet("WORKORDER", this.getUserInfo());
            sqf = new SqlFormat("plustcmpnum = :1 and siteid = :2 and status = :3");
            sqf.setObject(1, "WORKORDER", "PLUSTCMPNUM", plustcmpnum);
            sqf.setObject(2, "WORKORDER", "SITEID", siteid);
            sqf.setObject(3, "WORKORDER", "STATUS", woSynonymMbo.getString("VALUE"));
            woNewStatusSet.setWhere(sqf.format());
            woNewStatusSet.reset();

            if (woNewStatusSet.count() > 0) 
            {
                wonumber = woNewStatusSet.count();
                percent = wonumber / totalWo * 100;
                DecimalFormatSymbols df = new DecimalFormatSymbols(locale);
                // The count is a double, so String.valueOf gives text like 2.0; after the locale
                // conversion it is split on the decimal separator, placed in brackets so a dot is
                // taken literally, and only the whole part is kept.
                String[] splitDecimalsnumber = convertNumberToRightLocale(String.valueOf(wonumber)).split("["+String.valueOf(df.getDecimalSeparator())+"]");
                              
                newWoStatus = (PlusTWOStatusRemote) woStatusSet.add();
                newWoStatus.setValue("siteid", woNewStatusSet.getMbo(0).getInsertSite());
                newWoStatus.setValue("orgid", woNewStatusSet.getMbo(0).getInsertOrganization());
                newWoStatus.setValue("status", woNewStatusSet.getMbo(0).getString("status"));
                newWoStatus.setValue("wonumber", splitDecimalsnumber[0]);
                // percent is formatted to exactly two decimals in the user's locale and followed
                // by a percent sign, so 25.0 gives 25.00% or 25,00%.
                newWoStatus.setValue("percent", formatDouble(String.valueOf(percent), 2) + "%");
            }
            j++;
        }
    }
    
    /**
     * Swaps the decimal mark for the user's locale separator when the number lacks that separator:
     * in a comma locale 2.0 becomes 2,0, and in a dot locale 2,5 becomes 2.5. Numbers already
     * using the locale separator, and locales with other separators, are returned unchanged.
     */
    public String convertNumberToRightLocale(String number)
    {
        try {
            this.locale = getUserInfo().getLocale();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }           
        
        String formattedNumber = number;
        DecimalFormatSymbols df = new DecimalFormatSymbols(locale);
        char decimalSeparator = df.getDecimalSeparator();
        
        if(number.indexOf(decimalSeparator) == -1)//number does not use the locale's separator
        {
            //number has to be treated to be written in the right locale
            if(decimalSeparator == ',')
            {
                formattedNumber = number.replace('.', decimalSeparator);
            }
            else if(decimalSeparator == '.')
            {
                formattedNumber = number.replace(',', decimalSeparator);
            }
        }
        return formattedNumber;
    }
    
    /**
     * Formats value with exactly minFraction decimals and no grouping in the user's locale. In
     * comma locales a comma in value is turned into a dot first so it can be parsed; for example
     * 25.0 with 2 gives 25.00 or 25,00.
     */
    protected String formatDouble(String value, int minFraction) 
    {
        Locale locale = null;
        
        try {
            locale = getUserInfo().getLocale();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }          
        
        NumberFormat nf = NumberFormat.getInstance(locale);
        nf.setMinimumFractionDigits(minFraction);
        nf.setMaximumFractionDigits(minFraction);
        nf.setGroupingUsed(false);
        DecimalFormatSymbols df = new DecimalFormatSymbols(locale);
        
        String strValue = "";
        
        if(String.valueOf(df.getDecimalSeparator()).equalsIgnoreCase(","))
        {
            strValue = value.replace(',', '.');
        }
        else
        {
            strValue = value;
        }

        // The value goes through strToDbl, so an empty string formats as zero.
        BigDecimal bd = new BigDecimal(strToDbl(strValue));         
        return nf.format(bd.doubleValue());
    }

    protected double strToDbl(String value)
    {       
        // null or empty gives 0; other text is parsed as a double and throws NumberFormatException
        // when it is not a number.
        if (value == null || value.equals(""))
            return 0;
        else 
            return new Double(value).doubleValue();
    }
 
    public String getRecipients() 
    throws MXException, RemoteException 
    {
        // Returns the list built by the last addRecipients call, or null before the first.
        return recipients;
    }
    

    
    public void changeStatus(String status, Date date, String memo) throws MXException, RemoteException {

       
        // When PLUSTALLOWCHGSTAT is false the call returns without any change or message.
        if (!this.getBoolean("PLUSTALLOWCHGSTAT"))
            return;
        
        // Read before the base change, since afterwards the internal status is the new one.
        String currentMaxStatus = this.getInternalStatus();
        String desiredMaxStatus = getTranslator().toInternalString("WOSTATUS", status);
       
        //if the status changes to CAN or CLOSE
        //then the plustlock is automatically activated.
        if ((desiredMaxStatus.equals("CAN") || desiredMaxStatus.equals("CLOSE")) &&
            !this.getBoolean("plustlock")) {
            // plustlock is set before the base change runs, and only when it is not already set.
            setValue("plustlock", true, 11L); 
        }
        
        super.changeStatus(status, date, memo);
        
         
        // PLUSTREPEATAUTO is read at the org or site level picked by getOrgSiteForMaxvar.
        boolean autoOpen = getMboServer().getMaxVar().getBoolean("PLUSTREPEATAUTO", getOrgSiteForMaxvar("PLUSTREPEATAUTO"));
        // Leaving WAPPR for any status but CAN, CLOSE, COMP or HISTEDIT marks plustrepopen when
        // the setting is on and WOCLASS is not PLUSTVR; WOCLASS is compared as stored, not through
        // the translator.
        if (currentMaxStatus.equals("WAPPR") && //comes from wappr 
            ((!desiredMaxStatus.equals("CAN")) && //doesn't go to CAN
            ((!desiredMaxStatus.equals("CLOSE")) && //doesn't get to CLOSE
            (!desiredMaxStatus.equals("COMP")) && //doesn't get to COMP
            (!desiredMaxStatus.equals("HISTEDIT")) && //doesn't go to HISTEDIT
            (!this.getString("WOCLASS").equals("PLUSTVR")))) &&  //woclass is not VR 
            autoOpen) {
            this.setValue("plustrepopen", true);
        }
               
    }         
        
    public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException {
        // The target is translated before the change so the labor qualification update gets the
        // internal value.
        String desiredMaxStatus = getTranslator().toInternalString("WOSTATUS", status);
        // comingFromReceiving is always false here, and the five-argument override runs its repair
        // limit check on the way.
        changeStatus(status, date, memo, accessModifier, false);
        // Labor qualification dates are updated after the change; that only does work for a close
        // of an ACTIVITY work order.
        this.updateLaborQualRecords(this,desiredMaxStatus);
    }
    
    public void setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException {
        // After the base copies the generation attributes, warranty fields, the estimated service
        // cost and the repair order flag are recomputed in that order.
        super.setAttrFromWoGen(woGen);
        this.performWarrantyLogicValidation();
        this.updateEstServCost();
        this.updatePlusTRepord();
    }
   
        //Report repair limit error message validation
        boolean repairLimitWarning() throws MXException, RemoteException  
        {
            // Only top work orders are checked, and only when PLUSTREPLMTWARN is on for the
            // organization.
            if (!getBoolean("ISTASK") 
                    && this.getMboServer().getMaxVar().getBoolean("PLUSTREPLMTWARN", 
                            this.getString("orgid"))) {
                String woNum = this.getString("WONUM");
                String assetNum = getString("ASSETNUM");
                double plustRepairLimitAmt = this.getDouble("PLUSTREPAIRLMTAMT");
                double totalCost = this.getDouble("PLUSTESTTOTCOST");
   
                // The prompt needs a limit and a total strictly above it; with a limit of 1000, a
                // total of 1200 asks and a total of 1000 does not.
                if (!isNull("PLUSTREPAIRLMTAMT")
                        && totalCost > plustRepairLimitAmt) {
                    Object[] params = {woNum, assetNum};
                    return this.repairLimitExceeded(params);
                }
            }
           
            // Every case that does not reach the prompt returns true.
            return true;
        }
        //Repair limit error
        private boolean repairLimitExceeded(Object[] params)
            throws MXException, RemoteException {
 
            // The exception object is built first so its postUserInput can store a reply under the
            // same id as the question.
            MXApplicationYesNoCancelException mxync = new MXApplicationYesNoCancelException(
                                                "PlusTWOStatusHandler.plustapprove()",
                                                "plustwo", 
                                                "repairLimitWarning", 
                                                params);
               
            // The reply is read before the interactive test, under the same id string the thrown
            // question uses.
            int userInput = MXApplicationYesNoCancelException.getUserInput(
                                        "PlusTWOStatusHandler.plustapprove()",
                                        MXServer.getMXServer(),
                                        this.getUserInfo());
      
            UserInfo userInfo = this.getUserInfo();
            
            // Non-interactive sessions go on without asking.
            if (!userInfo.isInteractive()) 
            {
                // Batch mode, always continue
                return true;
            }
               
            switch (userInput)
            {
                // -1 throws the repairLimitWarning question back to the caller; 8 stores -1 as the
                // reply and continues; 16 stores -1 and stops the status change with
                // repairLimitError.
                case -1:
                    throw new MXApplicationYesNoCancelException(
                                    "PlusTWOStatusHandler.plustapprove()",
                                    "plustwo", 
                                    "repairLimitWarning", 
                                    params);
                               
                case 8: 
                    mxync.postUserInput(MXServer.getMXServer(), -1, this.getUserInfo());                           
                    return true;
                    
                case 16:
                    mxync.postUserInput(MXServer.getMXServer(), -1, this.getUserInfo());
                    throw new MXApplicationException("plustwo", "repairLimitError", params);                          
            }            
            // Any other reply continues.
            return true;
        }
        
        public boolean isDrilldownDeleteOnly() {
        	return drilldownDeleteOnly;
        }

        public void setDrilldownDeleteOnly(boolean drilldownDeleteOnly) {
        	this.drilldownDeleteOnly = drilldownDeleteOnly;
        }

        /**
         * The super_* methods call the base work order implementation directly and skip every
         * override in this class; super_getMboSet, for example, ignores the replacement sets in
         * fauxMboSetLookup.
         */
        public void super_changeStatus(String status, Date date, String memo, long accessModifier,
                 boolean comingFromReceiving) 
         throws MXException, RemoteException {
             super.changeStatus(status, date, memo, accessModifier, comingFromReceiving);
         }
         
         public void super_copyJobPlanToWorkPlan() throws MXException, RemoteException{
             super.copyJobPlanToWorkPlan();
         }
         
         public MboSetRemote super_getMboSet( String name) 
         throws MXException, RemoteException{
             return super.getMboSet(name);
         }
         
         /**
          * The PLUSTALLOWCHGSTAT test, the lock and the plustrepopen logic of the override are all
          * skipped here.
          */
         public void super_changeStatus(String status, Date date, String memo) throws MXException, RemoteException {
             super.changeStatus(status, date, memo);
         }
         
         /**
          * Returns the base copy without the qualification requirement copying done in duplicate.
          */
         public MboRemote super_duplicate() throws MXException, RemoteException {
             return super.duplicate();
         }
         
         public void super_setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException {
                 super.setAttrFromWoGen(woGen);
         }
         
         public boolean super_hasChildren() throws MXException, RemoteException {
             return super.hasChildren();
         }
         
         public MboSetInfo super_getMboSetInfo() {
             return super.getMboSetInfo();
         }

         public boolean super_skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
            return super.skipCopyField(mvi);
         }

         /**
          * Runs the base add without plustmalert, the qualification queue or the CHANGEBYPARENT
          * clear.
          */
         public void super_add() throws RemoteException, MXException {
            super.add();
         }
         
         public  Mbo super_createJPHeaderFromWO(String jpnum,String description, String longdescription) 
          throws RemoteException, MXException{
            return super.createJPHeaderFromWO(jpnum,description,longdescription);
          }
         
         /**
          * Deletes without removing the qualification requirement and flag rows.
          */
         public void super_delete(long accessModifier) throws RemoteException, MXException {
            super.delete(accessModifier);
         }
         
         /**
          * Runs only the base checks, without the PLUSTCONDITION test.
          */
         public void super_canDelete() throws RemoteException, MXException {
            super.canDelete();
         }
         
         /**
          * Runs the base init without the read-only flags on asset and location.
          */
         public void super_init() throws RemoteException, MXException {
            super.init();
         }

         public void super_undelete() throws RemoteException, MXException {
            super.undelete();
         }
    
    
} // End of Class
