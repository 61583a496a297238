/*
 * Carries the extended work order behaviour that a PlusTWORemote hands over to this object. Many
 * public methods first call the remote's matching super_ method and then add qualification,
 * warranty, meter, repair limit, repair order invoice, hierarchy and route asset logic. The
 * private one-line helpers near the end forward attribute, relationship and flag calls to that
 * remote, so the bodies can call getString, setValue or getMboSet on this object as if it were the
 * work order. State is kept per wrapped work order: the qualification queues are filled by the
 * queue methods and drained by evaluateQualMbos, and the report date is cached by
 * determineReportDate and cleared when a warranty run ends. Recipients, the parent chain, the
 * route resume index and the virtual set cache are each written by one method and read by another.
 * Warranty work runs in a fixed order, work orders and tasks before plan rows and presence flags
 * last, because later steps read flags that earlier steps wrote.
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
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
import psdi.mbo.KeyValue;
import psdi.mbo.MaxMessage;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboData;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.MboValueInfo;
import psdi.mbo.MboValueInfoStatic;
import psdi.mbo.RelationInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatusHandler;
import psdi.mbo.Translate;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.plust.app.workorder.virtual.PlusTWOStatusRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.txn.MXTransaction;
import psdi.util.CommonUtil;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;
import psdi.util.MaxType;
import psdi.util.Message;
import psdi.util.Resolver;

/**
 * Implements MboConstants so its constant names are in scope. Each instance is bound to one work
 * order for its whole life, and every instance field below describes that work order only.
 */
public class PlusTWOCommon implements MboConstants {
	/**
	 * The work order given to the constructor. Every super_ call and every forwarding helper goes
	 * through it, so it must be set before any other method runs.
	 */
	private PlusTWORemote wo = null;
    /**
     * Two lazily created queues. Slot 0 holds single records queued by queueMboToQualEvaluation,
     * and slot 1 holds whole work orders or tasks queued by queueCompleteQualEvaluation.
     * evaluateQualMbos processes both and sets both back to null.
     */
    private List[] toEvaluateForQual = new ArrayList[2];
    /**
     * Written by convertNumberToRightLocale and addWOStatus from the user's locale. It stays at
     * its previous value, null at first, when getLocale throws a RemoteException.
     */
    private Locale locale = null;
    /**
     * Comma-separated address list rebuilt from scratch by addRecipients and returned by
     * getRecipients. It is null until addRecipients has run once.
     */
    private String recipients;
    /**
     * Filled by getHierarchyTop with this work order followed by each ancestor. Elements are only
     * appended, and showHierarchy reads it from the last element, the topmost parent, back to
     * index 0.
     */
    private Vector parentVector = new Vector();
    /**
     * Set to true by plusTGenerateWork each time it saves a new work order or PM.
     */
    private boolean woCreated = false;
    /**
     * Index of the route that was being copied when copyAssetsToPlusTWO last threw. A nonzero
     * value makes the next call start at that route instead of the first.
     */
    private int reload = 0;
    /**
     * Set to true on each copy that showHierarchy builds, and exposed through the getter and
     * setter below.
     */
    private boolean drilldownDeleteOnly = false;
    /**
     * Memo for determineReportDate. performWarrantyLogicValidation fills it at the start and
     * clears it through freeReportDate at the end, so the dates of one run are used consistently
     * and the next run reads them afresh.
     */
    private java.util.Date cacheReportDate = null;
	/**
	 * Maps an upper-case relationship name either to a class name string, before first use, or to
	 * the built MboSetRemote, after first use. Only getMboSet(String) and initFauxMboSetLookup
	 * touch it.
	 */
	private HashMap fauxMboSetLookup;
    /**
     * Class object for MboRemote, used to find the one-argument constructor of a virtual set
     * class. It is loaded on first need by getMboSet and then reused.
     */
    static Class mboRemoteClass;

    /**
     * Only stores the work order. The queues, caches and flags keep their declared defaults until
     * the methods below fill them.
     */
    public PlusTWOCommon(PlusTWORemote originalMbo) {
        this.wo = originalMbo;
    }
	
	public void init() throws MXException {
        try {
        	// The base init runs first so the record is fully set up before the read-only rule
        	// below looks at it. A RemoteException from this call is printed and not rethrown, so
        	// initialisation continues.
        	wo.super_init();
        } catch(RemoteException e1) {
            e1.printStackTrace();
        }
        try {
        	// New records are skipped, so asset and location stay editable while a work order is
        	// being entered. Existing ones lock both fields only when plustappref holds a value.
        	if (!isNew()) {
                String[] readOnlyFields = {"assetnum", "location"};
        		if (!this.isNull("plustappref"))
        			this.setFieldFlag(readOnlyFields, MboConstants.READONLY, true);
        	}
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        	// A RemoteException from the checks above is reported to the caller as the
        	// system/remoteexception application error instead of being swallowed like the one
        	// from super_init.
        	throw new MXApplicationException("system", "remoteexception");
        }
    }
	
	public void delete(long accessModifier) throws MXException, RemoteException {
        // The work order itself is marked first, then its qualification requirement and flag rows.
        // NOACCESSCHECK is ORed with the caller's modifier so access rules on the child sets
        // cannot block the cascade while the caller's other flags still apply.
        wo.super_delete(accessModifier);
        this.getMboSet("PLUSTWOQUALREQ").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
        this.getMboSet("PLUSTWOQUALFLG").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
    }
	
	public void undelete() throws MXException, RemoteException {
        // Restores the same two child sets that delete(long) marked, in the same order, after the
        // base undelete.
        wo.super_undelete();
        this.getMboSet("PLUSTWOQUALREQ").undeleteAll();
        this.getMboSet("PLUSTWOQUALFLG").undeleteAll();
    }
	
    public MboRemote duplicate() throws MXException, RemoteException {
        
        // duplicate work order, subtasks, and attributes
        PlusTWORemote newWO = (PlusTWORemote)wo.super_duplicate();
        
        // Copy qualification requirements as well
        Translate tr = wo.getTranslator();
        // The external dupflag is translated to its internal value, so the DUPLICATE test works
        // whatever synonym the record shows.
        String dup = tr.toInternalString("WODUPFLAG", this.getString("dupflag"));
        
        if (dup != null) {
            if (dup.equals("DUPLICATE")) {
                String woclass = tr.toInternalString("WOCLASS", this.getString("woclass"));
                // Nothing is copied when woclass has no internal translation. Otherwise the work
                // order's own requirements are copied first.
                if (woclass != null) {
                    copyWOQual(this.getMboSet("PLUSTWOQUALREQ"), newWO.getMboSet("PLUSTWOQUALREQ")); 
                    // For all subtasks in the source WO, find the corresponding subtask in the new WO, and copy qual (task id must be populated)
                    if (!woclass.equals("PLUSTVR") && !this.getBoolean("istask")) {
                        MboSetRemote taskSet = this.getMboSet("SHOWTASKS");
                        String taskid;
                        // For each source task that has requirements, the new work order's tasks
                        // are searched for the same taskid. For example, source tasks 10 and 20
                        // give their requirements to new tasks 10 and 20, and a source task with
                        // no match in the copy contributes nothing.
                        for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
                            MboSetRemote fromCopy = task.getMboSet("PLUSTWOQUALREQ");
                            if (!fromCopy.isEmpty()) {
                                taskid = task.getString("taskid");
                                MboSetRemote newTasksSet = newWO.getMboSet("SHOWTASKS");
                                MboRemote correspondingTask;
                                // When no taskid matches, the loop leaves correspondingTask at
                                // null, which is what the check below relies on.
                                for (correspondingTask = newTasksSet.moveFirst(); correspondingTask != null; correspondingTask = newTasksSet.moveNext()) {
                                    if (correspondingTask.getString("taskid").equals(taskid)) break;
                                }
                                if (correspondingTask != null) {
                                    copyWOQual(fromCopy, correspondingTask.getMboSet("PLUSTWOQUALREQ"));                       
                                }
                            }
                        }
                    }
                }
            }
        }
                            
        return(newWO);
    }
	
	public void add() throws MXException, RemoteException {
        // The base add runs first so the record has its defaults before these fields are set.
        wo.super_add();
        // plustmalert takes the PLUSTWOMAINTALERT setting of the work order's organization.
        // plustrepord starts false because a new work order has no plan repair orders yet.
        this.setValue("plustmalert", (wo.getMboServer().getMaxVar().getBoolean("PLUSTWOMAINTALERT", wo.getString("orgid"))), 3L);
        // The new work order then queues itself for a full qualification evaluation, which also
        // creates its qualification flag row with all four met flags cleared.
        this.setValue("plustrepord", false, 3L);
        this.queueCompleteQualEvaluation(wo);
    }
	
	public void canDelete() throws MXException, RemoteException {
        wo.super_canDelete();
        // Deletion is refused when any PLUSTCONDITION row names this wonum and site. The check
        // runs only after the base canDelete has passed.
        MboSetRemote eqCondSet = this.getMboSet("$assetcond", "PLUSTCONDITION", "wonum = :wonum and siteid = :siteid");
        if (!eqCondSet.isEmpty())
            throw new MXApplicationException("plustwo", "AssetCondExists");
    }
	
	public void changeStatus(String status, Date date, String memo) throws MXException, RemoteException {
        // With PLUSTALLOWCHGSTAT false the call returns at once, so neither the lock, the base
        // status change nor the repeat-open flag happen.
        if (!this.getBoolean("PLUSTALLOWCHGSTAT")) return;
        // Captured before super_changeStatus, so the WAPPR test below compares against the status
        // the work order is leaving, not the one it moves to.
        String currentMaxStatus = wo.getInternalStatus();
        Translate tr = wo.getTranslator();
        // Internal values are compared from here on, so custom synonyms of CAN, CLOSE or COMP are
        // treated like the originals.
        String desiredMaxStatus = tr.toInternalString("WOSTATUS", status);		 
		/* 
		 *  If CLOSE or CAN, set the lock flag
		 */
        if (desiredMaxStatus.equals("CAN") || desiredMaxStatus.equals("CLOSE"))
            if (!this.getBoolean("plustlock"))
                this.setValue("plustlock", true, 11L);
				
        // The lock flag for CAN or CLOSE is set before this call and only when it is not already
        // set, so the base change sees a locked record. The PLUSTREPEATAUTO setting read next uses
        // the org or site that getOrgSiteForMaxvar picks for it.
        wo.super_changeStatus(status, date, memo);
		
		// Determine repeat auto open max variable value
        boolean autoOpen = wo.getMboServer().getMaxVar().getBoolean("PLUSTREPEATAUTO", this.getOrgSiteForMaxvar("PLUSTREPEATAUTO"));		
				        				        
        /* 
         *  If repeat auto open is set and the status leaves WAPPR, flag the work order as repeat open,
		 * unless desired status is CAN, CLOSE, COMP, or HISTEDIT
         */
        if (currentMaxStatus.equals("WAPPR") && !desiredMaxStatus.equals("CAN") &&
            !desiredMaxStatus.equals("CLOSE") && !desiredMaxStatus.equals("COMP") &&
            !desiredMaxStatus.equals("HISTEDIT") && !this.getString("WOCLASS").equals("PLUSTVR") && autoOpen) {


            // For example, WAPPR to APPR with PLUSTREPEATAUTO on and a class other than PLUSTVR
            // sets plustrepopen. WAPPR to COMP, or any change that does not start at WAPPR, leaves
            // it untouched.
            this.setValue("plustrepopen", true);

        }	
    }
	
	public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException {
        // The requested status is translated once and used both by the meter check and by
        // updateLaborQualRecords after the change.
        String desiredMaxStatus = wo.getTranslator().toInternalString("WOSTATUS", status);
     
        String orgid = this.getString("orgid");
        // The meter check is switched on per organization by PLUSTMETERWO, and it applies only to
        // work orders that name an asset.
        boolean meterWO = wo.getMboServer().getMaxVar().getBoolean("PLUSTMETERWO", orgid);
        
        
        if (meterWO && !this.isNull("assetnum")) {
            
            // The configured meter status is also translated to its internal value, so it can be
            // compared with the requested status whichever synonym either one uses.
            String meterWOStatus = wo.getTranslator().toInternalString("WOSTATUS", wo.getMboServer().getMaxVar().getString("PLUSTMETERWOSTATUS", orgid));
            // Only the first ASSETMETER row flagged plustprimeter for this asset and site is used.
            // When the asset has no such meter, the status change goes ahead without a meter
            // check.
            MboRemote assetMeter = this.getMboSet("$assetMeter", "ASSETMETER", "assetnum = :assetnum and siteid = :siteid and plustprimeter = :yes").getMbo(0);
            if (assetMeter != null) {                
                // The primary meter reading must be entered before moving to the meter status, COMP or CLOSE
                
                boolean isNewStatusEqualsToNewStatusOfMeter = false;
                boolean isNewStatusEqualsToCOMP = false;
                boolean isNewStatusEqualsToCLOSE = false;
                
                // Matching ignores case. For example, with the meter status set to INPRG, a move
                // to INPRG, COMP or CLOSE requires a reading, while a move to APPR does not.
                if(desiredMaxStatus.equalsIgnoreCase(meterWOStatus)){
                    isNewStatusEqualsToNewStatusOfMeter = true;
                }
                
                if(desiredMaxStatus.equalsIgnoreCase("COMP")){
                    isNewStatusEqualsToCOMP=true;
                }
                
                if(desiredMaxStatus.equalsIgnoreCase("CLOSE")){
                    isNewStatusEqualsToCLOSE=true;
                }
                
                if(isNewStatusEqualsToNewStatusOfMeter || isNewStatusEqualsToCOMP || isNewStatusEqualsToCLOSE){

                    // The meter name is bound through setObject, so it is formatted by the type of
                    // ASSETMETER.METERNAME instead of being pasted into the where clause.
                    SqlFormat sql = new SqlFormat(wo, "wonum = :wonum and siteid = :siteid and metername = :1");
                    sql.setObject(1, "ASSETMETER", "METERNAME", assetMeter.getString("metername"));
                    MboSetRemote woMeterSet = this.getMboSet("$woMeter", "WOMETER", sql.format());
                    // With no WOMETER row for the primary meter, updatePriMeterInfo is thrown with
                    // the requested external status as its parameter. This happens before any
                    // status has changed.
                    if (woMeterSet.isEmpty()) {
                        Object params[] = new Object[1];
                        params[0] = status;
                        throw new MXApplicationException("plustwo", "updatePriMeterInfo", params);
                    }
                }   
            }
        }
        
        // The five-argument overload applies the repair limit check and then the base change.
        // comingFromReceiving is always false from this path.
        this.changeStatus(status, date, memo, accessModifier, false);
        // Runs only after the status change has succeeded, and it acts only when the internal
        // target is CLOSE.
        wo.updateLaborQualRecords(wo, desiredMaxStatus);
    }
	
	public void setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException {
        // After the base copies attributes from the generating record, warranty, estimated service
        // cost and the repair order flag are recomputed in that order. Warranty runs first because
        // it reads the freshly copied asset, reason and component.
        wo.super_setAttrFromWoGen(woGen);
		// Determine warranty
		this.performWarrantyLogicValidation();
        this.updateEstServCost();
        this.updatePlusTRepord();
	}
		
	public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet) throws MXException, RemoteException {
        LabTransSetRemote labTransSet = (LabTransSetRemote)this.getMboSet("LABTRANS");
        // Source and destination names pair up by position: TaskId goes to ActualsTaskID, laborhrs
        // to regularhrs, and the wplabor.* entries are read through that relationship. The two
        // arrays must keep the same length and order.
        String srcAttributes [] = { "TaskId", "laborcode", "craft", "skilllevel", "vendor", "contractnum", "laborhrs", "wplabor.plustcomp", "wplabor.plustpos" , "wplabor.plustaccomp" , "wplabor.plustfailure" , "wplabor.plustreason" };
        String destAttributes [] = { "ActualsTaskID","laborcode", "craft", "skilllevel", "vendor", "contractnum", "regularhrs", "plustcomp", "plustpos" , "plustaccomp" , "plustfailure" , "plustreason" };
        // The set's copy method does the row creation. This method only supplies the source set
        // and the attribute mapping.
        labTransSet.copy(planLaborSet, srcAttributes, destAttributes);
    }
	
	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet) throws MXException, RemoteException {
        MboSetRemote toolTransSet = this.getMboSet("TOOLTRANS");
        // Same positional pairing as for labor, with ItemQty to ToolQty, Hours to ToolHrs and RATE
        // to ToolRate. ItemQty is the one entry given special handling below.
        String srcAttributes [] = {"TaskId", "ItemSetId", "ItemNum", "ItemQty", "Hours", "RATE", "plustcomp", "plustpos" , "plustaccomp" , "plustfailure" , "plustreason"};

        String destAttributes [] = { "ActualsTaskID", "ItemSetId", "ItemNum", "ToolQty", "ToolHrs", "ToolRate", "plustcomp", "plustpos" , "plustaccomp" , "plustfailure" , "plustreason"};
        MboRemote sourceMbo;
        // Rows are read by index until getMbo returns null, and only selected plan rows produce
        // tool transactions.
        for (int xx = 0; (sourceMbo = planToolSet.getMbo(xx)) != null; xx++) {
            if (sourceMbo.isSelected()) {
                // tool item of the planned item number
                
                MboRemote toolItem = sourceMbo.getMboSet("TOOLITEM").getMbo(0);
                
                // The Rotating flag of the related TOOLITEM row chooses between one transaction
                // carrying the whole quantity and one transaction per unit.
                if(!toolItem.getBoolean("Rotating")){    
                    // if the tool is not rotating, then we just copy the tool
                    MboRemote transMbo = toolTransSet.add();
                    
                    for (int i = 0; i < srcAttributes.length; i++) {
                        
                        if (srcAttributes[i].equalsIgnoreCase("ItemQty")) {
                            
                            // A null ItemQty leaves ToolQty unset on the new transaction, while
                            // every other attribute is still copied.
                            if (!sourceMbo.isNull(srcAttributes[i])) {
                                
                                
                                // The quantity is parsed from its display string in the client
                                // locale and then truncated by intValue. For example, 2.7 becomes
                                // a ToolQty of 2.
                                Double d = new Double(MXFormat.stringToDouble(sourceMbo.getString(srcAttributes[i]), wo.getClientLocale()));
                                transMbo.setValue(destAttributes[i], d.intValue());
                            }
                            
                        } 
                        else {
                            // All other attributes are copied as strings, so each destination
                            // field parses the value with its own type rules.
                            transMbo.setValue(destAttributes[i], sourceMbo.getString(srcAttributes[i]));
                        }
                    }
                    
                }
                
                else{    //if the tool is rotating, then we have to create individual tools based on ItemQty
                    
                    // One transaction is added per unit. For example, ItemQty 3 gives three
                    // transactions with ToolQty 1 each, and a quantity of zero or less adds none.
                    int qty = sourceMbo.getInt("ItemQty");
                    
                    for (int j=0; j<qty; j++) {
                        
                        MboRemote transMbo = toolTransSet.add();
                        
                        for (int i = 0; i < srcAttributes.length; i++) {
                            
                            if (srcAttributes[i].equalsIgnoreCase("ItemQty")) {
                                
                                // Each per-unit transaction carries a quantity of 1 whatever the
                                // planned quantity was.
                                transMbo.setValue(destAttributes[i], "1");
                                
                            }
                            else {
                                transMbo.setValue(destAttributes[i], sourceMbo.getString(srcAttributes[i]));
                            }
                        }
                    }
                    
                }                    
            }
        }
    }
	
	public void copyJobPlanToWorkPlan() throws MXException, RemoteException {
        // Discard pending qualification requirements before copying the job plan
        this.getMboSet("PLUSTWOQUALREQ").reset();
        wo.super_copyJobPlanToWorkPlan();
        // The job plan codes and requirements are added only when a plan number is set after the
        // base copy.
        if (!this.isNull("jpnum"))
            this.copyJobPlan();
    }
	
	public Mbo createJPHeaderFromWO(String jpnum, String description , String longdescription ) throws MXException, RemoteException {
        // The base builds the new job plan header from this work order. The lines below add the
        // five job codes and the work order's requirements to it.
        Mbo newJobPlan = wo.super_createJPHeaderFromWO(jpnum, description, longdescription);
        // copy the component, position, accomplished, failure and reason code
        // add the qual to the job plan
        newJobPlan.setValue("plustcomp", this.getString("plustcomp"), 11L);
        newJobPlan.setValue("plustpos", this.getString("plustpos"), 11L);
        newJobPlan.setValue("plustaccomp", this.getString("plustaccomp"), 11L);
        newJobPlan.setValue("plustfailure", this.getString("plustfailure"), 11L);
        newJobPlan.setValue("plustreason", this.getString("plustreason"), 11L);
        MboSetRemote jpQualReqSet = newJobPlan.getMboSet("PLUSTJPQUALREQ");
        MboSetRemote woQualReqSet = this.getMboSet("PLUSTWOQUALREQ");
        for (MboRemote woQualReq = woQualReqSet.moveFirst(); woQualReq != null; woQualReq = woQualReqSet.moveNext()) {
            // Only qualificationid is carried to the job plan. fromasset, which copyWOQual copies
            // between work orders, is not carried here.
            jpQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK).setValue("qualificationid", woQualReq.getString("qualificationid"), 3L);
        }
        return newJobPlan;
    }
	
	public void updateDepreciationValues() throws MXException, RemoteException {
        // Copy the asset's current value and repair limit to the work order
        MboSetRemote assetSet = this.getMboSet("ASSET");
        // The set is reset so the asset is read again and values changed since the set was loaded
        // are picked up.
        assetSet.reset();
        AssetRemote asset = (AssetRemote)assetSet.getMbo(0);
        if (asset != null) {
            // The value is read before the null check but used only when PLUSTCURRENTVALUE holds a
            // value. The fallbacks are purchaseprice when it is above zero, then null. For
            // example, a null current value with a purchase price of 5000 gives 5000, and a price
            // of 0 clears the field.
            double currentVal = asset.getDouble("PLUSTCURRENTVALUE");
            if (!asset.isNull("PLUSTCURRENTVALUE"))
                this.setValue("plustassetvalue", currentVal, 3L);
            else if (asset.getDouble("purchaseprice") > 0)
                this.setValue("plustassetvalue", asset.getDouble("purchaseprice"), 3L);
            else
                this.setValueNull("plustassetvalue", 3L);
            // Tasks never carry a repair limit amount. The amount is also cleared whenever the
            // asset's plustrepairlimit field is null.
            if ((asset != null) && !this.getBoolean("istask") && !asset.isNull("plustrepairlimit"))
                this.setValue("plustrepairlmtamt", asset.getDouble("plustrepairlimitamt"), 3L);
            else
                this.setValueNull("plustrepairlmtamt", 3L);
        }
    }

	public void changeStatus(String status, java.util.Date date, String memo,long accessModifier,boolean comingFromReceiving) throws MXException, RemoteException {

        Translate tr = wo.getTranslator();
        String currentMaxStatus = wo.getInternalStatus();
        // The check below runs only when the work order leaves WAPPR for a status other than
        // CLOSE, HISTEDIT or CAN, for example WAPPR to APPR.
        String desiredMaxStatus = tr.toInternalString("WOSTATUS", status);
        
        
        // If approving the Work Order, check if the total cost exceeds the repair limit (if given) and warn the user
        if (currentMaxStatus.equals("WAPPR") && !desiredMaxStatus.equals("CLOSE") && !desiredMaxStatus.equals("HISTEDIT") && !desiredMaxStatus.equals("CAN")) {
	        // This call may throw the yes/no/cancel question or the repairLimitError. Either one
	        // stops the status change, because the base change below has not run yet.
	        this.repairLimitWarning();

   		}
        // The base change also receives the receiving flag unchanged.
        wo.super_changeStatus(status, date, memo, accessModifier, comingFromReceiving);
    }
	
	private boolean repairLimitWarning() throws MXException, RemoteException {
        // Tasks are never checked. For work orders, PLUSTREPLMTWARN on the organization switches
        // the warning on.
        if (!this.getBoolean("ISTASK")) {
            String orgid = this.getString("orgid");
            boolean repairLimitWarning = wo.getMboServer().getMaxVar().getBoolean("PLUSTREPLMTWARN", orgid);
            if (repairLimitWarning) {
                String woNum = this.getString("WONUM");
                String assetNum = this.getString("ASSETNUM");
                double plustRepairLimitAmt = this.getDouble("PLUSTREPAIRLMTAMT");
                double totalCost = this.getDouble("PLUSTESTTOTCOST");
                // The question is raised only when a limit is set and the estimated total strictly
                // exceeds it. For example, a limit of 1000 with a total of 1200 asks, while a
                // total of exactly 1000 does not.
                if ((!this.isNull("PLUSTREPAIRLMTAMT")) && (((java.lang.Number)totalCost).doubleValue() > ((java.lang.Number)plustRepairLimitAmt).doubleValue())) {				
                        Object params[] = new Object[2];
                        params[0] = woNum;
                        params[1] = assetNum;
                        return this.repairLimitExceeded(params);
                }
            }
        }
        return true;
    }
	
	public void changeChildrenStatus(String status, java.util.Date date, String memo, long accessModifier) throws MXException, RemoteException {
        // A CHILDREN set that already exists is reused. Otherwise it is fetched through getMboSet,
        // which builds the virtual children set.
        ChildrenSet children = (ChildrenSet)wo.getInstanciatedMboSet("CHILDREN");
        if (children == null)
            children = (ChildrenSet)this.getMboSet("CHILDREN");
        if (!children.isEmpty()) {
            // loop through the children
            int x = 0;
            // Children are walked by index until getMbo returns null.
            WO child = (WO)children.getMbo(x);
			/* 
			 * Check to get the value of the PM.GeneratingWork bulletin board.  If it's true then we 
			 * should check whether the child work order is PM generated or not.  If the child is 
			 * not PM generated, we can change the status.
			 */
          	boolean duringWogen = MXServer.getBulletinBoard().isPosted("PM.GeneratingWork");
            // PM.GeneratingWork on the bulletin board is read once before the loop and applies to
            // every child.
            while (child != null) {
                boolean duringSave = false;
                MboSetRemote changeWOSet = null;
                try {
                	// While work is being generated, children that carry a PMNUM are skipped.
                	// Outside generation every child is eligible.
                	boolean canChangeChildStatus =  !duringWogen || (duringWogen && child.isNull("PMNUM"));
                	// PM generated children are left alone while work is being generated
                	if(canChangeChildStatus) {
                		// Each child is reloaded into its own WORKORDER set, so saving one child
                		// does not save the others.
                		changeWOSet = wo.getMboServer().getMboSet("WORKORDER", this.getUserInfo());
                		SqlFormat sqf = new SqlFormat(child, "wonum = :wonum and siteid = :siteid");
                		changeWOSet.setWhere(sqf.format());
                		WO childAlone = (WO)changeWOSet.getMbo(0);
                		// Only children whose PARENTCHGSSTATUS is set follow the parent's status.
                		// plusTGenerateWork creates its children with this set to "0".
                		if (childAlone.getBoolean("PARENTCHGSSTATUS")) {
                			childAlone.changeStatus(status, date, memo, accessModifier);
                			// The flag is raised only after changeStatus has returned. Errors from
                			// the lookup or from the child's own status change therefore leave it
                			// false, and the handler below reports only failures of the save.
                			duringSave = true;
                			changeWOSet.save();
                		}
                	} 
                    
                } catch (MXApplicationYesNoCancelException mxyesno) {
                    // pass the question on as a warning on this set
                    ((MboSet) getThisMboSet()).addWarning(mxyesno);
                } catch (Throwable t) {
                    if (duringSave) {
                        // A failed save becomes a statusChangeSave warning on the children set,
                        // and the loop goes on with the next child.
                        children.addWarning(new MXApplicationException("common", "statusChangeSave", t));
                    }
                } 
                finally {
                    // free up resources
                    if (changeWOSet != null) {
                        // The per-child set is reset in finally, so it is released whether the
                        // child changed, was skipped or failed.
                        changeWOSet.reset();
                        changeWOSet = null;
                    }
                }
                x++;
                child = (WO)children.getMbo(x);
            }
            // free up anything
            this.getMboSet("CHILDREN").reset();
        }
    }
	
	/*
	 * Resets the basic warranty attributes of the WO and of its Plan Labor, Plan Material,
	 * Plan Service and Plan Repair Order records.
	 */
	private void auxResetWarrantyPlusPlannedWarranty(MboRemote mbo, boolean assetnumCause) throws RemoteException, MXException {
		// The work order's own fields are reset first, then the four plan sets of this object.
		// With assetnumCause, only plan rows whose wonum matches the given work order are touched.
		resetBasicWarrantyFieldsOnWO(mbo);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("SHOWPLANLABOR"), assetnumCause);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("SHOWPLANMATERIAL"), assetnumCause);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("SHOWPLANSERVICE"), assetnumCause);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("PLUSTPLANREPAIRORDER"), assetnumCause);
	}
	
	/*
	 * Resets the full coverage and warranty presence fields of a work order.
	 */
	private void resetBasicWarrantyFieldsOnWO(MboRemote mbo) throws RemoteException, MXException {
		// Full coverage goes to false and warranty presence to null. The false passed below means
		// the WPSERVICE contract branch never runs for the work order itself.
		mbo.setValue("plustfullcoverage", false, 3L);
		mbo.setValueNull("plustwarrpresent", 3L);
		resetBasicWarrantyFields(mbo, false);
	}
	
	/*
	 * Resets the Has Warranty field. 
	 * 
	 * A cause can be set to make additional logic valid and apply for:
	 * 	- A change in the asset number, which also clears the contract of service rows.
	 */
	private void resetBasicWarrantyFields(MboRemote mbo, boolean assetnumCause) throws RemoteException, MXException {
		// Rows based on WPSERVICE also lose warranty value and contract when the asset changed.
		// The contract becomes read-only while this work order, not the row, has no assetnum.
		mbo.setValueNull("plusthaswarranty", 3L);
		if (mbo.isBasedOn("WPSERVICE") && assetnumCause) {
			mbo.setValueNull("plustwarrvalue", 11L);
			mbo.setValueNull("plustcontractnum", 3L);
			mbo.setFieldFlag("plustcontractnum", MboConstants.READONLY, isNull("assetnum"));
		}
	}
	
	/*
	 * Resets the aspects related with warranty logic on a given Mbo Set mboset.
	 * 
	 * The assetnumCause helps to indicate the behavior of the reset with regards of
	 * what is enumerated for the resetBasicWarrantyFields function.
	 * 
	 * Also, in case an assetnumCause is indicated, only the rows belonging to the
	 * given work order are reset.
	 */
	private void resetBasicWarrantyFieldsOnMboSet(MboRemote mbo, MboSetRemote msr, boolean assetnumCause)
	                               throws RemoteException, MXException {
		// Example: a reset for work order 1000 with assetnumCause true clears rows of 1000 and
		// leaves rows of its task 1001. With assetnumCause false, every row of the set is cleared.
		for  (MboRemote targetE = msr.moveFirst(); targetE != null; targetE = msr.moveNext()) {
			if (!assetnumCause || (assetnumCause && mbo.getString("wonum").equals(targetE.getString("wonum")))) {
				resetBasicWarrantyFields(targetE, assetnumCause);
			}
		}
	}
	
	/*
	 * Sets the value of the Warranty Present field after the warranty logic validation,
	 * using the indicator calculated by auxSetWarrantyPresent.
	 */
	private void setWarrantyPresent(MboRemote refMbo) throws RemoteException, MXException {
		// The boolean is turned into the PLUSTYORN external default value before it is stored, so
		// the field holds the domain's own Y or N text.
		refMbo.setValue("plustwarrpresent", getWarrantyIndicator(auxSetWarrantyPresent(refMbo)), 3L);
	}
	
	/*
	 * Returns the boolean flag related to the warranty presence indication for
	 * a Work Order. It is based on:
	 * 	- The Has Warranty check of the work order itself.
	 *  - A check for every Task involved.
	 *  - The checks in the plan and actual labor, material and service sets
	 *  - And the validation in PLUSTPLANREPAIRORDER.
	 */
	private boolean auxSetWarrantyPresent(MboRemote refMbo) throws MXException, RemoteException {
		// The work order itself could have an existing Has Warranty indication.
		if (!refMbo.isNull("plusthaswarranty") && checksPossibleWarranty(refMbo))
			return true;
		
		// If the referenced WO is not a task, we could have a linked Task with a possible warranty indication.
		if (!refMbo.getBoolean("istask")) {
			// The work order's own Has Warranty is checked first. Only a top-level work order then
			// looks at its tasks, and a task does not look at tasks below it.
			MboSetRemote tasksSet = refMbo.getMboSet("SHOWTASKS");
			if (checkForMboSetWarranty(tasksSet)) {
				return true;
			}
		}
		// Verifies the different types of possible resources.
		String[] defaultResourcesToBeChecked = {"SHOWPLANLABOR", "SHOWPLANMATERIAL", "SHOWPLANSERVICE", "SHOWACTUALLABOR", "SHOWACTUALMATERIAL", "SHOWACTUALSERVICE", "PLUSTPLANREPAIRORDER"};
		// Seven sets are checked in this order: plan labor, material and service, actual labor,
		// material and service, then plan repair orders. The search stops at the first row that
		// qualifies.
		if (checkForResourcesWarranty(refMbo, defaultResourcesToBeChecked)) {
			return true;
		}
		return false;
	}
	
	/*
	 * Calculates if a set has a valid warranty indication on any row not marked for deletion.
	 */
	private boolean checkForMboSetWarranty(MboSetRemote setToCheck) throws RemoteException, MXException {
		// Rows marked for deletion and rows with a null Has Warranty are ignored, so only live
		// rows holding a Y can turn presence on.
		if (!setToCheck.isEmpty()) {
			for (MboRemote row = setToCheck.moveFirst(); row != null; row = setToCheck.moveNext()) {
				if (!row.toBeDeleted() && !row.isNull("plusthaswarranty") && checksPossibleWarranty(row)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/*
	 * Returns a boolean indication if for any of the given resources, there is success in validate the Has Warranty.
	 */
	private boolean checkForResourcesWarranty(MboRemote mbo, String[] resources) throws RemoteException, MXException {
		// Returns true at the first relationship whose set passes checkForMboSetWarranty. An empty
		// list of names gives false.
		for (int i = 0; i < resources.length; i++) {
			if (checkForMboSetWarranty(mbo.getMboSet(resources[i])))
				return true;
		}
		return false;
	}
	
	/*
	 * Returns the Has Warranty indicator base on the Boolean value, and the yes/no conditions registered for the PLUSTYORN.
	 */
	private String getWarrantyIndicator(boolean value) throws RemoteException, MXException {
		// Maps Y or N to the default external value of PLUSTYORN, evaluated in the wrapped work
		// order's context.
		return wo.getTranslator().toExternalDefaultValue("PLUSTYORN", value ? "Y" : "N", wo);
	}
	
	/*
	 * Returns true if the given record has a PLUSTYORN Y for the yes/no translation.
	 */
	private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, MXException {
		// A value with no internal translation yields null here and counts as no warranty, as does
		// any internal value other than Y.
		String s = wo.getTranslator().toInternalString("PLUSTYORN", mbo.getString("plusthaswarranty"));
		if (s == null) return false;
		return s.equals("Y");
	}

	/*
	 * Returns true if the work order has a PLUSTYORN Y for the warranty presence.
	 */
	private boolean checksWarrantyPresence() throws RemoteException, MXException {
		// Same translation rule as checksPossibleWarranty, applied to this work order's
		// plustwarrpresent field.
		String s = wo.getTranslator().toInternalString("PLUSTYORN", this.getString("plustwarrpresent"));
		if (s == null) return false;
		return s.equals("Y");
	}
	
	/*
	 * Determines full coverage and Has Warranty for a work order or task.
	 */
	private void warrantyWOValidation(MboRemote mbo, PlusTContractServiceRemote cService, UserInfo userInfo) throws RemoteException, MXException {
		// An asset counts only when assetnum is set and an ASSET row exists at the same site. A
		// reason listed in the exclusion table blocks Has Warranty even when full coverage is
		// found.
		boolean hasAsset = true, notInExclusionTable = true;
		if (mbo.isNull("assetnum") || (mbo.getMboSet("$assetCheck", "ASSET", "assetnum=:assetnum and siteid=:siteid").isEmpty()))
			hasAsset = false;
		// The exclusion check is made only when a reason is given. Without a reason the work order
		// is treated as not excluded.
		if (!mbo.isNull("plustreason") && cService.checkReasonExclusion(mbo.getString("orgid"), mbo.getString("plustreason"), userInfo))
			notInExclusionTable = false;
		
		boolean plusthaswarranty = false, plustfullcoverage = false;
		if (hasAsset) {
			String assetnum = mbo.getString("assetnum");
			
			// The owner is used when the record sits in its parent's task set. Otherwise the
			// parent is read through WO_PARENT.
			MboRemote parent = mbo.getOwner();
			if (parent == null) parent = mbo.getMboSet("WO_PARENT").getMbo(0); 
			// A task inherits full coverage from a parent with the same asset that already has
			// full coverage, which saves a contract lookup. This is why the work order is
			// validated before its tasks.
			if (parent != null && mbo.getBoolean("istask") && parent.getString("assetnum").equals(assetnum) && parent.getBoolean("plustfullcoverage")) {
				plusthaswarranty = true;
				plustfullcoverage = true;
			}
			else if (cService.findOneWOFullCoverage(mbo, determineReportDate(), userInfo)) {
				plusthaswarranty = true;
				plustfullcoverage = true;
			}
			else if (notInExclusionTable) {
				plusthaswarranty = cService.findOneComponentCoverage(mbo, mbo.getString("plustcomp"), determineReportDate(), userInfo);
			}
		}
		// Both fields are written on every run, even without an asset. For example, full coverage
		// found together with an excluded reason stores plustfullcoverage true and Has Warranty N.
		mbo.setValue("plustfullcoverage", plustfullcoverage, 11L);
		mbo.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty && notInExclusionTable), 11L);
	}
	
	private void warrantyWPLaborValidation(MboSetRemote wpLaborSet, PlusTContractServiceRemote cService, UserInfo userInfo) throws RemoteException, MXException {
		// Only rows whose Has Warranty is still null are evaluated, so a row keeps its result
		// until one of the reset methods clears it.
		for (MboRemote wpLabor = wpLaborSet.moveFirst(); wpLabor != null; wpLabor = wpLaborSet.moveNext()) {
			// Only rows without a Has Warranty value are evaluated.
			if (wpLabor.isNull("plusthaswarranty")) {
				boolean plusthaswarranty = false;
				// Repair order rows that already carry a contract are marked without warranty.
				if (!wpLabor.isBasedOn("PLUSTWPSERV") || wpLabor.isNull("plustcontractnum")) {
					// Look up the work order owning the row
					MboRemote assetOwnerWO = wo.getWOforWonum(wpLabor.getString("wonum")); 
					// Rows based on PLUSTWPSERV that already carry a contract number skip this
					// block and end up with N. Other rows need an asset on the owning work order
					// and a reason that is empty or not excluded.
					if (!assetOwnerWO.isNull("assetnum") && (wpLabor.isNull("plustreason") || 
					    !cService.checkReasonExclusion(wpLabor.getString("orgid"), wpLabor.getString("plustreason"), userInfo))) {
						plusthaswarranty = true;
						// Full coverage on the owning work order means yes without a lookup.
						// Otherwise the row's plustcomp decides through component coverage.
						if (!assetOwnerWO.getBoolean("plustfullcoverage"))
							plusthaswarranty = cService.findOneComponentCoverage(assetOwnerWO, wpLabor.getString("plustcomp"), determineReportDate(), userInfo);
					}
				}
				// The result is written even when it is false, so the next run skips this row
				// until a reset clears the field.
				wpLabor.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty), 3L);
			}
		}
	}
	
	private void warrantyWPItemValidation(MboSetRemote wpItemSet, PlusTContractServiceRemote cService, UserInfo userInfo) throws RemoteException, MXException {
		// Unlike labor rows, material and service rows that already carry a contract number are
		// left untouched, and their Has Warranty stays null.
		for (MboRemote wpItem = wpItemSet.moveFirst(); wpItem != null; wpItem = wpItemSet.moveNext()) {
			// Rows with a contract number already filled keep their value.
			if (wpItem.isNull("plusthaswarranty") && wpItem.isNull("plustcontractnum")) {
				// Look up the work order owning the row
				MboRemote assetOwnerWO = wo.getWOforWonum(wpItem.getString("wonum")); 
				
				/* 
				 * Even if the asset number is set, if there is an exclusion for its
				 * reason... we don't have a warranty!
				 */
				boolean plusthaswarranty = false;
				// As with labor, a reason listed in the exclusion table rules warranty out even
				// when the owning work order has an asset.
				if (!assetOwnerWO.isNull("assetnum") && (wpItem.isNull("plustreason") || 
				    !cService.checkReasonExclusion(wpItem.getString("orgid"), wpItem.getString("plustreason"), userInfo))) {
					plusthaswarranty = true;
					if (!assetOwnerWO.getBoolean("plustfullcoverage")) {
						plusthaswarranty = cService.findOneComponentCoverage(assetOwnerWO, wpItem.getString("plustcomp"), determineReportDate(), userInfo);
						if (!plusthaswarranty) {
							// When component coverage fails, item coverage is tried with the
							// asset's numeric assetid passed as text, for example 123 becomes
							// "123". Without a WO_ASSET row the answer stays no.
							String assetid = null;
							MboRemote asset = assetOwnerWO.getMboSet("WO_ASSET").getMbo(0);
							if (asset != null) {
								assetid = Integer.toString(asset.getInt("assetid"));
								plusthaswarranty = cService.findOneItemCoverage(wpItem, assetid, determineReportDate(), userInfo);
							}
						}
					}
				}
				// Written on every evaluated row, so this row is not evaluated again until a reset
				// clears the field.
				wpItem.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty), 3L);
			}
		}
	}
	
	/*
	 * Reset the class level reportDate cache to allow to recalculate it
	 */
	private void freeReportDate() {
		// Clears the memo so the next determineReportDate call computes the date again.
		cacheReportDate = null;
	}
	
	private boolean showWarrantyMessage(String maxvar) throws RemoteException, MXException {
		// Returns false for any maxvar name, so both public showWarrantyMessage methods return
		// false.
		return false;		// warranty messages are disabled
	}
	
	private void copyWOQual(MboSetRemote src, MboSetRemote target) throws RemoteException, MXException {
        // Each source row becomes a new row at the end of the target with the same qualificationid
        // and fromasset. Rows already in the target are not compared, so repeated calls add
        // repeated rows.
        for (MboRemote woQualReq = src.moveFirst(); woQualReq != null; woQualReq = src.moveNext()) {
            MboRemote newMbo = target.addAtEnd(MboConstants.NOACCESSCHECK);
            newMbo.setValue("qualificationid", woQualReq.getString("qualificationid"), 3L);
            newMbo.setValue("fromasset", woQualReq.getBoolean("fromasset"), 3L);
        }
	}
	
	private MboRemote resetWOQualFlag(MboRemote woRemote, PlusTQualServiceRemote qualServ) throws RemoteException, MXException {
        // The flag row is fetched or created first, so a work order without one gets one here.
        MboRemote qualWOFlag = this.getWOQualFlags(woRemote);
		if (qualWOFlag != null) {
	        // Only met flags that are null are recomputed by the qualification service. A flag
	        // that still holds a value is kept as it is.
	        if (qualWOFlag.isNull("WPLABORMET"))
	            qualServ.resetWOQualReqQualPlanFlag(woRemote);
	        if (qualWOFlag.isNull("LABTRANSMET"))
	            qualServ.resetWOQualReqQualActFlag(woRemote);
	        if (qualWOFlag.isNull("ASSIGNMENTMET"))
	            qualServ.resetWOQualReqQualAssignFlag(woRemote);
	        if (qualWOFlag.isNull("DISPATCHASSIGNMET"))
	            qualServ.resetWOQualReqQualDriverFlag(woRemote);
		}
        // The flag row is returned so evaluateQualMbos can move its set into the caller's
        // transaction.
        return qualWOFlag;
    }
	
	private void addIfNew(List list, Object obj) {
        // Null objects and a null list are ignored. Duplicates are found with List.contains, which
        // compares by equals.
        if (obj != null && list != null && !list.contains(obj))
            list.add(obj);
    }
	
	private MboRemote getWOQualFlags(MboRemote workOrder) throws RemoteException, MXException {
        MboSetRemote msr = workOrder.getMboSet("PLUSTWOQUALFLG");
		// The first existing flag row is reused. When none exists, one is added without access
		// checks, so callers can set fields on the result at once.
		MboRemote woQualFlg = msr.getMbo(0);
		if (woQualFlg == null)
			woQualFlg = msr.addAtEnd(MboConstants.NOACCESSCHECK);
        return woQualFlg;
    }	
	
	/*
	 * Returns 0 when planned labor, 2 when actual labor doesn't fully meet the
	 * qualifications for the target status, otherwise 9.
	 */
	private short reevaluateTargetMboNow(MboRemote mbo, String targetMaxInternalStatus, PlusTQualServiceRemote qualServ) 
		throws RemoteException, MXException {
		
        // Cases: from WAPPR to a working status (not WAPPR, CAN, CLOSE, COMP or HISTEDIT) checks
        // WPLABOR and reports 0. From any status but COMP to COMP or CLOSE checks LABTRANS and
        // reports 2. Everything else returns 9 at once. For example, INPRG to APPR gives 9, INPRG
        // to COMP checks actual labor, and COMP to CLOSE gives 9. Class PLUSTVR, or a class with
        // no internal value, also gives 9.
        String woclass = wo.getTranslator().toInternalString("WOCLASS", mbo.getString("woclass"));
		short index = 9;
	    if (woclass != null && !woclass.equals("PLUSTVR")) {
			String internalStatus = wo.getTranslator().toInternalString("WOSTATUS", mbo.getString("status"));
			String mboSetToReeval = null;
			if (internalStatus.equals("WAPPR") && !targetMaxInternalStatus.equals("WAPPR") && !targetMaxInternalStatus.equals("CAN") &&
				!targetMaxInternalStatus.equals("CLOSE") && !targetMaxInternalStatus.equals("COMP") && !targetMaxInternalStatus.equals("HISTEDIT")) {
				mboSetToReeval = "WPLABOR";
				index = 0;
			}
			else if (internalStatus.equals("COMP") || !targetMaxInternalStatus.equals("COMP")) {
				if (internalStatus.equals("COMP") || !targetMaxInternalStatus.equals("CLOSE"))
					return(index);
				else {
					mboSetToReeval = "LABTRANS";
					index = 2;
				}
			}
			else {
				mboSetToReeval = "LABTRANS";
				index = 2;
			}
			    
			MboSetRemote forRevalSet = mbo.getMboSet(mboSetToReeval);
	
			// An empty labor set on a work order that has requirements is reported as a problem
			// without evaluating anything. With no requirements, evaluation goes ahead.
			if (forRevalSet.isEmpty() && !mbo.getMboSet("PLUSTWOQUALREQ").isEmpty())
				 return(index);

			// Each record of the set is evaluated first. The reset call below then folds the
			// per-record results into the work order's overall result.
			qualServ.evalMboWOQual(forRevalSet);  
		   
			// Then check if the qualifications are fully met.
			String internalResult = null;
			if (index == 0)
				internalResult = qualServ.resetWOQualReqQualPlanFlag(mbo);
			else if (index == 2)
				internalResult = qualServ.resetWOQualReqQualActFlag(mbo);
				
			// Index is 0 or 2 here, so one of the two calls above has supplied the result. FULLY
			// and N/A count as met and fall through to 9.
			if (!internalResult.equals("FULLY") && !internalResult.equals("N/A")) return(index);	
		}	
		return(9);
	}	
	
	public void setCMPWorktype() throws RemoteException, MXException {
        // Sets the work type to completion work type
        MboSetRemote wsr = this.getThisMboSet();
        // Nothing is set when the work order has no owning set. Otherwise worktype takes the
        // PLUSTWORKTYPECMP value of the insert organization.
        if (wsr != null) {
            String orgId = wo.getInsertOrganization();
            String compWt = wo.getMboServer().getMaxVar().getString("PLUSTWORKTYPECMP", orgId);
            this.setValue("worktype", compWt, 3L);
        }
    }
	
	private String getAssetDescription(String assetnum) throws MXException, RemoteException {
        MboSetRemote assetSet = null;
        MboRemote assetMbo = null;
        // The where clause filters on assetnum alone and the first match's description is used. An
        // empty string is returned when nothing matches.
        SqlFormat sqf = new SqlFormat(this.getUserInfo(), "assetnum = :1");
        sqf.setObject(1, "asset", "assetnum", assetnum);
        // Appending the asset number to the set name gives each asset its own cached set, so a
        // repeated stop for the same asset reuses its lookup.
        assetSet = this.getMboSet("$getasset1" + assetnum, "asset", sqf.format());
        if (assetSet != null && !assetSet.isEmpty())
            assetMbo = assetSet.getMbo(0);
        if (assetMbo != null) {
            return assetMbo.getString("description");
        } else
            return "";
    }
	
	private  String getLocationDescription(String location) throws MXException, RemoteException {
        MboSetRemote locationSet = null;
        MboRemote locationMbo = null;
        SqlFormat sqf = new SqlFormat(this.getUserInfo(), "location = :1");
        sqf.setObject(1, "locations", "location", location);
        // Uses the $getasset2 prefix, which keeps location lookups apart from asset lookups that
        // happen to share a value.
        locationSet = this.getMboSet("$getasset2" + location, "locations", sqf.format());
        if (locationSet != null && !locationSet.isEmpty())
            locationMbo = locationSet.getMbo(0);
        if (locationMbo != null) {
            return locationMbo.getString("description");
        } else
            return "";
    }
	
	private String convertNumberToRightLocale(String number) {
        

        try {
            // The locale field is also updated here as a side effect, and addWOStatus relies on
            // it.
            locale = this.getUserInfo().getLocale();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }        
        
        String formattedNumber = number;

        DecimalFormatSymbols df = new DecimalFormatSymbols(locale);
        char decimalSeparator = df.getDecimalSeparator();
        // A number that already contains the locale's separator is returned unchanged. Otherwise
        // the other of '.' and ',' is swapped in. For example, "3.0" becomes "3,0" for a ','
        // locale and "3,0" becomes "3.0" for a '.' locale.
        if (number.indexOf(decimalSeparator) == -1) {
            if (decimalSeparator == ',') {
                formattedNumber = number.replace('.', decimalSeparator);
            } else if (decimalSeparator == '.') {
                formattedNumber = number.replace(',', decimalSeparator);
            }
        }    
        return formattedNumber;
    }
	
	private String formatDouble(String value, int minFraction)
	{
		Locale locale = null;
		try {
			locale = this.getUserInfo().getLocale();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	
		// Minimum and maximum fraction digits are equal and grouping is off, so the output has
		// exactly minFraction digits. For example, 33.333333333333336 with 2 gives "33.33", or
		// "33,33" in a ',' locale.
		NumberFormat nf = NumberFormat.getInstance(locale);
		nf.setMinimumFractionDigits(minFraction);
		nf.setMaximumFractionDigits(minFraction);
		nf.setGroupingUsed(false);
	
		DecimalFormatSymbols df = new DecimalFormatSymbols(locale);
		String strValue = "";
		// In a ',' locale the input is normalised to a '.' decimal, so "12,5" is parsed as 12.5.
		// An input that already uses '.' passes through unchanged.
		if(String.valueOf(df.getDecimalSeparator()).equalsIgnoreCase(","))
		   strValue = value.replace(',','.');   // replace , with .
		else 
		   strValue  = value;	
		BigDecimal bd = new BigDecimal(strToDbl(strValue));
		//round off  
		return nf.format(bd.doubleValue());
	}

	private double strToDbl(String value)
	{ 
		// Null and the empty string give 0. Any other text is parsed by Double, which throws
		// NumberFormatException for text it cannot read.
		if(value!=null && !value.equals(""))
			return(new Double(value).doubleValue());
		return(0);
	} 
	
	private boolean repairLimitExceeded(Object[] params) throws MXException, RemoteException {
		MXApplicationYesNoCancelException mxync = new MXApplicationYesNoCancelException("PlusTWOStatusHandler.plustapprove()", "plustwo", "repairLimitWarning", params);
		// The stored answer is read under the PlusTWOStatusHandler.plustapprove() key, the same
		// key the question thrown below carries.
		int userInput = MXApplicationYesNoCancelException.getUserInput("PlusTWOStatusHandler.plustapprove()",MXServer.getMXServer(), getUserInfo());
		UserInfo userInfo = getUserInfo();
		// Without an interactive user the limit check passes, whatever answer is stored.
		if(!userInfo.isInteractive()){
			return true;
		}
		switch (userInput) {
			case -1:
				// With -1, no answer is stored yet, so the question itself is thrown to the
				// caller.
				throw (new MXApplicationYesNoCancelException("PlusTWOStatusHandler.plustapprove()", "plustwo", "repairLimitWarning", params));
			case 8:
				// The answer is replaced with -1 under the same key, the value that makes this
				// method raise the question on a later call. Returning true lets the status change
				// go on.
				mxync.postUserInput(MXServer.getMXServer(), -1, this.getUserInfo());
				return true;
			case 16:
				mxync.postUserInput(MXServer.getMXServer(), -1, this.getUserInfo());
				// After resetting the stored answer, repairLimitError is thrown with the same work
				// order and asset parameters, which stops the status change.
				throw new MXApplicationException("plustwo", "repairLimitError", params);
			default:
				return true;
			}
	}
	
	private void copyJobPlan() throws MXException, RemoteException {
        MboRemote jobPlan = this.getMboSet("JOBPLAN").getMbo(0);
        // copy the component, position, accomplished, failure and reason codes
        String jpAttr[] = { "plustcomp", "plustpos", "plustaccomp", "plustfailure", "plustfailure", "plustreason" };
        // Only the first entry, plustcomp, is taken from this array. The other codes are read with
        // getString below.
        MboValueData jpValues[] = jobPlan.getMboValueData(jpAttr);

        // Each code is copied only when the job plan has a value for it, so a blank plan code
        // leaves the work order's existing code in place.
        if (!jobPlan.isNull("plustcomp"))
            this.setValue("plustcomp", jpValues[0].getData(), MboConstants.NOACCESSCHECK);
        if (!jobPlan.isNull("plustpos"))
            this.setValue("plustpos", jobPlan.getString("plustpos"), MboConstants.NOACCESSCHECK);
        if (!jobPlan.isNull("plustaccomp"))
            this.setValue("plustaccomp", jobPlan.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
        if (!jobPlan.isNull("plustfailure"))
            this.setValue("plustfailure", jobPlan.getString("plustfailure"), MboConstants.NOACCESSCHECK);
        if (!jobPlan.isNull("plustreason"))
            this.setValue("plustreason", jobPlan.getString("plustreason"), MboConstants.NOACCESSCHECK);
        MboSetRemote jpQualReqSet = jobPlan.getMboSet("PLUSTJPQUALREQ");
        MboSetRemote woQualReqSet = this.getMboSet("PLUSTWOQUALREQ");
        // Each plan requirement is appended to the work order's set without a duplicate check.
        // copyJobPlanToWorkPlan resets that set first for this reason.
        for (MboRemote jpQualReq = jpQualReqSet.moveFirst(); jpQualReq != null; jpQualReq = jpQualReqSet.moveNext()) {
            woQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK).setValue("qualificationid", jpQualReq.getString("qualificationid"), 3L);
        }
        MboSetRemote jpSet = null;
        // The job tasks are read for the work order's own organization and site, then matched to
        // work order tasks by updateOperations.
        jpSet = ((JobPlan) jobPlan).getJobPlanComponentSet("JOBTASK", this.getString("ORGID"), this.getString("SITEID"));
        this.updateOperations(jpSet);
        // The task set is cleaned up once the copy is done to release it.
        if (jpSet != null) jpSet.cleanup();
    }
	
	/**
	 * Tasks are matched to job plan operations by taskid against jptask, ignoring case, and the
	 * first matching operation wins. For example, task 20 with operations 10 and 20 takes
	 * operation 20's codes and requirements.
	 */
	private void updateOperations(MboSetRemote operations) throws MXException, RemoteException {
        MboSetRemote woTasks = this.getMboSet("WOACTIVITY");
        int x = 0;
        MboRemote woChild = woTasks.getMbo(x);
        int index = 0;
        Object OpArray[];
        MboRemote oper;

        // The first pass only counts the operations, so the array below can be sized exactly.
        oper = operations.getMbo(index);
        while (oper != null) {
            index++;
            oper = operations.getMbo(index);
        }
        OpArray = new Object[index];
        index = 0;
        oper = operations.getMbo(index);
        while (oper != null) {
            OpArray[index] = operations.getMbo(index);
            index++;
            oper = operations.getMbo(index);
        }
        oper = null;
        // Every task is compared with every operation. A task with no matching operation keeps its
        // own codes.
        while (woChild != null) {
            for (int y = 0; y < OpArray.length; y++) {
                oper = (MboRemote)OpArray[y];
                if (woChild.getString("taskid").equalsIgnoreCase(oper.getString("jptask"))) {
                    // All five codes are copied unconditionally, so a blank code on the operation
                    // replaces the task's value. copyJobPlan, by contrast, skips blank codes.
                    woChild.setValue("plustcomp", oper.getString("plustcomp"), MboConstants.NOACCESSCHECK);
                    woChild.setValue("plustpos", oper.getString("plustpos"), MboConstants.NOACCESSCHECK);
                    woChild.setValue("plustfailure", oper.getString("plustfailure"), MboConstants.NOACCESSCHECK);
                    woChild.setValue("plustaccomp", oper.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
                    woChild.setValue("plustreason", oper.getString("plustreason"), MboConstants.NOACCESSCHECK);
                    MboSetRemote jpQualReqSet = oper.getMboSet("PLUSTJPQUALREQ");
                    MboSetRemote woQualReqSet = woChild.getMboSet("PLUSTWOQUALREQ");
                    for (MboRemote jpQualReq = jpQualReqSet.moveFirst(); jpQualReq != null; jpQualReq = jpQualReqSet.moveNext()) {
                        woQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK).setValue("qualificationid", jpQualReq.getString("qualificationid"), 3L);
                    }
                    // The break stops at the first matching operation, so a second operation with
                    // the same jptask is never used.
                    break;
                }
            }
            x++;
            woChild = woTasks.getMbo(x);
        }
    }

    public boolean isDrilldownDeleteOnly() {
        return drilldownDeleteOnly;
    }

    /**
     * showHierarchy sets this to true on each copy it builds.
     */
    public void setDrilldownDeleteOnly(boolean drilldownDeleteOnly) {
        this.drilldownDeleteOnly = drilldownDeleteOnly;
    }
	
	public StatusHandler getStatusHandler() {
    	// A new handler is built on every call around the work order cast to WO, so the wrapped
    	// remote must be a WO instance.
    	return new PlusTWOStatusHandler((WO)wo);
    }
	
	public void addRecipients(PlusTCPReviewSetRemote mboSet) throws MXException, RemoteException {
        // The list is emptied first, so each call replaces the recipients of the previous one.
        recipients = ""; 
        String email = null;
        // The row count is taken once before the loop, and rows are then read by index.
        int size = mboSet.count();
        boolean sendTo =false;
        PlusTCPReviewRemote review =  null;
        for (int i = 0; i < size; i++)
        {
             review = (PlusTCPReviewRemote) mboSet.getMbo(i);
             
             if(review!=null){
        	//RespPerson 	
        	if(review.getString("respperson")!=null || !(review.getString("respperson").equalsIgnoreCase(""))){
        	
                	// Only review rows with sendto set add an address.
                	sendTo  = review.getBoolean("sendto");
        		
                if (sendTo) {
                    String sqlPersonWhere = "personid=:1";  
                    // The person id is bound through setObject as EMAIL.PERSONID. The first EMAIL
                    // row is used only when its address is not blank.
                    SqlFormat sqf = new SqlFormat(review, sqlPersonWhere);
                    sqf.setObject(1, "EMAIL", "PERSONID", review.getString("respperson"));
                    
                    MboSetRemote emailSet = review.getMboSet("$Email", "EMAIL", sqf.format());
                    MboRemote emailMbo;
                    if((emailMbo=emailSet.getMbo(0))!=null && !(emailMbo.getString("emailaddress").equalsIgnoreCase(""))){
                    
                    email = emailSet.getMbo(0).getString("emailaddress");
            }
            }
        	}
            if (email != null) {
                	// Addresses are joined with ", ". Two rows with addresses A and B give "A, B",
                	// and a single row gives just "A".
                	recipients = recipients + (recipients.length() == 0 ? "" : ", ") + email;
                // Cleared after each append, so a later review without an address cannot repeat
                // the previous one.
                email = null;
            }
        	}	 
        }
    }

	public void addWOStatus() throws MXException, RemoteException {
        try {
            // Loads the user's locale into the shared field, because convertNumberToRightLocale
            // and the separator lookups below read it.
            locale = this.getUserInfo().getLocale();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }

        //Get the synonyms of the work order status
        MboSetRemote woSynonymMboSet = this.getMboSet("$Synonym", "SYNONYMDOMAIN", "domainid = 'WOSTATUS'");
        // This work order's number is the campaign number that child work orders carry in
        // plustcmpnum.
        String plustcmpnum = this.getString("wonum");
        String siteid = this.getString("siteid");

        // The count comes from a fresh WORKORDER set on the server rather than a relationship of
        // this record. A work order whose status matches no synonym value still counts toward the
        // total.
        MboSetRemote WOMboSet = wo.getMboServer().getMboSet("WORKORDER", this.getUserInfo());
        SqlFormat sqf = new SqlFormat("plustcmpnum = :1 and siteid = :2");
        sqf.setObject(1, "WORKORDER", "PLUSTCMPNUM", plustcmpnum);
        sqf.setObject(2, "WORKORDER", "SITEID", siteid);
        WOMboSet.setWhere(sqf.format());
        // The total is read as a double, so the percentage below uses floating-point division.
        // When the total is 0, every status count is also 0 and no division happens.
        WOMboSet.reset();
        // Gets the total of Work Orders referencing this one as campaign.
        double totalWo = WOMboSet.count();

        int j = 0;
        // Variable to hold the quantity of work orders
        double wonumber = 0;
        double percent = 0;
        MboSetRemote woStatusSet = this.getMboSet("PLUSTPLUSTWOSTATUS");
        // Existing summary rows are discarded, so the summary is rebuilt from scratch on every
        // call.
        woStatusSet.cleanup();
        //Loop for Status
        MboRemote woSynonymMbo = null;
        // Every synonym row of WOSTATUS is counted by its own VALUE, so two synonyms of one
        // internal status give two separate rows.
        while ((woSynonymMbo = woSynonymMboSet.getMbo(j)) != null) {
            MboSetRemote woNewStatusSet = wo.getMboServer().getMboSet("WORKORDER", this.getUserInfo());
            sqf = new SqlFormat("plustcmpnum = :1 and siteid = :2 and status = :3");
            sqf.setObject(1, "WORKORDER", "PLUSTCMPNUM", plustcmpnum);
            sqf.setObject(2, "WORKORDER", "SITEID", siteid);
            sqf.setObject(3, "WORKORDER", "STATUS", woSynonymMbo.getString("VALUE"));
            woNewStatusSet.setWhere(sqf.format());
            woNewStatusSet.reset();
                    
            // Statuses with no work orders add no row. For example, 8 referencing work orders with
            // 2 in one status give wonumber 2 and percent "25.00%".
            if (woNewStatusSet.count() > 0) {
                wonumber = woNewStatusSet.count();
                percent = (wonumber / totalWo) * 100;
                DecimalFormatSymbols df = new DecimalFormatSymbols(locale);

                // The count is a double such as "2.0". It is converted to the locale's decimal
                // form and split on the separator, and only the integer part is kept, so "2,0"
                // becomes "2".
                String[] splitDecimalsnumber = convertNumberToRightLocale(String.valueOf(wonumber)).split("[" + String.valueOf(df.getDecimalSeparator()) + "]");
                //Add wo status    
                PlusTWOStatusRemote newWoStatus = (PlusTWOStatusRemote)woStatusSet.add();
                // Site, organization and status are taken from the first work order found in that
                // status.
                newWoStatus.setValue("siteid", woNewStatusSet.getMbo(0).getInsertSite());
                newWoStatus.setValue("orgid", woNewStatusSet.getMbo(0).getInsertOrganization());
                newWoStatus.setValue("status", woNewStatusSet.getMbo(0).getString("status"));
                //Set the values                	  
                newWoStatus.setValue("wonumber", splitDecimalsnumber[0]);
                newWoStatus.setValue("percent", formatDouble(String.valueOf(percent), 2) + "%");
            }
            // Each per-status query set is closed once its row has been added.
            woNewStatusSet.close();

            j++;
        }

    }
    
    /**
     * Approves all the Invoice for the selected Repair Order
     * 
     * @param mboSet the Repair Order Set
     * @return the number of selected Repair Orders
     */
    public int approveRepairOrderInvoices(MboSetRemote mboSet)throws RemoteException, MXException {
        
        // Get the selection
        Vector selection = mboSet.getSelection();
        
        // If there's no selected Repair Order or the only one is a new blank, we throw a message
        if (!mboSet.isEmpty() && selection.size() == 0) {
            // The error is raised only when the set has rows and none is selected. An empty set
            // with no selection returns 0 without asking anything.
            throw new MXApplicationException("plustwo", "ApproveInvoiceNoLinesSelected");
        }
        
        // The selection size is returned even when the user declines, so a nonzero result does not
        // mean invoices were approved.
        int selectionSize = selection.size();
        if(selectionSize > 0) {
            boolean approveInvoices = false;
            
            if (selection.size() > 0) {
                
                //Gets the user interaction
                UserInfo userInfo = mboSet.getUserInfo();
                // Without an interactive user, approval goes ahead without a question.
                if(!userInfo.isInteractive()) {
                    approveInvoices = true;
                } else {
                    // The key approveInvoiceInteraction ties the answer read here to the question
                    // thrown below.
                    int userInput = MXApplicationYesNoCancelException.getUserInput("approveInvoiceInteraction", MXServer.getMXServer(), userInfo);
                    
                    switch (userInput) {
                        case -1:
                            // ask the user to confirm the approval
                            throw (new MXApplicationYesNoCancelException("approveInvoiceInteraction", "plustwo", "AskApproveInvoices"));
                 
                        case 8:
                            //case:  The user has selected yes option 
                            approveInvoices = true;
                            break;
                            
                        // The no and cancel answers leave approveInvoices false, so no invoice
                        // changes.
                        case 16:
                            //case:  The user has selected no option 
                        default:
                            //case:  The user has selected cancel option
                    }
                }
            }
            
            // If approved, we proceed
            if(approveInvoices) {
                Date date = MXServer.getMXServer().getDate();
                //Iterates through all the selected Repair Orders to approve the invoices
                Iterator iter = mboSet.getSelection().iterator();
                while(iter.hasNext()) {
                    MboRemote repairOrder = (MboRemote)iter.next();
                    MboSetRemote invoiceSet = repairOrder.getMboSet("INVOICE");
                    // Repair orders without an invoice are skipped, and only the first invoice of
                    // each one is approved.
                    if (invoiceSet.getSize() > 0) {
                        //gets the first invoice (is a 1 to 1 relationship)
                        InvoiceRemote invoice = (InvoiceRemote)invoiceSet.getMbo(0);
                        
                        //Calculates the correct status and change it for the invoice
                        String invoiceStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("IVSTATUS", "APPR", repairOrder);
                        // APPR is turned into the default external IVSTATUS value in the repair
                        // order's context, because changeStatus receives an external status. Each
                        // invoice set is saved as soon as its invoice has changed.
                        invoice.changeStatus(invoiceStatus, date, null);
                        
                        //Saves the changes
                        invoiceSet.save();
                    }
                }
            }
        }
        
        // The count of selected repair orders, not the number of invoices changed.
        return selectionSize;
    }


    public boolean canAddEditRepairOrders() throws MXException, RemoteException {
    	// The cached set name includes the organization and the external status, so each
    	// combination gets its own set. The query itself uses the internal status.
    	MboSetRemote mboSet =  this.getMboSet("$editsettings" + this.getString("orgid") + this.getString("status"), "WPEDITSETTING", 
               "orgid = :orgid and status = '" + this.wo.getInternalStatus() + "'");
		MboRemote wpEditSetting = mboSet.moveFirst();
        
        // Returns true only when a WPEDITSETTING row exists for this organization and status and
        // its plustrep flag is set. A missing row gives false.
        if(wpEditSetting != null && wpEditSetting.getBoolean("plustrep"))
           return true;
        
        return false;
    }       

    /**
     * Cancel all the Invoice for the selected Repair Order
     * 
     * @param mboSet the Repair Order Set
     * @return the number of selected Repair Orders
     */
    public int cancelRepairOrderInvoices(MboSetRemote mboSet)throws RemoteException, MXException {
        
        // Get the selection
        Vector selection = mboSet.getSelection();
        
        // If there's no selected Repair Order or the only one is a new blank, we throw a message
        if (!mboSet.isEmpty() && selection.size() == 0) {
            // Same selection rule as approveRepairOrderInvoices, but no confirmation is asked
            // before invoices are cancelled.
            throw new MXApplicationException("plustwo", "CancelInvoiceNoLinesSelected");
        }
        
        int selectionSize = selection.size();
        if(selectionSize > 0) {
            Date date = MXServer.getMXServer().getDate();
                    
            //Iterates through all the selected Repair Orders to cancel the invoices
            Iterator iter = mboSet.getSelection().iterator();
            while(iter.hasNext()) {
                MboRemote repairOrder = (MboRemote)iter.next();
                MboSetRemote invoiceSet = repairOrder.getMboSet("INVOICE");
                if (invoiceSet.getSize() > 0) {
                    //gets the first invoice (is a 1 to 1 relationship)
                    InvoiceRemote invoice = (InvoiceRemote)invoiceSet.getMbo(0);
                    
                    //Calculates the correct status and change it for the invoice
                    String invoiceStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("IVSTATUS", "CANCEL", repairOrder);
                    // CANCEL is turned into the default external IVSTATUS value, and each invoice
                    // set is saved right after its change.
                    invoice.changeStatus(invoiceStatus, date, null);
                    
                    //Saves the changes
                    invoiceSet.save();
                }
            }
        }
        
        return selectionSize;
    }
    
    /*
     * Adds the assets and locations of the route in plustassetlist to the work order asset list.
     * On error, the next call resumes from the route that failed.
     */
    public void copyAssetsToPlusTWO() throws MXException, RemoteException {
        // The route comes from plustassetlist at the insert site. Each stop of each matching route
        // adds one row to the work order's asset list.
        MboSetRemote routesSet = wo.getMboServer().getMboSet("ROUTES", this.getUserInfo());
        SqlFormat routeSqf = new SqlFormat(this.getUserInfo(), "route = :1 and siteid = :2");
        routeSqf.setObject(1, "ROUTES", "ROUTE", this.getString("plustassetlist"));
        routeSqf.setObject(2, "ROUTES", "SITEID", this.getInsertSite());
        routesSet.setWhere(routeSqf.format());
        MboSetRemote plusWoAssetSet = this.getMboSet("PLUSTPLUSTWOASSET");
        int i = 0;
        // A nonzero reload from an earlier failure makes this run start at that route instead of
        // the first.
        if (reload != 0)
            i = reload;
        // The route count is taken once, before the loop starts.
        int size = routesSet.count();
        int stpseq = 0;
        MboRemote asMbo = null;
        while (i < size) {
            if ((asMbo = routesSet.getMbo(i)) != null) {
                MboSetRemote routeStopSet = asMbo.getMboSet("ROUTE_STOP");
                for (int j = 0; j < routeStopSet.count(); j++) {
                    MboRemote woAssetMbo = plusWoAssetSet.addAtEnd();
                    try {
                        MboRemote rtStpMbo = routeStopSet.getMbo(j);
                        if (!rtStpMbo.isNull("assetnum"))
                            woAssetMbo.setValue("assetnum", rtStpMbo.getString("assetnum"), 11L);
                        // The asset description is written first and then replaced by the location
                        // description when the stop also has a location. For example, a stop with
                        // both ends up with the location's description.
                        if (!rtStpMbo.getString("assetnum").equalsIgnoreCase(""))
                            woAssetMbo.setValue("description", getAssetDescription(rtStpMbo.getString("assetnum")), 11L);
                        if (!rtStpMbo.isNull("location"))
                            woAssetMbo.setValue("location", rtStpMbo.getString("location"), 11L);
                        if (!rtStpMbo.getString("location").equalsIgnoreCase(""))
                            woAssetMbo.setValue("description", getLocationDescription(rtStpMbo.getString("location")), 11L);
                        if (!rtStpMbo.isNull("orgid"))
                            woAssetMbo.setValue("orgid", rtStpMbo.getString("orgid"), 11L);
                        if (!rtStpMbo.isNull("siteid"))
                            woAssetMbo.setValue("siteid", rtStpMbo.getString("siteid"), 11L);
                        if (!rtStpMbo.isNull("jpnum"))
                            woAssetMbo.setValue("jpnum", rtStpMbo.getString("jpnum"), 11L);
                    } catch (MXException e) {
                        // The index of the failing route is kept before the exception is rethrown,
                        // so the next call resumes there.
                        reload = i;
                        throw e;
                    }
                }
            }
            i++;
            stpseq++;
        }
    }

    /*
     * Adds a new record to the given set and copies the copyable attributes of this work order into it.
     */
    public MboRemote createCopy(MboSetRemote mboset) throws MXException, RemoteException {
        // The new record is added at the end of the given set, and the loop below fills it from
        // this work order's attributes.
        MboRemote mbo = mboset.addAtEnd();
        Enumeration e = wo.super_getMboSetInfo().getMboValuesInfo();
        while (e.hasMoreElements()) {
            MboValueInfo mv = (MboValueInfo)e.nextElement();
            // Fields that the base copy rules skip are left out before the checks below.
            if (wo.super_skipCopyField(mv))
                continue;
            String columnName = mv.getAttributeName();
            // integration and migration columns are not copied
            if (!columnName.equalsIgnoreCase("APISEQ") && !columnName.equalsIgnoreCase("INTERID")
                    && !columnName.equalsIgnoreCase("EXPDONE") && !columnName.equalsIgnoreCase("MIGCHANGEID")
                    && !columnName.equalsIgnoreCase("SENDERSYSID")) {
                String fieldname = mv.getName();
                String defaultvalue = mv.getDefaultValue();
                // keys and generated defaults are left to the new record
                if (!fieldname.equalsIgnoreCase("LDKEY") && (defaultvalue == null
                        || !defaultvalue.equalsIgnoreCase("&AUTOKEY&") && !defaultvalue.equalsIgnoreCase("&SYSDATE&")
                        && !defaultvalue.equalsIgnoreCase("&USERNAME&"))) {
                    try {
                        String val = this.getString(fieldname);
                        // Values are copied as strings, so each target field parses them by its
                        // own type.
                        mbo.setValue(fieldname, val, 3L);
                    } catch (Exception ex) {
                        // A failing field is logged and skipped, and the remaining fields are
                        // still copied.
                        if (wo.getMboLogger().isErrorEnabled())
                            wo.getMboLogger().error("Mbo copy, error on field :" + fieldname);
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Copy defaults are applied after the copied values are set.
        mbo.setCopyDefaults();
        return mbo;
    }
    
    /**
     * Create invoice documents from Repair orders
     * 
     * @param mboSet the Repair Order Set
     * @return the number of new invoice added
     */
    public int createRepairOrderInvoices(MboSetRemote mboSet)throws RemoteException, MXException {
        
    	// The repair order set is validated first, so invalid rows stop the call before any
    	// invoice exists.
    	mboSet.validate();
        // Get the selection
        Vector selection = mboSet.getSelection();
        
        // If there's no selected Repair Order or the only one is a new blank, we throw a message
        if (!mboSet.isEmpty() && selection.size() == 0) {
            throw new MXApplicationException("plustwo", "CreateInvoiceNoLinesSelected");
        }
        
        // Maps each repair order to its new invoice and invoice line, so numbers can be written
        // back after the single save. The write-back follows the map's order, not the selection
        // order.
        HashMap repairOrderToInvoiceInfo = new HashMap();
        MboSetRemote invoiceSet = wo.getMboServer().getMboSet("INVOICE", this.getUserInfo());
        
        int selectionSize = selection.size();
        if(selectionSize > 0) {
            //Iterates through all the selected Repair Orders to create the invoices
            Iterator iter = selection.iterator();
            while(iter.hasNext()) {
                MboRemote repairOrder = (MboRemote)iter.next();
                
                //creates a new invoice and assign values
                MboRemote newInvoice = invoiceSet.add();
                // The key is generated at once, and the invoice number read during write-back
                // comes from this invoice record.
                newInvoice.generateAutoKey();
                newInvoice.setValue("vendor", repairOrder.getString("vendor"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("enterdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("description", repairOrder.getString("actdesc"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("hasld", repairOrder.getBoolean("hasld"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("vendorinvoicenum", repairOrder.getString("vendorinvoicenum"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("plustrepwo", true, MboConstants.NOACCESSCHECK);
                newInvoice.setValue("orgid", repairOrder.getString("orgid"), MboConstants.NOACCESSCHECK);
                newInvoice.setValue("siteid", repairOrder.getString("siteid"), MboConstants.NOACCESSCHECK);
                
                //creates a new invoice line and assign values
                MboSetRemote invoiceLineSet = newInvoice.getMboSet("INVOICELINE");
                // Each repair order gets one invoice with exactly one line. Quantity, unit cost
                // and line cost are copied from the repair order, and the line type is the
                // external default for SERVICE.
                InvoiceLineRemote newInvoiceLine = (InvoiceLineRemote)invoiceLineSet.add();
                newInvoiceLine.setValue("vendor", repairOrder.getString("vendor"));
                newInvoiceLine.setValue("description", repairOrder.getString("actdesc"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("hasld", repairOrder.getBoolean("hasld"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("invoiceqty", repairOrder.getDouble("quantity"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("unitcost", repairOrder.getDouble("unitcost"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("linecost", repairOrder.getDouble("linecost"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("linetype", wo.getTranslator().toExternalDefaultValue("LINETYPE", "SERVICE", newInvoiceLine), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("enterby", repairOrder.getUserName(), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("enterdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("orgid", repairOrder.getString("orgid"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("siteid", repairOrder.getString("siteid"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustcontractnum",repairOrder.getString("plustcontractnum"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustwarrvalue",repairOrder.getString("plustwarrvalue"), MboConstants.NOACCESSCHECK);

                // create invoice cost
        		InvoiceCostRemote newInvoiceCost = newInvoiceLine.getNewInvoiceCost();
        		
        		// Without a taskid, the cost is charged to the repair order's own wonum. With a
        		// taskid, the work order named by wonum is looked up and the cost is charged to
        		// its parent with that taskid. When the lookup finds nothing, the cost row gets no
        		// work order number.
        		if (repairOrder.isNull("taskid")) {
        			newInvoiceCost.setValue("wonumnonper", repairOrder.getString("wonum"), MboConstants.NOACCESSCHECK);
        		}
        		else {
        			SqlFormat taskSqf = new SqlFormat(this.getUserInfo(), "wonum = :1");
        			taskSqf.setObject(1, "WORKORDER", "WONUM", repairOrder.getString("wonum"));
        			// The set name carries the repair order's wonum, so each lookup gets its own
        			// set.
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
                
                // copy the job information.
                newInvoiceLine.setValue("plustcomp", repairOrder.getString("plustcomp"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustpos", repairOrder.getString("plustpos"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustreason", repairOrder.getString("plustreason"), MboConstants.NOACCESSCHECK);
                // The repair order's workacc and failure fields feed plustaccomp and plustfailure,
                // which are named differently on the two sides.
                newInvoiceLine.setValue("plustaccomp", repairOrder.getString("workacc"), MboConstants.NOACCESSCHECK);
                newInvoiceLine.setValue("plustfailure", repairOrder.getString("failure"), MboConstants.NOACCESSCHECK);
                
        		PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
        		// The contract service runs its warranty validation on the new line's set before
        		// anything is saved.
        		cService.warrantyPurchaseLineValidation(invoiceLineSet, this.getUserInfo());
                
                repairOrderToInvoiceInfo.put(repairOrder, new MboRemote[] {newInvoice, newInvoiceLine});
            }
            
            // All new invoices are saved together, once every repair order has been processed.
            invoiceSet.save();
            
            Iterator iter1 = repairOrderToInvoiceInfo.keySet().iterator();
            while(iter1.hasNext()) {
                MboRemote repairOrder = (MboRemote)iter1.next();
                MboRemote[] array = (MboRemote[])repairOrderToInvoiceInfo.get(repairOrder);
                // Invoice and line numbers are written back to each repair order, and the repair
                // order becomes read-only so it cannot be invoiced or edited again from here.
                repairOrder.setValue("invoicenum", array[0].getString("invoicenum"), MboConstants.NOACCESSCHECK);
                repairOrder.setValue("invoicelinenum", array[1].getString("invoicelinenum"), MboConstants.NOACCESSCHECK);
                repairOrder.setFlag(MboConstants.READONLY, true);
            }
                
            // The repair order set is saved last, which stores the links just written.
            mboSet.save();
        }
        
        return selectionSize;
    }
    


    public Date determineReportDate() throws RemoteException, MXException {
        // Computed only once per cache lifetime. Later calls return the same date until
        // freeReportDate clears it.
        if (cacheReportDate == null) {
            if (this.getBoolean("istask")) {
                MboRemote owner = this.getOwner();
                // A task uses its owner's date when the owner is a work order whose wonum equals
                // the task's parent. Otherwise it asks the first WO_PARENT row, which works out
                // its own date the same way.
                if (owner != null && owner.isBasedOn("WORKORDER") && this.getString("parent").equals(owner.getString("wonum"))) {
                    cacheReportDate = ((PlusTWORemote)owner).determineReportDate();
                }
                else {
                    cacheReportDate = ((PlusTWORemote)this.getMboSet("WO_PARENT").getMbo(0)).determineReportDate();
                }
            }
            else {
                // A top-level work order falls back from reportdate to actstart, then to the
                // server date. For example, a null reportdate with actstart set gives actstart.
                cacheReportDate = this.getDate("reportdate");
                if (cacheReportDate == null) {
                    cacheReportDate = this.getDate("actstart");
                    if (cacheReportDate == null) cacheReportDate = MXServer.getMXServer().getDate();
                }   
            }
        }
        return cacheReportDate;
    }       

    public void evaluateAllWOQualifications() throws RemoteException, MXException {
        // A task evaluates itself only. A top-level work order evaluates each task in SHOWTASKS,
        // but not itself.
        if (this.getBoolean("istask")) {
            this.evaluateWOQualifications(wo);
        }
        else {
            MboSetRemote taskSet = this.getMboSet("SHOWTASKS");
            for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
                this.evaluateWOQualifications(task);
            }
        }
    }   

    public void evaluateQualMbos() throws RemoteException, MXException {
        // Passing null skips the transaction handover at the end of the overload.
        this.evaluateQualMbos(null);
    }



    public void evaluateQualMbos(MboRemote caller) throws RemoteException, MXException {
        // Work orders queued for a full evaluation are evaluated first.
        if (toEvaluateForQual[1] != null)
            for (Iterator iter = toEvaluateForQual[1].iterator(); iter.hasNext();)
                this.evaluateWOQualifications((MboRemote)iter.next());     
        
        // When no single records are queued, the full evaluations above are all that runs. The
        // queue of work orders is cleared and no flags are recomputed here.
        if (toEvaluateForQual[0] == null) {
            toEvaluateForQual[1] = null;
            return;
        }
        
        java.util.ArrayList tasksToReset = new java.util.ArrayList();
        
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
        MboRemote element, task;
        for (Iterator iter = toEvaluateForQual[0].iterator(); iter.hasNext();) {
            element = (MboRemote)iter.next();
            // The qualification service finds the work order or task each queued record belongs
            // to.
            task = qualServ.getWOFromRecord(element, false);
            
            // If it's in both sets, give priority to the entire WO
            if (task != null && (toEvaluateForQual[1] == null || !toEvaluateForQual[1].contains(task))) {
                this.addIfNew(tasksToReset, task);

                
                qualServ.evalMboWOQual(element);
                
            }
        }
        
        java.util.ArrayList mbosToSave = new java.util.ArrayList();
        // Flags are recomputed for this work order, for every task that had records evaluated and
        // for every fully evaluated work order. Each flag row is kept once in the list.
        this.addIfNew(mbosToSave, this.resetWOQualFlag(wo, qualServ));
        for (Iterator iter = tasksToReset.iterator(); iter.hasNext();)
            this.addIfNew(mbosToSave, this.resetWOQualFlag((MboRemote)iter.next(), qualServ));
        
        if (toEvaluateForQual[1] != null) {
            for (Iterator iter = toEvaluateForQual[1].iterator(); iter.hasNext();)
                this.addIfNew(mbosToSave, this.resetWOQualFlag((MboRemote)iter.next(), qualServ));
        }   
       
        // Clear the queues
        toEvaluateForQual[0] = null;
        // Both queues are cleared before the transaction handover, so later queue calls start with
        // empty lists.
        toEvaluateForQual[1] = null;
        // The handover happens only when a caller was passed and this work order has an owner, and
        // the caller must have a transaction.
        if (caller != null && this.getOwner() != null) {
            // Put the reset flag records into the caller's transaction
            MXTransaction trn = caller.getMXTransaction();
            // Each reset flag row's set joins the caller's transaction, so the rows are saved with
            // the caller's work.
            if (trn != null)
                for (Iterator iter = mbosToSave.iterator(); iter.hasNext();)
                    ((MboRemote)iter.next()).getThisMboSet().setMXTransaction(trn);
        }
    }

    public void evaluateWOQualifications(MboRemote woRemote) throws RemoteException, MXException {
        // Work orders marked for deletion are not evaluated.
        if (woRemote.toBeDeleted())
            return;
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
        // The qualification service is looked up on every call and evaluates the work order as a
        // whole.
        qualServ.evalWOQual(woRemote);
    }   

    public MboSetRemote getHierarchyTop() throws MXException, RemoteException {
        WO WO1;
        MboSetRemote WOParentSet;
        WO1 = (WO)wo;
        // The chain starts with this work order, and the first parent found at each level is
        // appended. For example, for C under B under A the vector holds C, B, A, and A's set is
        // returned.
        parentVector.addElement(WO1);
        WOParentSet = WO1.getParents();
        while (!WOParentSet.isEmpty()) {
            WO1 = (WO)WOParentSet.getMbo(0);
            parentVector.addElement(WO1);
            WOParentSet = WO1.getParents();
        }
        // The loop ends when the last work order added has no parent, so the returned set belongs
        // to the topmost work order.
        return WO1.getThisMboSet();
    }   

    public String getRecipients() throws MXException, RemoteException {
        
        // Holds whatever the last addRecipients call built, or null when it has not run.
        return recipients;
    }

    public MboSetRemote getWOs(String whereClause) throws MXException, RemoteException {
        String clause;
        
        // The argument is placed inside the IN list as given, so callers pass a ready list such as
        // quoted work order numbers separated by commas. Every call reuses the same named set.
        clause = "wonum in (" + whereClause + ")"; 

        return this.getMboSet("$NewWOCreatedSet", "WORKORDER", clause);
    }

    public short hasQualificationProblem(String targetMaxInternalStatus) throws RemoteException, MXException {         
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
        
        // A task reports its own result. A top-level work order returns the first task result
        // other than 9, and the work order itself is not evaluated here.
        if (this.getBoolean("istask")) {
            return this.reevaluateTargetMboNow(wo, targetMaxInternalStatus, qualServ);
        }
        else {
            MboSetRemote tasksSet = this.getMboSet("SHOWTASKS");
            for (MboRemote task = tasksSet.moveFirst(); task != null; task = tasksSet.moveNext()) {
                short ret = this.reevaluateTargetMboNow(task, targetMaxInternalStatus, qualServ);
                if (ret != 9)
                    return(ret);
            }
        }
        return(9);
    }
    
    public void performWarrantyLogicValidation() throws MXException, RemoteException {         
		// Fill the report date cache used by the validations
		determineReportDate();
		
		// The contract service and the user are looked up once and passed to every validation step
		// below.
		PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
		UserInfo userInfo = getUserInfo(); 
		
		// Work order and its tasks
		warrantyWOValidation(wo, cService, userInfo);
		// The work order is validated before its tasks, because a task reads its parent's
		// plustfullcoverage. Both come before the plan rows, which read the full coverage of their
		// owning work order.
		if (!getBoolean("istask")) {
			MboSetRemote taskSet = getMboSet("SHOWTASKS");
			for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext())
				warrantyWOValidation(task, cService, userInfo);
		}
		
		// Plan Labor
		warrantyWPLaborValidation(getMboSet("SHOWPLANLABOR"),cService, userInfo);
		// Plan Repair Order (PLUSTPLANREPAIRORDER)
		warrantyWPLaborValidation(getMboSet("PLUSTPLANREPAIRORDER"), cService, userInfo);
				
		// Plan Material
		warrantyWPItemValidation(getMboSet("SHOWPLANMATERIAL"), cService, userInfo);
		// Plan Service
		warrantyWPItemValidation(getMboSet("SHOWPLANSERVICE"), cService, userInfo);       
		// Actual labor and material are validated by the contract service
		cService.warrantyActualLaborValidation(getMboSet("SHOWACTUALLABOR"), userInfo);		
		// Actual labor and material go to the contract service. Presence is filled only
		// afterwards, because it reads the Has Warranty values of all these sets.
		cService.warrantyActualMaterialValidation(getMboSet("SHOWACTUALMATERIAL"), userInfo);
			
		
		// Finishes by populating the Warranty Present field in the wo
		setWarrantyPresent(wo);
		// And for each task involved.
		if (!getBoolean("istask")) {
			// Tasks get their own presence flag only when this is a top-level work order.
			MboSetRemote taskSet = getMboSet("SHOWTASKS");
			for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext())
				setWarrantyPresent(task);
		}
		
		// The cache is cleared at the end so a later run reads the report and start dates again.
		freeReportDate();     
   }   

    
    public void plusTGenerateWork(MboSetRemote mboSet) throws MXException, RemoteException {

        // New work orders and PMs are added to fresh server sets rather than relationships of this
        // record. Each new record is saved and the set reset on its own.
        MboSetRemote woSet = wo.getMboServer().getMboSet("WORKORDER", this.getUserInfo());
        MboSetRemote pmSet = wo.getMboServer().getMboSet("PM", this.getUserInfo());
        // The highest existing TaskID among the children seeds the numbering. Each new work order
        // takes the next id that CommonUtil.getNextTaskID derives from TASKSEED and TASKINTERVAL.
        int maxTask = (int)this.getMboSet("CHILDREN").max("TaskID");
        Translate tr = wo.getTranslator();
        
        // count() is evaluated on every pass, and rows are read by index.
        for (int i = 0; i<mboSet.count(); i++) {
            MboRemote woAsset = mboSet.getMbo(i);
			boolean dontSkipWork = true;
			
			if (!woAsset.isNull("LOCATION")) {
				// No work is generated for STOREROOM, COURIER and LABOR locations.
				String locType = tr.toInternalString("LOCTYPE", woAsset.getString("PLUSTLOCATIONS.TYPE"));
				if ("STOREROOM".equals(locType) || "COURIER".equals(locType) || "LABOR".equals(locType))
					dontSkipWork = false;
			}
			
            // If we have a child Wo no need to create the work order.
			// If we have a child PM, don't create a work order for the PM record.
			// Also make sure to check that the record has a valid location type
			if (woAsset.isNull("CHILDWONUM") && woAsset.isNull("PMNUM") && dontSkipWork && woAsset.isNull("MASTERPMNUM")) {
				PlusTWORemote newWO = (PlusTWORemote)woSet.add();
				newWO.generateAutoKey();
				// The asset takes priority. The location is used only when no asset is given.
				if (!woAsset.isNull("ASSETNUM"))
					newWO.setValue("ASSETNUM", woAsset.getString("ASSETNUM"), MboConstants.NOACCESSCHECK);
				else if (!woAsset.isNull("LOCATION"))
					newWO.setValue("LOCATION", woAsset.getString("LOCATION"), MboConstants.NOACCESSCHECK);
				newWO.setValue("DESCRIPTION", this.getString("DESCRIPTION"), MboConstants.NOACCESSCHECK);
				newWO.setValue("DESCRIPTION_LONGDESCRIPTION", this.getString("DESCRIPTION_LONGDESCRIPTION"), MboConstants.NOACCESSCHECK);
				newWO.setValue("WORKTYPE", woAsset.getString("WORKTYPE"), MboConstants.NOACCESSCHECK);
				newWO.setValue("WOPRIORITY", this.getString("WOPRIORITY"), MboConstants.NOACCESSCHECK);
				// PARENTCHGSSTATUS is set to "0", so changeChildrenStatus, which acts only when
				// this flag is set, leaves these children's status alone.
				newWO.setValue("PARENTCHGSSTATUS", "0", MboConstants.NOACCESSCHECK);
				newWO.setValue("WORKLOCATION", woAsset.getString("WORKLOCATION"), MboConstants.NOACCESSCHECK);
				maxTask = CommonUtil.getNextTaskID(maxTask, "TASKSEED", "TASKINTERVAL", this.getOrgSiteForMaxvar("TASKSEED"));
				newWO.setValue("TaskID", maxTask, 3L);
				if (!woAsset.isNull("JPNUM"))
					newWO.setValue("JPNUM", woAsset.getString("JPNUM"), MboConstants.NOACCESSCHECK);
				newWO.setValue("TARGSTARTDATE", this.getDate("TARGSTARTDATE"), MboConstants.NOACCESSCHECK);
				newWO.setValue("TARGCOMPDATE", this.getDate("TARGCOMPDATE"), MboConstants.NOACCESSCHECK);
				newWO.setValue("SCHEDSTART", this.getDate("SCHEDSTART"), MboConstants.NOACCESSCHECK);
				newWO.setValue("SCHEDFINISH", this.getDate("SCHEDFINISH"), MboConstants.NOACCESSCHECK);
				newWO.setValue("PARENT", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
				// When this work order's worktype equals the set's completion work type, the child
				// is linked as a campaign member through PLUSTCMPNUM and PLUSTREFERENCE. Otherwise
				// only PLUSDCPNUM is set.
				if (this.getString("WORKTYPE").equalsIgnoreCase(((PlusTWOSetRemote)wo.getOwnSet()).getPlusTWORKTYPECMP())) {
					newWO.setValue("PLUSTCMPNUM", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
					newWO.setValue("PLUSTREFERENCE", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
					newWO.setValue("PLUSTAPPREF", this.getMboSet("WO_WORKTYPE").getMbo(0).getString("wtypedesc"), MboConstants.NOACCESSCHECK);
				}
				else
					newWO.setValue("PLUSDCPNUM", this.getString("WONUM"), MboConstants.NOACCESSCHECK);
				WOActivity woActivity; WPMaterial material;
        
				// Only the first material of the first activity has its location made optional, so
				// the save below is not blocked there.
				if ((woActivity = (WOActivity)newWO.getMboSet("WOACTIVITY").getMbo(0)) != null) {
					if ((material = (WPMaterial)woActivity.getMboSet("WPMATERIAL").getMbo(0)) != null) {
						material.getMboValue("location").setRequired(false);
					}
				}
				
				// determine warranty before saving
				newWO.performWarrantyLogicValidation();
				woSet.save();

				woSet.reset();
				// The row records the new child's number, so a later run skips it.
				woAsset.setValue("CHILDWONUM", newWO.getString("WONUM"), 3L);            

				woCreated = true;
			}
			else if(!woAsset.isNull("MASTERPMNUM") && dontSkipWork) {
				MboSetRemote woPmSet = woAsset.getMboSet("PLUSTMASTERPM");
				if (!woPmSet.isEmpty()) {
					MboRemote pm = woPmSet.getMbo(0);
					// A PM is created only once per row. After CHILDPMNUM is set, later runs pass
					// over the row.
					if (woAsset.isNull("CHILDPMNUM")) {
						Object params[] = new Object[1];
						params[0] = pm.getString("masterpmnum");
						String assocDescription;
						// The PM description comes from the masterpm/PmGenDescription message,
						// filled with the master PM number.
						Message msg = Resolver.getResolver().getMessage("masterpm", "PmGenDescription");
						assocDescription = msg.getMessage(params);            
						PM newPM = (PM)pmSet.add();
						newPM.generateAutoKey();
						newPM.setValue("DESCRIPTION", assocDescription, 3L);
						if (!woAsset.isNull("ASSETNUM"))
							newPM.setValue("ASSETNUM", woAsset.getString("ASSETNUM"), MboConstants.NOACCESSCHECK);
						else if (!woAsset.isNull("LOCATION"))
							newPM.setValue("LOCATION", woAsset.getString("LOCATION"), MboConstants.NOACCESSCHECK);
						if (!woAsset.isNull("JPNUM"))
							newPM.setValue("JPNUM", woAsset.getString("JPNUM"), MboConstants.NOACCESSCHECK);
						if (!woAsset.isNull("MASTERPMNUM"))
							newPM.setValue("MASTERPM", woAsset.getString("MASTERPMNUM"), MboConstants.NOACCESSCHECK);
						woAsset.setValue("CHILDPMNUM", newPM.getString("PMNUM"), 3L);
						pmSet.save();
						pmSet.reset();
						woCreated = true;
					}
				}
			}
        }
        // refresh the status summary of the generated work orders
        addWOStatus();
    }

    public void queueCompleteQualEvaluation(MboRemote task) throws RemoteException, MXException {
        // Side effect: the qualification met flags of the task are reset.
        if (toEvaluateForQual[1] == null)
            toEvaluateForQual[1] = new java.util.ArrayList();
        
        // A work order already in the queue is not added again, and its flags are not cleared
        // again.
        if (!toEvaluateForQual[1].contains(task)) {
            toEvaluateForQual[1].add(task);
            
            // Now RESET the qualification met flag
            MboRemote woQualFlg = this.getWOQualFlags(task);
            // All four met flags are cleared, creating the flag row if needed, so evaluateQualMbos
            // recomputes each of them later.
            woQualFlg.setValueNull("WPLABORMET", 11L);
            woQualFlg.setValueNull("LABTRANSMET", 11L);
            woQualFlg.setValueNull("ASSIGNMENTMET", 11L);
            woQualFlg.setValueNull("DISPATCHASSIGNMET", 11L);
        }
    }  

    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField) throws RemoteException, MXException {
        // The record's own wonum names the work order whose flag is reset.
        this.queueMboToQualEvaluation(mbo, woResetField, mbo.getString("wonum"));
    }

    public void queueMboToQualEvaluation(MboRemote mbo, String woResetField, String wonumValue) throws RemoteException, MXException {
        // Resets the given met flag of the owning work order and queues the record for evaluation
        MboRemote woToReset = wo.getWoFromCombined(wonumValue);
        // Nothing is reset or queued when no work order matches the given number.
        if (woToReset != null) {
            // If it's an assignment or a WP Labor, then we need to reset the previous WO as well
            
            MboRemote prevWOToReset = null;
            // An assignment or plan labor row that moved from another work order also resets the
            // given flag on that previous one.
            if ((mbo.isBasedOn("ASSIGNMENT") || mbo.isBasedOn("WPLABOR")) && !mbo.isNull("plustprevwonum")) {
                prevWOToReset = wo.getWoFromCombined(mbo.getString("plustprevwonum"));
            }
            
            // The objects are compared by reference, so the previous work order is reset only when
            // it is a different object from the current one.
            if (prevWOToReset != null && prevWOToReset != woToReset) 
                this.getWOQualFlags(prevWOToReset).setValueNull(woResetField, 11L);
            
            // Now continue with the current WO
            this.getWOQualFlags(woToReset).setValueNull(woResetField, 11L);
            // The record's own met flag is cleared, and the record is queued once for
            // evaluateQualMbos.
            mbo.setValueNull("plustqualmet", 11L);
            if (toEvaluateForQual[0] == null)
                toEvaluateForQual[0] = new java.util.ArrayList();
            
            this.addIfNew(toEvaluateForQual[0], mbo);
        }
    }
    
    /*
     * Resets all warranty fields of the Work Order given as parm and of its plan records.
     */
    public void resetAllWarranty(MboRemote mbo) throws MXException, RemoteException {
		// Every row of the plan sets is reset, whichever work order it belongs to.
		auxResetWarrantyPlusPlannedWarranty(mbo, false);
     }   
    
    /*
     * Selective resets for Warranty and Planned Warranty, but only for plan records 
	 * belonging to the given Work Order.
     */
    public void resetWarrantyPlusPlannedWarranty(MboRemote mbo) throws RemoteException, MXException {
        // Only plan rows of the given work order are reset, and WPSERVICE rows also lose their
        // contract and warranty value.
        auxResetWarrantyPlusPlannedWarranty(mbo, true);
    }
    
    public MboSetRemote showHierarchy() throws MXException, RemoteException {
    
        MboSetRemote WOSet;

        // A set already built for this work order number is returned as long as it still has rows.
        WOSet = wo.getInstanciatedMboSet("$emptyWOSet" + this.getString("WONUM"));
        if (WOSet != null && !WOSet.isEmpty()) {
            return WOSet;
        }

        this.getHierarchyTop();
   
        int size = parentVector.size();
        // The where clause 1=2 matches no row, so the set contains only the copies added below.
        WOSet = this.getMboSet("$emptyWOSet" + this.getString("WONUM"), "WORKORDER", "1=2");
        PlusTWORemote WO;
        MboRemote newWO;
        // Copies are added from the topmost parent down to this work order, so the set lists the
        // hierarchy top first.
        for (int i = size - 1; i >= 0; i--) {
            WO = (PlusTWORemote) parentVector.elementAt(i);
            newWO = WO.createCopy(WOSet);
            // WONUM is written explicitly after the copy, so each row shows the source work
            // order's number.
            newWO.setValue("WONUM",
                           WO.getString("WONUM"),
                           3L);
            ((PlusTWORemote)newWO).setDrilldownDeleteOnly(true);
        }

        return WOSet;
    }
    
   public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException {
       // Returns false, because showWarrantyMessage returns false for any maxvar.
       return this.showWarrantyMessage("PLUSTWARRWOSTATUS");
   }

	public boolean showWarrantyMessageOnSave() throws RemoteException, MXException {
		// Returns false for the same reason as on a status change.
		return this.showWarrantyMessage("PLUSTWARRWOSAVE");
    }

	public void updateEstServCost() throws RemoteException, MXException { 
        // Fills estservcost on every task and on this work order from the plan repair orders and
        // plan services.
        updateServCostAttribute("estservcost");
	}

	public void updateEstatApprServCost() throws RemoteException, MXException {
        
		// Fills estatapprservcost in the same way as estservcost.
		updateServCostAttribute("estatapprservcost");
    }

	// Common utility to the two previous process. 
	private void updateServCostAttribute(String attributeName) throws RemoteException, MXException {
		// The three sets are fetched once and reused for every task and for this work order.
		MboSetRemote repairOrdersSet = getMboSet("PLUSTPLANREPAIRORDER");
		MboSetRemote serviceSet = getMboSet("SHOWPLANSERVICE");
		MboSetRemote tasksSet = getMboSet("SHOWTASKS");
		
		// Each task gets the sum of its own rows, and this work order only the rows carrying its
		// own number. For example, a repair order of 200 on work order 100 and a service of 50 on
		// task 101 give the work order 200 and the task 50.
		for (MboRemote task = tasksSet.moveFirst(); task != null; task = tasksSet.moveNext()) 
			task.setValue(attributeName, calculateServCost(task, serviceSet, repairOrdersSet), MboConstants.NOACCESSCHECK);	
			
		setValue(attributeName, calculateServCost(wo, serviceSet, repairOrdersSet),MboConstants.NOACCESSCHECK);
	}
	
	
	/*
	 * Sums the line cost of the plan repair orders and plan services belonging to
	 * the given work order, skipping rows marked for deletion.
	 */
	private double calculateServCost(MboRemote workOrder, MboSetRemote serviceSet, MboSetRemote repairOrderSet) 
	               throws RemoteException, MXException {
	    // Rows marked for deletion are not counted, and rows of other work orders are matched out
	    // by wonum.
	    String woNum = workOrder.getString("wonum");
		double servCost = 0.0;
		for (MboRemote repairOrder = repairOrderSet.moveFirst(); repairOrder != null; repairOrder = repairOrderSet.moveNext()) {
		    if (!repairOrder.toBeDeleted() && woNum.equals(repairOrder.getString("wonum")))
		        servCost += repairOrder.getDouble("linecost");
		}
		for (MboRemote service = serviceSet.moveFirst(); service != null; service = serviceSet.moveNext()) {
		    if (!service.toBeDeleted() && woNum.equals(service.getString("wonum")))
		        servCost += service.getDouble("linecost");
		}
		return servCost;
	}

	/*
	 * When an activity is closed, copies the most recent LABTRANS finish (or start) date
	 * of each used qualification to LABORQUAL.lastreporteduse.
	 */
       public void updateLaborQualRecords(MboRemote mbo,String targetStatus) throws RemoteException, MXException {
		// Only a move to CLOSE on an ACTIVITY class work order updates labor qualifications. Any
		// other target or class returns without changes.
		if(targetStatus.equals("CLOSE")) {
			String woclass = (MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOCLASS", mbo.getString("woclass")));
			if (woclass != null) {
				if (woclass.equals("ACTIVITY")) {
					MboSetRemote labTransSet = mbo.getMboSet("LABTRANS");
					for(MboRemote labTrans = labTransSet.moveFirst(); (labTrans != null) ; labTrans = labTransSet.moveNext()) {
						MboSetRemote qualUsageSet = labTrans.getMboSet("PLUSTQUALUSAGE");
						String laborcode = labTrans.getString("laborcode");
						// The finish date is preferred and the start date is the fallback.
						java.util.Date lastReportedUse = labTrans.getDate("finishdate");
						if(lastReportedUse == null)
							lastReportedUse = labTrans.getDate("startdate");
						for(MboRemote qualUsage = qualUsageSet.moveFirst(); (qualUsage != null) ; qualUsage = qualUsageSet.moveNext()) {
							SqlFormat sql = new SqlFormat(qualUsage, "laborcode = :1 and orgid=:orgid and qualificationid=:qualificationid");
							sql.setObject(1, "LABOR", "LABORCODE", laborcode);
							// The set name combines the work order's unique id, the labor code and
							// the qualification, so each combination gets its own lookup.
							MboRemote laborQual = mbo.getMboSet("$qualUsageLaborQual" + mbo.getUniqueIDValue() + "_" + laborcode + "_" + qualUsage.getString("qualificationid"), "LABORQUAL", sql.format()).getMbo(0);
							if(laborQual != null) {
								java.util.Date actualValue = laborQual.getDate("lastreporteduse");
								// The stored date is replaced when it is null or not later than
								// the new one. For example, a stored day 10 and a labor day 5 keep
								// day 10, while a stored day 3 becomes day 5.
								if((actualValue == null) || (actualValue.after(lastReportedUse) == false))
									laborQual.setValue("lastreporteduse", lastReportedUse, 3L);
							}
						}
					}
				}
			}
		}
	}
	
	/*
	 * Sets plustrepord (Has Repair Orders) when any plan repair order not marked
	 * for deletion exists.
	 */
	public void updatePlusTRepord() throws RemoteException, MXException {
		MboSetRemote mboSet = getMboSet("PLUSTPLANREPAIRORDER");
		boolean thereAreRepairOrders = false;
		
		// Walks the plan repair orders by index and stops at the first one not marked for
		// deletion.
		int count = mboSet.getSize();
		
		for (int i = 0; i < count; i++) {
			MboRemote mbo = mboSet.getMbo(i);
			if (!mbo.toBeDeleted()) {
				thereAreRepairOrders = true;
				break;
			}
		}
		
		// The flag is written on every call, so deleting the last repair order turns it back to
		// false.
		if (thereAreRepairOrders)
			setValue("plustrepord", true, MboConstants.NOACCESSCHECK);
		else
			setValue("plustrepord", false, MboConstants.NOACCESSCHECK);
	}
    
    /**********************
     *  FAUX SECTION     *
     *********************/
    
    /*
	 * Init the map of relationships served by virtual sets.
	 */
	private void initFauxMboSetLookup() {
		// Built only once. Two relationship names are mapped to the class names of their virtual
		// sets.
		if (fauxMboSetLookup == null) {
			fauxMboSetLookup = new HashMap();
			fauxMboSetLookup.put("PLUSTALLPLANREPAIRORDER" , "psdi.plust.app.workorder.virtual.PlusTShowAllPlanRepairOrderSet");		
			fauxMboSetLookup.put("CHILDREN" , "psdi.plust.app.workorder.virtual.PlusTChildrenSet");
		}
	}
	
	public MboSetRemote getMboSet(String name) throws MXException, RemoteException {
		initFauxMboSetLookup();
		// Names are upper-cased, so "children" and "CHILDREN" hit the same entry.
		name = name.toUpperCase();
		Object faux = fauxMboSetLookup.get(name);	
		// Relationships not in the map go straight to the base getMboSet. The three-argument
		// getMboSet helper below never checks this map.
		if (faux == null) return wo.super_getMboSet(name);
	
		// Once built, the virtual set is returned as it is. Its where clause keeps the values it
		// was formatted with at first use.
		if (faux instanceof MboSetRemote)
			return (MboSetRemote) faux;

        RelationInfo ri = wo.super_getMboSetInfo().getRelationInfo(name);
        // A mapped name with no relationship defined falls back to the base set.
        if (ri == null) return wo.super_getMboSet(name);

        // Lazy-instanciate, then save in the cache
		String fauxClassName = (String)faux;
        MboSetRemote mboSet;
        try {
            Class fauxClass = Class.forName(fauxClassName);  
            // The virtual set class needs a public constructor that takes MboRemote. The Class for
            // MboRemote is loaded on first need and then reused.
            Constructor fauxConstructor = fauxClass.getConstructor(mboRemoteClass == null ? (mboRemoteClass = loadClass("psdi.mbo.MboRemote")) : mboRemoteClass);
            mboSet = (MboSetRemote)fauxConstructor.newInstance(wo);            
        }
        catch(Exception e) {
        	// Reflection failures are wrapped in the system/FauxFailure error. An Error from
        	// loadClass is not an Exception, so this catch does not wrap it.
        	throw new MXSystemException("system", "FauxFailure", e);
        }
		// Owner, relation name and the relationship formatted against this work order make the
		// virtual set behave like a set fetched through the relationship.
		mboSet.setOwner(wo);
		mboSet.setRelationName(name);
		// Now generate the SQL using the Mbo as context and the relationship as "where"
        SqlFormat sf = new SqlFormat(wo, ri.getSqlExpr());
        mboSet.setRelationship(sf.format());

		// The class name is replaced by the built set, so later calls return this same instance.
		fauxMboSetLookup.put(name, mboSet);
		return mboSet;
    }
    
    /*
	 * Delegates to the wrapped work order.
	 */
    private MboRemote blindCopy(MboSetRemote mboset) throws MXException, RemoteException {
        // From here on, each private helper forwards to the same-named method of the wrapped
        // remote, which lets the bodies above call getString, setValue and the like on this
        // object.
        return wo.blindCopy(mboset);
    }

    private void checkMethodAccess(String methodName) throws MXException, RemoteException {
        wo.checkMethodAccess(methodName);
    }

    private void clear() throws MXException, RemoteException {
        wo.clear();
    }

    private MboRemote copy() throws MXException, RemoteException {
        return wo.copy();
    }

    private MboRemote copy(MboSetRemote mboset) throws MXException, RemoteException {
        return wo.copy(mboset);
    }

    private void copyValue(MboRemote sourceMbo, String attrSource, String attrTarget, long flags) throws MXException, RemoteException {
        wo.copyValue(sourceMbo, attrSource, attrTarget, flags);
    }

    private void copyValue(MboRemote sourceMbo, String[] attrSource, String[] attrTarget, long flags) throws MXException, RemoteException {
        wo.copyValue(sourceMbo, attrSource, attrTarget, flags);
    }

    private MboRemote createComm() throws MXException, RemoteException {
        return wo.createComm();
    }

    /**
     * This no-argument delete forwards as it is. The public delete(long) above adds the cascade to
     * qualification rows.
     */
    private void delete() throws MXException, RemoteException {
        wo.delete();
    }

    private boolean excludeObjectForPropagate(String name) throws MXException, RemoteException {
        return wo.excludeObjectForPropagate(name);
    }

    private void generateAutoKey() throws RemoteException, MXException {
        wo.generateAutoKey();
    }  

	/**
	 * getBoolean and the other getters read from the wrapped work order, so values set through
	 * setValue are seen at once.
	 */
	private boolean getBoolean(String attributeName) throws MXException, RemoteException {
        return wo.getBoolean(attributeName);
    }

    private byte getByte(String attributeName) throws MXException, RemoteException {
        return wo.getByte(attributeName);
    }

    private byte[] getBytes(String attributeName) throws MXException, RemoteException {
        return wo.getBytes(attributeName);
    }

    private Object getDatabaseValue(String attribute) throws MXException, RemoteException {
        return wo.getDatabaseValue(attribute);
    }

    private java.util.Date getDate(String attributeName) throws MXException, RemoteException {
        return wo.getDate(attributeName);
    }

    private int getDocLinksCount() throws MXException, RemoteException {
        return wo.getDocLinksCount();
    }

    private double getDouble(String attributeName) throws MXException, RemoteException {
        return wo.getDouble(attributeName);
    }

    private long getFlags() throws RemoteException {
        return wo.getFlags();
    }

    private float getFloat(String attributeName) throws MXException, RemoteException {
        return wo.getFloat(attributeName);
    }

    private String getInsertCompanySetId() throws MXException, RemoteException {
        return wo.getInsertCompanySetId();
    }

    private String getInsertItemSetId() throws MXException, RemoteException {
        return wo.getInsertItemSetId();
    }

    private String getInsertOrganization() throws MXException, RemoteException {
        return wo.getInsertOrganization();
    }

    private String getInsertSite() throws MXException, RemoteException {
        return wo.getInsertSite();
    }

    private int getInt(String attributeName) throws MXException, RemoteException {
        return wo.getInt(attributeName);
    }

    private KeyValue getKeyValue() throws MXException, RemoteException {
        return wo.getKeyValue();
    }

    private String getLinesRelationship() throws MXException, RemoteException {
        return wo.getLinesRelationship();
    }

    private MboSetRemote getList(String attribute) throws MXException, RemoteException {
        return wo.getList(attribute);
    }

    private long getLong(String attributeName) throws MXException, RemoteException {
        return wo.getLong(attributeName);
    }

    private String getMatchingAttr(String sourceObjectName, String attribute) throws MXException, RemoteException {
        return wo.getMatchingAttr(sourceObjectName, attribute);
    }

    private String getMatchingAttr(String attribute) throws MXException, RemoteException {
        return wo.getMatchingAttr(attribute);
    }

    private Object[] getMatchingAttrs(String sourceName, String targetAttrName) throws MXException, RemoteException {
        return wo.getMatchingAttrs(sourceName, targetAttrName);
    }

    private MaxMessage getMaxMessage(String errGrp, String errKey) throws MXException, RemoteException {
        return wo.getMaxMessage(errGrp, errKey);
    }

    private MboData getMboData(String[] attributes) throws RemoteException {
        return wo.getMboData(attributes);
    }

    private Vector getMboDataSet(String relationship) throws RemoteException, MXException {
        return wo.getMboDataSet(relationship);
    }

    private MaxType getMboInitialValue(String name) throws MXException, RemoteException {
        return wo.getMboInitialValue(name);
    }

    /**
     * Named and filtered sets are fetched straight from the work order and bypass the virtual set
     * lookup of getMboSet(String).
     */
    private MboSetRemote getMboSet(String name, String objectName, String relationship) throws MXException, RemoteException {
        return wo.getMboSet(name, objectName, relationship);
    }

    private MboSetRemote getMboSet(String name, String objectName) throws MXException, RemoteException {
        return wo.getMboSet(name, objectName);
    }

    private MboValueData getMboValueData(String attribute, boolean ignoreFieldFlags) throws MXException, RemoteException {
        return wo.getMboValueData(attribute, ignoreFieldFlags);
    }

    private MboValueData getMboValueData(String attribute) throws MXException, RemoteException {
        return wo.getMboValueData(attribute);
    }

    private MboValueData[] getMboValueData(String[] attribute) throws MXException, RemoteException {
        return wo.getMboValueData(attribute);
    }

    private MboValueInfoStatic getMboValueInfoStatic(String attribute) throws MXException, RemoteException {
        return wo.getMboValueInfoStatic(attribute);
    }

    private MboValueInfoStatic[] getMboValueInfoStatic(String[] attribute) throws MXException, RemoteException {
        return wo.getMboValueInfoStatic(attribute);
    }

    private String getMessage(MXException exception) throws RemoteException {
        return wo.getMessage(exception);
    }

    private String getMessage(String errGrp, String errKey, Object param) throws RemoteException {
        return wo.getMessage(errGrp, errKey, param);
    }

    private String getMessage(String errGrp, String errKey, Object[] params) throws RemoteException {
        return wo.getMessage(errGrp, errKey, params);
    }

    private String getMessage(String errGrp, String errKey) throws RemoteException {
        return wo.getMessage(errGrp, errKey);
    }

    private MXTransaction getMXTransaction() throws RemoteException {
        return wo.getMXTransaction();
    }

    private String getName() throws RemoteException {
        return wo.getName();
    }

    private String getOrgForGL(String attributeName) throws MXException, RemoteException {
        return wo.getOrgForGL(attributeName);
    }

    /**
     * Chooses whether a maxvar is read at organization or site level, as used by the repeat-open
     * check and task numbering.
     */
    private String getOrgSiteForMaxvar(String maxvarName) throws MXException, RemoteException {
        return wo.getOrgSiteForMaxvar(maxvarName);
    }

    /**
     * determineReportDate and evaluateQualMbos use this to learn whether the work order sits under
     * another record.
     */
    private MboRemote getOwner() throws RemoteException {
        return wo.getOwner();
    }

    private boolean getPropagateKeyFlag() throws MXException, RemoteException {
        return wo.getPropagateKeyFlag();
    }

    private String getRecordIdentifer() throws MXException, RemoteException {
        return wo.getRecordIdentifer();
    }

    private String[] getSiteOrg() throws MXException, RemoteException {
        return wo.getSiteOrg();
    }

    private String getString(String attributeName, String langCode) throws MXException, RemoteException {
        return wo.getString(attributeName, langCode);
    }

    private String getString(String attributeName) throws MXException, RemoteException {
        return wo.getString(attributeName);
    }

    private String getStringInBaseLanguage(String attributeName) throws MXException, RemoteException {
        return wo.getStringInBaseLanguage(attributeName);
    }

    private String getStringInSpecificLocale(String attribute, Locale l, TimeZone tz) throws MXException, RemoteException {
        return wo.getStringInSpecificLocale(attribute, l, tz);
    }

    private String getStringTransparent(String attributeName, String langCode) throws MXException, RemoteException {
        return wo.getStringTransparent(attributeName, langCode);
    }

    private MboSetRemote getThisMboSet() throws RemoteException {
        return wo.getThisMboSet();
    }

    private String getUniqueIDName() throws RemoteException, MXException {
        return wo.getUniqueIDName();
    }

    private long getUniqueIDValue() throws RemoteException, MXException {
        return wo.getUniqueIDValue();
    }

    /**
     * Supplies the locale for number formatting and the user for server-side sets and contract
     * calls.
     */
    private UserInfo getUserInfo() throws RemoteException {
        return wo.getUserInfo();
    }

    private String getUserName() throws MXException, RemoteException {
        return wo.getUserName();
    }

    private boolean hasHierarchyLink() throws MXException, RemoteException {
        return wo.hasHierarchyLink();
    }

    private boolean isAutoKeyed(String attributeName) throws MXException, RemoteException {
        return wo.isAutoKeyed(attributeName);
    }

    private boolean isBasedOn(String objectName) throws RemoteException {
        return wo.isBasedOn(objectName);
    }

    private boolean isFlagSet(long flag) throws RemoteException {
        return wo.isFlagSet(flag);
    }

    private boolean isModified() throws RemoteException {
        return wo.isModified();
    }

    private boolean isModified(String attribute) throws MXException, RemoteException {
        return wo.isModified(attribute);
    }

    private boolean isNew() throws RemoteException {
        return wo.isNew();
    }

    /**
     * Most guards above test fields on the wrapped work order through this helper.
     */
    private boolean isNull(String attributeName) throws MXException, RemoteException {
        return wo.isNull(attributeName);
    }

    private boolean isSelected() throws MXException, RemoteException {
        return wo.isSelected();
    }

    private boolean isZombie() throws RemoteException {
        return wo.isZombie();
    }

    private void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException {
        wo.propagateKeyValue(keyName, keyValue);
    }

    private void rollbackToCheckpoint() throws MXException, RemoteException {
        wo.rollbackToCheckpoint();
    }

    private void select() throws MXException, RemoteException {
        wo.select();
    }

    private void setCopyDefaults() throws MXException, RemoteException {
        wo.setCopyDefaults();
    }

    private void setESigFieldModified(boolean esigFieldModified) throws RemoteException {
        wo.setESigFieldModified(esigFieldModified);
    }

    private void setFieldFlag(String name, long flag, boolean state, MXException mxe) throws RemoteException {
        wo.setFieldFlag(name, flag, state, mxe);
    }

    private void setFieldFlag(String name, long flag, boolean state) throws RemoteException {
        wo.setFieldFlag(name, flag, state);
    }

    private void setFieldFlag(String[] names, boolean inclusive, long flag, boolean state, MXException mxe) throws RemoteException {
        wo.setFieldFlag(names, inclusive, flag, state, mxe);
    }

    private void setFieldFlag(String[] names, boolean inclusive, long flag, boolean state) throws RemoteException {
        wo.setFieldFlag(names, inclusive, flag, state);
    }

    private void setFieldFlag(String[] names, long flag, boolean state, MXException mxe) throws RemoteException {
        wo.setFieldFlag(names, flag, state, mxe);
    }

    private void setFieldFlag(String[] names, long flag, boolean state) throws RemoteException {
        wo.setFieldFlag(names, flag, state);
    }

    private void setFieldFlags(String name, long flags) throws RemoteException {
        wo.setFieldFlags(name, flags);
    }

    private void setFlag(long flags, boolean state, MXException mxe) throws MXException, RemoteException {
        wo.setFlag(flags, state, mxe);
    }

    private void setFlag(long flags, boolean state) throws MXException, RemoteException {
        wo.setFlag(flags, state);
    }

    private void setFlags(long flags) throws MXException, RemoteException {
        wo.setFlags(flags);
    }

    private void setMLValue(String attributeName, String langCode, String value, long accessModifier) throws MXException, RemoteException {
        wo.setMLValue(attributeName, langCode, value, accessModifier);
    }

    private void setPropagateKeyFlag(boolean flag) throws MXException, RemoteException {
        wo.setPropagateKeyFlag(flag);
    }

    private void setPropagateKeyFlag(String[] objectName, boolean flag) throws MXException, RemoteException {
        wo.setPropagateKeyFlag(objectName, flag);
    }

    private void setValue(String attributeName, boolean val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, boolean val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    private void setValue(String attributeName, byte val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, byte val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    private void setValue(String attributeName, byte[] val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, byte[] val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    private void setValue(String attributeName, java.util.Date val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, java.util.Date val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }  

	private void setValue(String attributeName, double val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, double val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    private void setValue(String attributeName, float val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, float val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    private void setValue(String attributeName, int val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, int val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    private void setValue(String attributeName, long val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, long val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    private void setValue(String targetAttrName, MboRemote sourceMbo) throws MXException, RemoteException {
        wo.setValue(targetAttrName, sourceMbo);
    }

    private void setValue(String targetAttrName, MboSetRemote sourceMboSet) throws MXException, RemoteException {
        wo.setValue(targetAttrName, sourceMboSet);
    }

    private void setValue(String attributeName, short val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, short val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    /**
     * The access modifier is passed through unchanged to the wrapped work order.
     */
    private void setValue(String attributeName, String val, long accessModifier) throws MXException, RemoteException {
        wo.setValue(attributeName, val, accessModifier);
    }

    private void setValue(String attributeName, String val) throws MXException, RemoteException {
        wo.setValue(attributeName, val);
    }

    /**
     * Used by the depreciation code to clear asset value and repair limit when the asset has none.
     */
    private void setValueNull(String attributeName, long accessModifier) throws MXException, RemoteException {
        wo.setValueNull(attributeName, accessModifier);
    }

    private void setValueNull(String attributeName) throws MXException, RemoteException {
        wo.setValueNull(attributeName);
    }

    private void sigOptionAccessAuthorized(String optionname) throws MXException, RemoteException {
        wo.sigOptionAccessAuthorized(optionname);
    }

	private MboSetRemote smartFill(String attribute, String value, boolean exact) throws MXException, RemoteException {
        return wo.smartFill(attribute, value, exact);
    }

    private MboSetRemote smartFind(String attribute, String value, boolean exact) throws MXException, RemoteException {
        return wo.smartFind(attribute, value, exact);
    }

    private MboSetRemote smartFind(String objectName, String attribute, String value, boolean exact) throws MXException, RemoteException {
        return wo.smartFind(objectName, attribute, value, exact);
    }

    private MboSetRemote smartFindByObjectName(String sourceObj, String targetAttrName, String value, boolean exact, String[][] cachedKeyMap) throws MXException, RemoteException {
        return wo.smartFindByObjectName(sourceObj, targetAttrName, value, exact, cachedKeyMap);
    }

    private MboSetRemote smartFindByObjectName(String sourceObj, String targetAttrName, String value, boolean exact) throws MXException, RemoteException {
        return wo.smartFindByObjectName(sourceObj, targetAttrName, value, exact);
    }

    private MboSetRemote smartFindByObjectNameDirect(String sourceObj, String targetAttrName, String value, boolean exact) throws MXException, RemoteException {
        return wo.smartFindByObjectNameDirect(sourceObj, targetAttrName, value, exact);
    }

    private void startCheckpoint() throws MXException, RemoteException {
        wo.startCheckpoint();
    }

    private boolean toBeAdded() throws RemoteException {
        return wo.toBeAdded();
    }

    private boolean toBeDeleted() throws RemoteException {
        return wo.toBeDeleted();
    }

    private boolean toBeSaved() throws RemoteException {
        return wo.toBeSaved();
    }

    private boolean toBeUpdated() throws RemoteException {
        return wo.toBeUpdated();
    }

    private boolean toBeValidated() throws RemoteException {
        return wo.toBeValidated();
    }

    private void unselect() throws MXException, RemoteException {
        wo.unselect();
    }

    private void validate() throws MXException, RemoteException {
        wo.validate();
    }

    private Hashtable validateAttributes() throws RemoteException {
        return wo.validateAttributes();
    }
   
    /***********************
     *  INLINE SECTION     *
     **********************/
    
    // loads a class by name for the reflective constructor lookup
    static Class loadClass(String className) {
        try {
            // Loads the named class for the constructor lookup in getMboSet.
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // ClassNotFoundException is rethrown as NoClassDefFoundError with the original as its
            // cause. Being an Error, it passes the catch (Exception) in getMboSet unchanged.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
}
