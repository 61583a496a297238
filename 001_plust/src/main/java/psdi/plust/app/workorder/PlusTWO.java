/*
 * Extends the base work order with fields copied from job plans, warranty evaluation,
 * qualification tracking, repair-order invoicing, status statistics and work generation from asset
 * lists. Copying a job plan moves five extra fields and the qualification requirements onto the
 * header and onto tasks with a matching task id; creating a job plan from a work order moves them
 * back. performWarrantyLogicValidation caches a report date, rates the work order, its tasks and
 * its planned and actual lines through the CONTRACT service, then derives the warranty-present
 * flags and clears the cache. Qualification work is queued in toEvaluateForQual by the queue
 * methods and drained by evaluateQualMbos through the QUAL service. getMboSet swaps in custom set
 * classes for two relations and keeps each built instance for later calls.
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
import psdi.mbo.Translate;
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

public class PlusTWO extends psdi.app.workorder.WO implements PlusTWORemote
{
	/**
	 * Client locale, refreshed from the user info by addWOStatus and convertNumberToRightLocale;
	 * convertNumberToRightLocale keeps the previous value when the lookup fails.
	 */
	private Locale locale = null;
	/**
	 * Comma-separated address list rebuilt by addRecipients and returned by getRecipients; it
	 * stays null until addRecipients runs.
	 */
	private String recipients;
	/**
	 * Filled by getHierarchyTop with this work order first and then each ancestor going up.
	 * Entries are only appended here; showHierarchy avoids a second fill by returning its set
	 * early when that set already has rows.
	 */
	private Vector parentVector = new Vector();
	/**
	 * Set to true on the copies that showHierarchy builds; readable and writable through
	 * isDrilldownDeleteOnly and setDrilldownDeleteOnly.
	 */
	public boolean drilldownDeleteOnly = false;
	/**
	 * Set to true by plusTGenerateWork whenever it saves a new child work order or a new PM.
	 */
	public boolean woCreated = false;
	/**
	 * Maps an upper-case relation name to a set class name at first, and to the built set instance
	 * after that set's first use in getMboSet.
	 */
	private HashMap fauxMboSetLookup;
	/**
	 * Memo for determineReportDate, so each warranty lookup in one validation pass reuses the same
	 * date; freeReportDate clears it at the end of performWarrantyLogicValidation.
	 */
	private Date cacheReportDate = null;
	/**
	 * Slot 0 lists records queued for partial evaluation by queueMboToQualEvaluation; slot 1 lists
	 * work orders queued for full evaluation by queueCompleteQualEvaluation. evaluateQualMbos sets
	 * both slots back to null.
	 */
	private List [] toEvaluateForQual = new ArrayList[2];
	/**
	 * Index of the route row at which copyAssetsToPlusTWO last threw; the next call starts its
	 * loop from that index instead of zero.
	 */
	int reload = 0;
	/**
	 * Set by handleTasks; while true, queueMboToQualEvaluation does not clear the flag field on
	 * the target work order.
	 */
	private boolean recordBeingDeleted = false;
	
	public PlusTWO(MboSet mboset) throws psdi.util.MXException, java.rmi.RemoteException
	{
		super(mboset);
	}

	/**
	 * Runs the base initialisation, then locks asset and location for existing records whose
	 * plustappref is filled; plusTGenerateWork fills PLUSTAPPREF on children of a CMP work type,
	 * so those children keep their asset or location. New records stay editable.
	 */
	public void init() throws MXException
	{
		super.init();
		try {
			if (!isNew()) {
				String [] readOnlyFields = { "assetnum", "location" };
				if (!isNull("plustappref")) {
					setFieldFlag(readOnlyFields, MboConstants.READONLY, true);
				}
			}
		} catch (RemoteException re) {
			// A remote failure while setting the flags is printed and reported as a generic
			// application error, so init never returns half done silently.
			re.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}

	/**
	 * Base deletion checks run first; then deletion is refused with AssetCondExists when any
	 * PLUSTCONDITION row has this wonum and siteid.
	 */
	public void canDelete() throws MXException, RemoteException
	{
		super.canDelete();
		MboSetRemote eqCondSet = getMboSet("$assetcond", "PLUSTCONDITION","wonum = :wonum and siteid = :siteid");
		// an asset condition record still refers to this work order
		if(eqCondSet.isEmpty()==false)
			throw new MXApplicationException("plustwo", "AssetCondExists");

	}	

	/**
	 * The qualification set is reset before the base copy so it is read fresh before copyJobPlan
	 * appends to it. The extra copy runs only when a job plan number is present after the base
	 * copy.
	 */
	@Override
	public void copyJobPlanToWorkPlan() throws MXException, RemoteException
	{
		getMboSet("PLUSTWOQUALREQ").reset();
		super.copyJobPlanToWorkPlan();
		if (!isNull("jpnum")) {
			copyJobPlan();
		}
	}

	/**
	 * Reads the first JOBPLAN row and copies the five extra fields only where the job plan has a
	 * value, so a blank job plan field leaves the work order's value in place. It then appends one
	 * qualification requirement per job plan requirement and hands the job tasks for this work
	 * order's org and site to updateOperations.
	 */
	private void copyJobPlan() throws MXException, RemoteException
	{
		//get the job plan
		MboRemote jobPlan = getMboSet("JOBPLAN").getMbo(0);

		//begin field for the new fields to be factored into the work order
		String[] jpAttr = new String[] { "plustcomp","plustpos","plustaccomp","plustfailure","plustfailure","plustreason"};
		MboValueData[] jpValues = jobPlan.getMboValueData(jpAttr);
		//copy the fields that are set on the job plan
		if(!jobPlan.isNull("plustcomp"))
			setValue("plustcomp", jpValues[0].getData(), MboConstants.NOACCESSCHECK);

		// Each field is checked and read on its own; a null field on the job plan is skipped
		// rather than copied as empty.
		if(!jobPlan.isNull("plustpos"))
			setValue("plustpos", jobPlan.getString("plustpos"), MboConstants.NOACCESSCHECK);
		if(!jobPlan.isNull("plustaccomp"))
			setValue("plustaccomp", jobPlan.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
		if(!jobPlan.isNull("plustfailure"))
			setValue("plustfailure", jobPlan.getString("plustfailure"), MboConstants.NOACCESSCHECK);
		if(!jobPlan.isNull("plustreason"))
			setValue("plustreason", jobPlan.getString("plustreason"), MboConstants.NOACCESSCHECK);

		// Begins JobPlan Qualification
		MboSetRemote jpQualReqSet = jobPlan.getMboSet("PLUSTJPQUALREQ");
		MboSetRemote woQualReqSet = getMboSet("PLUSTWOQUALREQ");
		// Each job plan requirement becomes a new row at the end of the set; no check is made for
		// a qualificationid the work order already holds.
		for(MboRemote jpQualReq = jpQualReqSet.moveFirst(); jpQualReq != null; jpQualReq = jpQualReqSet.moveNext()) {
			MboRemote woQualReq = woQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK);
			woQualReq.setValue("qualificationid", jpQualReq.getString("qualificationid"), 3L);
		}
		//End JobPlan and Qualification
		// begin Child JobTask
		MboSetRemote jpSet = null;
		// The cast requires the first JOBPLAN row to be a JobPlan; the component set is filtered
		// by this work order's org and site.
		jpSet = ((JobPlan) jobPlan).getJobPlanComponentSet("JOBTASK", getString("ORGID"), getString("SITEID"));
		//copy the job task values onto the matching work order tasks
		updateOperations(jpSet);
		// The job task set is released after updateOperations has finished reading it.
		if (jpSet != null) {
			jpSet.cleanup();
		}
	}


	/**
	 * Matches each WOACTIVITY task to a job task whose jptask equals the task's taskid, ignoring
	 * case, and copies the five extra fields and the job task's qualification requirements onto
	 * the first match. Tasks with no match are left unchanged. Unlike copyJobPlan, the fields are
	 * copied even when empty, so a blank job task field clears the task's value.
	 */
	private void updateOperations(MboSetRemote operations) throws MXException, RemoteException
	{
		//Find work order and task rows
		MboSetRemote woTasks = getMboSet("WOACTIVITY");
		// Work order tasks are walked by index until getMbo returns null.
		int x=0;
		MboRemote woChild = woTasks.getMbo(x);

		//Find operations and store them into an Array
		int index=0;
		// First pass only counts rows by probing getMbo until it returns null; with three job
		// tasks, index ends at 3 and sizes the array below.
		MboRemote mbo = operations.getMbo(index);
		while( mbo != null)
		{
			//count the operations
			index ++;
			mbo = operations.getMbo(index);
		}

		// The rows are held in an array so the inner loop can scan them again for every work order
		// task without probing the set.
		Object[] OpArray = new Object[index];
		index=0;
		mbo = operations.getMbo(index);
		while( mbo != null)
		{
			OpArray[index] = operations.getMbo(index);
			index ++;
			mbo = operations.getMbo(index);
		}

		MboRemote oper = null;
		while( woChild!= null)
		{
			//now loop the operations
			int y=0;
			// The scan ends either at the first matching job task, through the break, or when y
			// reaches the array length; for task 20 against job tasks 10, 20, 30 it stops with y
			// at 1.
			while (y < OpArray.length)
			{
				oper = (MboRemote)OpArray[y];
				//compare the task ids
				if (woChild.getString("taskid") .equalsIgnoreCase(oper.getString("jptask")))
				{
					// Values are written without null checks, so an empty job task field clears
					// the task's field.
					woChild.setValue("plustcomp", oper.getString("plustcomp"), MboConstants.NOACCESSCHECK);
					woChild.setValue("plustpos", oper.getString("plustpos"), MboConstants.NOACCESSCHECK);
					woChild.setValue("plustfailure", oper.getString("plustfailure"), MboConstants.NOACCESSCHECK);
					woChild.setValue("plustaccomp", oper.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
					woChild.setValue("plustreason", oper.getString("plustreason"), MboConstants.NOACCESSCHECK);
					//Begin Task Qualification add
					MboSetRemote jpQualReqSet = oper.getMboSet("PLUSTJPQUALREQ");
					// The qualification rows are appended to the task's own PLUSTWOQUALREQ set,
					// not the header's.
					MboSetRemote woQualReqSet = woChild.getMboSet("PLUSTWOQUALREQ");
					for(MboRemote jpQualReq = jpQualReqSet.moveFirst(); jpQualReq != null; jpQualReq = jpQualReqSet.moveNext()) {
						MboRemote woQualReq = woQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK);
						woQualReq.setValue("qualificationid", jpQualReq.getString("qualificationid"), 3L);
					}
					//end Task Qualification add
					break;
				}
				else
				{ //the task ids differ, move to the next operation
					y++;
				}
			}
			x++;
			woChild = woTasks.getMbo(x);
		}
	}

	/**
	 * Turns planned labor rows into labor transactions through the set's copy, pairing source and
	 * destination names by position. TaskId goes to ActualsTaskID and laborhrs to regularhrs, and
	 * the five extra fields are read through the wplabor relation; both arrays must keep the same
	 * length and order.
	 */
	public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet) throws MXException, RemoteException {
		LabTransSetRemote labTransSet = (LabTransSetRemote) getMboSet("LABTRANS");

		String srcAttributes[] = new String[]{"TaskId", 

				"laborcode",
				"craft", 
				"skilllevel",
				"vendor", 
				"contractnum", 
				"laborhrs",

				"wplabor.plustcomp",
				"wplabor.plustpos",
				"wplabor.plustaccomp",
				"wplabor.plustfailure",
				"wplabor.plustreason"
		};  
		String destAttributes[] = new String[]{"ActualsTaskID", 

				"laborcode", 
				"craft",
				"skilllevel",
				"vendor",
				"contractnum", 
				"regularhrs",

				"plustcomp",
				"plustpos",
				"plustaccomp",
				"plustfailure",
				"plustreason"
		};  

		// The LABTRANS set creates the rows; this method only supplies the attribute mapping.
		labTransSet.copy(planLaborSet, srcAttributes, destAttributes);                          
	}

	/**
	 * Creates tool transactions for the selected planned tool rows only. A non-rotating tool
	 * yields one transaction whose quantity is the planned quantity truncated to a whole number; a
	 * rotating tool yields one transaction per unit, each with quantity 1, so a rotating row with
	 * quantity 3 produces three rows.
	 */
	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet) throws MXException, RemoteException { 
		MboSetRemote toolTransSet = getMboSet("TOOLTRANS");

		String srcAttributes[] = new String[]{"TaskId", "ItemSetId", "ItemNum", "ItemQty", "Hours", "RATE","plustcomp", "plustpos", "plustaccomp", "plustfailure", "plustreason"};  
		String destAttributes[] = new String[]{"ActualsTaskID", "ItemSetId", "ItemNum", "ToolQty", "ToolHrs", "ToolRate","plustcomp", "plustpos", "plustaccomp", "plustfailure", "plustreason"};  

		// The loop has no upper bound; it ends at the first index where getMbo returns null.
		for(int xx=0;;xx++){
			MboRemote toolItem = null;
			MboRemote sourceMbo = planToolSet.getMbo(xx);
			if(sourceMbo == null) break;
			if(sourceMbo.isSelected()) {
				// The tool's rotating flag comes from the first TOOLITEM row of the planned row.
				toolItem = sourceMbo.getMboSet("TOOLITEM").getMbo(0);
				if(toolItem.getBoolean("Rotating")==false){
					MboRemote transMbo = toolTransSet.add();
					for(int i=0; i<srcAttributes.length; i++){
						// Quantity gets special handling; every other attribute is copied as a
						// string to its paired destination.
						if(srcAttributes[i].equalsIgnoreCase("ItemQty")){
							if(!sourceMbo.isNull(srcAttributes[i])) { 
								// The quantity string is parsed in the client locale and truncated
								// by intValue, so 2.5 becomes 2; a null quantity leaves ToolQty
								// unset.
								Double d = new Double(MXFormat.stringToDouble(sourceMbo.getString(srcAttributes[i]),getClientLocale()));
								transMbo.setValue(destAttributes[i],d.intValue());
							}
						}
						else transMbo.setValue(destAttributes[i],sourceMbo.getString(srcAttributes[i]));
					}
				}
				else{
					// Read as an int; a quantity of zero or less produces no transaction rows for
					// a rotating tool.
					int qty = sourceMbo.getInt("ItemQty");
					for( int j=0; j<qty; j++){
						MboRemote transMbo = toolTransSet.add();
						for(int i=0; i<srcAttributes.length; i++){
							if(srcAttributes[i].equalsIgnoreCase("ItemQty")) transMbo.setValue(destAttributes[i],"1");
							else transMbo.setValue(destAttributes[i],sourceMbo.getString(srcAttributes[i]));
						}

					}

				}//qty
			}//isSelected
		}//for xx

	}

	/**
	 * After the base method builds the job plan header, the five extra fields and every work order
	 * qualification requirement are copied onto it, mirroring what copyJobPlan does in the other
	 * direction.
	 */
	public Mbo createJPHeaderFromWO(String jpnum, String description, String longdescription) throws MXException, RemoteException
	{
		Mbo newJobPlan = super.createJPHeaderFromWO(jpnum, description, longdescription);

		newJobPlan.setValue("plustcomp", getString("plustcomp"), 11L);
		newJobPlan.setValue("plustpos", getString("plustpos"), 11L);
		newJobPlan.setValue("plustaccomp", getString("plustaccomp"), 11L);
		newJobPlan.setValue("plustfailure", getString("plustfailure"), 11L);
		newJobPlan.setValue("plustreason", getString("plustreason"), 11L);

		MboSetRemote jpQualReqSet = newJobPlan.getMboSet("PLUSTJPQUALREQ");
		MboSetRemote woQualReqSet = getMboSet("PLUSTWOQUALREQ");
		for(MboRemote woQualReq = woQualReqSet.moveFirst(); woQualReq != null; woQualReq = woQualReqSet.moveNext()) {
			MboRemote jpQualReq = jpQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK);
			jpQualReq.setValue("qualificationid", woQualReq.getString("qualificationid"), 3L);
		}
		return newJobPlan;
	}

	/**
	 * After base defaults, takes the maintenance alert value from the owning set, sets the
	 * repair-order flag to false, and queues this new record for full qualification evaluation,
	 * which also creates or clears its PLUSTWOQUALFLG row.
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();
		PlusTWOSetRemote wsr = (PlusTWOSetRemote)getThisMboSet();
		setValue("plustmalert", wsr.getPlusTWOMAINTALERT(this), 3L);
		setValue("plustrepord", false, 3L);
		queueCompleteQualEvaluation(this);
	}

	/**
	 * The argument is placed inside the parentheses unchanged, so it must be a value list or
	 * subquery the database accepts; a list of two quoted work order numbers yields wonum in with
	 * those two values.
	 */
	public MboSetRemote getWOs(String whereClause) throws MXException, RemoteException {
		String clause = "wonum in (" + whereClause + ")";
		return this.getMboSet("$NewWOCreatedSet", "WORKORDER", clause);
	}

	/**
	 * Rereads the ASSET relation and sets the asset value from PLUSTCURRENTVALUE when present,
	 * otherwise from a positive purchase price, otherwise null; with no current value and a
	 * purchase price of 500 the work order gets 500, and with a price of 0 it gets null. When no
	 * asset row exists, nothing is changed.
	 */
	public void updateDepreciationValues() throws MXException, RemoteException
	{
		MboSetRemote assetSet = getMboSet("ASSET");
		// Reset forces the asset row to be read again so values changed since the relation was
		// opened are used.
		assetSet.reset();

		AssetRemote asset = (AssetRemote)assetSet.getMbo(0);
		if (asset !=null) {
			double currentVal =  asset.getDouble("PLUSTCURRENTVALUE");
			if (!asset.isNull("PLUSTCURRENTVALUE")) {
				setValue("plustassetvalue", currentVal, 3L);
			} else {
				if (asset.getDouble("purchaseprice") > 0) {
					setValue("plustassetvalue", asset.getDouble("purchaseprice"), 3L);
				} else {
					setValueNull("plustassetvalue", 3L);
				}
			}
			// Only a non-task work order receives a repair limit; tasks and assets without a limit
			// get null.
			if (asset != null && !this.getBoolean("istask")) {
				// we have an asset, we can copy our repair limit to the work order
				if (!asset.isNull("plustrepairlimit")) {
					// we have a repair limit amount copy it over.
					setValue("plustrepairlmtamt", asset.getDouble("plustrepairlimitamt"), 3L);
				} else {
					setValueNull("plustrepairlmtamt", 3L);
				}
			} else {
				setValueNull("plustrepairlmtamt", 3L);
			}
		}
	}

	/**
	 * Status transitions are delegated to PlusTWOStatusHandler instead of the base handler.
	 */
	protected StatusHandler getStatusHandler()
	{
		return new PlusTWOStatusHandler(this);
	}


	/**
	 * Translates the target status to its internal value; when leaving WAPPR for anything other
	 * than CLOSE, HISTEDIT or CAN, the repair limit check runs before the base change. Its return
	 * value is ignored, so only an exception it throws, a prompt or an error, stops the change.
	 */
	public void changeStatus(String status, Date date, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException
	{
		String currentMaxStatus = getInternalStatus();
		String desiredMaxStatus = getTranslator().toInternalString("WOSTATUS",status);

		if (currentMaxStatus.equals("WAPPR")
				&& !(desiredMaxStatus.equals("CLOSE") ||
						desiredMaxStatus.equals("HISTEDIT") || 
						desiredMaxStatus.equals("CAN"))) {
			repairLimitWarning();
		}
		super.changeStatus(status, date, memo, accessModifier, comingFromReceiving);
	}

	/*
	 	Changes the status of each child whose PARENTCHGSSTATUS is set, saving each child on its own.
	 */
	public void changeChildrenStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
	{
		// A CHILDREN set already open on this record is reused; otherwise the relation is fetched.
		// An empty set returns at once.
		ChildrenSet children = (ChildrenSet)getInstanciatedMboSet("CHILDREN");
		if (children == null) {
			children = (ChildrenSet)getMboSet("CHILDREN");
		}
		if (children.isEmpty()) {
			return;
		}
		int x=0;
		WO child = (WO)children.getMbo(x);
		// While PM work generation is posted on the bulletin board, children that carry a PMNUM
		// keep their status.
		boolean duringWogen = MXServer.getBulletinBoard().isPosted("PM.GeneratingWork");
		while (child != null) {
			boolean duringSave = false;
			MboSetRemote changeWOSet = null;
			try {
				boolean canChangeChildStatus = true;
				if (duringWogen) {
					canChangeChildStatus = child.isNull("PMNUM");
				} // don't change the status if the loop was a part of wogen and child is record based on PMNUM
				if (canChangeChildStatus) {
					// Each child is loaded alone in a fresh WORKORDER set, changed and saved on
					// its own, so a failure on one child does not stop the loop for the others.
					changeWOSet = getMboServer().getMboSet("WORKORDER", getUserInfo());
					SqlFormat sqf = new SqlFormat(child, "wonum = :wonum and siteid = :siteid");
					changeWOSet.setWhere(sqf.format());
					WO childAlone = (WO)changeWOSet.getMbo(0);
					// Only children with PARENTCHGSSTATUS set follow the parent's status.
					if (childAlone.getBoolean("PARENTCHGSSTATUS")) {
						// Change the status.
						childAlone.changeStatus(status, date, memo, accessModifier);
						// The flag marks that the status change itself succeeded, so a later
						// failure can only come from the save.
						duringSave = true; // set true only before the save..
						changeWOSet.save();
					}
				}
			} catch (psdi.util.MXApplicationYesNoCancelException mxyesno) {
				throw mxyesno;
			} catch (Throwable t) {
				// Other failures become a warning on the children set only when they happen during
				// the save; failures before that point are dropped and the loop moves on.
				if (duringSave)	{
					children.addWarning(new MXApplicationException("common", "statusChangeSave", t));
				}
			} finally {
				// The temporary set is reset whether the child was changed, skipped or failed.
				if (changeWOSet != null) {
					changeWOSet.reset();
					changeWOSet = null;
				}
			}
			x++;
			child = (WO)children.getMbo(x); 
		}
		// The CHILDREN relation is reset so the next read shows the children's new statuses.
		getMboSet("CHILDREN").reset();
	}

	/**
	 * Recomputes the estimated service cost on this work order and each of its tasks.
	 */
	public void updateEstServCost() throws RemoteException, MXException {
		this.updateServCostAttribute("estservcost");
	}

	/**
	 * Same computation as updateEstServCost, written to the estatapprservcost attribute.
	 */
	public void updateEstatApprServCost() throws RemoteException, MXException {
		this.updateServCostAttribute("estatapprservcost");
	}
	/*
	 	For root and all children this method get invoked for the related attribute and 
		calculates the total estest cost filtering on the equal wonum in the plan set.
	 */
	private void updateServCostAttribute(String attributeName) throws RemoteException, MXException {
		// Each task in SHOWTASKS receives its own total first, then this work order; every call
		// scans both cost sets again for each record.
		MboSetRemote repairOrdersSet = getMboSet("PLUSTPLANREPAIRORDER");
		MboSetRemote serviceSet = getMboSet("SHOWPLANSERVICE");
		MboSetRemote tasksSet = getMboSet("SHOWTASKS");

		for (MboRemote task = tasksSet.moveFirst(); task != null; task = tasksSet.moveNext()) {
			task.setValue(attributeName, calculateServCost(task, serviceSet, repairOrdersSet), MboConstants.NOACCESSCHECK);
		}
		this.setValue(attributeName, calculateServCost(this, serviceSet, repairOrdersSet), MboConstants.NOACCESSCHECK);
	}

	/**
	 * Sums linecost over repair orders and planned services whose wonum equals the given record's,
	 * skipping rows marked for deletion. With repair orders of 100 and 50 on work order 1001 and a
	 * service of 30 on task 1002, 1001 gets 150 and 1002 gets 30; lines on tasks are not added to
	 * the parent's total.
	 */
	private double calculateServCost(MboRemote workOrder, MboSetRemote serviceSet, MboSetRemote repairOrderSet) throws RemoteException, MXException {
		String woNum = workOrder.getString("wonum");
		double servCost = 0.0;
		for (MboRemote repairOrder = repairOrderSet.moveFirst(); repairOrder != null; repairOrder = repairOrderSet.moveNext()) {
			if (!repairOrder.toBeDeleted()) {
				if (woNum.equals(repairOrder.getString("wonum"))) {
					servCost += repairOrder.getDouble("linecost");
				}
			}
		}

		for (MboRemote service = serviceSet.moveFirst(); service != null; service = serviceSet.moveNext()) {
			if (!service.toBeDeleted()) {
				if (woNum.equals(service.getString("wonum"))) {
					servCost += service.getDouble("linecost");
				}
			}
		}
		return servCost;
	}

	/**
	 * The flag becomes true when at least one repair order is not marked for deletion, so marking
	 * every row for deletion turns it false.
	 */
	public void updatePlusTRepord() throws RemoteException, MXException {
		MboSetRemote mboSet = getMboSet("PLUSTPLANREPAIRORDER");
		// If we have at least one repair order we are in his case.
		boolean thereAreRepairOrders = false;
		int count = mboSet.getSize();
		for (int i = 0; i < count; i++) {
			MboRemote mbo = mboSet.getMbo(i);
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

	/**
	 * Builds the lookup once; both entries start as class names and are replaced by set instances
	 * in getMboSet.
	 */
	private void initFauxMboSetLookup() {
		if (fauxMboSetLookup == null) {
			fauxMboSetLookup = new HashMap();
			fauxMboSetLookup.put("PLUSTALLPLANREPAIRORDER", "psdi.plust.app.workorder.virtual.PlusTShowAllPlanRepairOrderSet");
			fauxMboSetLookup.put("CHILDREN", "psdi.plust.app.workorder.virtual.PlusTChildrenSet");
		}
	}

	/**
	 * Relation names are upper-cased so the lookup ignores case. Names without an entry go to the
	 * base method. On the first request for a mapped name, the set class is built through its
	 * constructor taking an MboRemote, given this record as owner, the relation name and the
	 * relation's SQL formatted with this record's values, and then stored in place of the class
	 * name. Later calls return that same instance, with the where clause fixed at its first
	 * formatting.
	 */
	public MboSetRemote getMboSet(String name) throws MXException, RemoteException {
		initFauxMboSetLookup();
		name = name.toUpperCase();
		Object faux = fauxMboSetLookup.get(name);
		if (faux == null) {
			return super.getMboSet(name);
		}
		if (faux instanceof MboSetRemote) {
			return (MboSetRemote)faux;
		}
		// When the data dictionary has no such relation, the base method is used and no custom set
		// is built.
		RelationInfo ri = getMboSetInfo().getRelationInfo(name);
		if (ri == null) {
			return super.getMboSet(name);
		}
		String fauxClassName = (String)faux;
		MboSetRemote mboSet;
		try {
			Class fauxClass = Class.forName(fauxClassName);
			// The Class for MboRemote is looked up once and kept in the static field for later
			// calls.
			Constructor fauxConstructor = fauxClass.getConstructor(mboRemoteClass!=null?mboRemoteClass:(mboRemoteClass=classForName("psdi.mbo.MboRemote")));
			mboSet = (MboSetRemote)fauxConstructor.newInstance(this);
		}
		catch (Exception e) {
			// Any reflection failure, from a missing class to a failing constructor, is reported
			// as a FauxFailure system error.
			throw new MXSystemException("system", "FauxFailure", e);
		}
		mboSet.setOwner(this);
		mboSet.setRelationName(name);
		SqlFormat sf = new SqlFormat(this, ri.getSqlExpr());
		mboSet.setRelationship(sf.format());

		// Caching the instance means later calls skip reflection and return the set with its
		// changes intact.
		fauxMboSetLookup.put(name, mboSet);
		return mboSet;	
	}


	/**
	 * Returns true only when a WPEDITSETTING row exists for this org and the current internal
	 * status and its plustrep flag is set. The set name embeds orgid and the displayed status, so
	 * each pair gets its own named set.
	 */
	public boolean canAddEditRepairOrders() throws MXException, RemoteException
	{
		boolean grantRepairOrder = false;
		MboSetRemote mboSet = getMboSet("$editsettings" + getString("orgid") + getString("status"), "WPEDITSETTING", "orgid = :orgid and status = '" + getInternalStatus() + "'");
		// edit settings for the current status
		MboRemote wpEditSetting = mboSet.moveFirst();
		if (wpEditSetting != null)
		{
			//repair orders can be added for this status
			if (wpEditSetting.getBoolean("plustrep")) {
				grantRepairOrder = true;
			}
		}

		return grantRepairOrder;
	}


	/*
	 	This method creates the INVOICE and INVOICELINE MboSetRemote associated with the WPSERVICE and return the number of
		created invoices. The links between each new invoice is then set back into the WPSERVICE created the corresponding field.
		Each new invoice has one line only, associated with one WPSERVICE.
	 */
	public int createRepairOrderInvoices(MboSetRemote mboSet) throws java.rmi.RemoteException, MXException 
	{	
		// Validation runs first so pending errors on the repair orders stop the run before any
		// invoice is built.
		mboSet.validate();
		Vector selection = mboSet.getSelection();

		// A set with rows but no selection is an error; an empty set falls through and returns 0
		// without creating anything.
		if (!mboSet.isEmpty() && selection.size() == 0)
		{
			throw new MXApplicationException("plustwo", "CreateInvoiceNoLinesSelected");
		}

		// the key of the HashMap will be the original WPSERVICE, and the value of this HashMap will be an array of two MboRemote objects
		// the first MboRemote in that array will be the INVOICE, and the second will be the INVOICELINE of that new INVOICE.
		HashMap repairOrderToInvoiceInfo = new HashMap();

		// Invoices are built in a separate INVOICE set saved on its own, not through a relation of
		// this work order.
		MboSetRemote invoiceSet = getMboServer().getMboSet("INVOICE", getUserInfo());

		int selectionSize = selection.size();

		if (selectionSize > 0)		
		{	    	
			//Iterate through the selected lines, creating an INVOICE for each line - I need to save this for later reference
			Iterator iter = selection.iterator();
			while (iter.hasNext()) 
			{
				MboRemote repairOrder = (MboRemote) iter.next();

				// create an INVOICE for each selected line
				MboRemote newInvoice = invoiceSet.add();

				// The invoice number comes from the autokey; one line and one cost row follow for
				// each invoice.
				newInvoice.generateAutoKey();
				newInvoice.setValue("vendor", repairOrder.getString("vendor"), MboConstants.NOACCESSCHECK);
				newInvoice.setValue("enterdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
				newInvoice.setValue("description", repairOrder.getString("actdesc"), MboConstants.NOACCESSCHECK);
				newInvoice.setValue("hasld", repairOrder.getBoolean("hasld"), MboConstants.NOACCESSCHECK);
				newInvoice.setValue("vendorinvoicenum", repairOrder.getString("vendorinvoicenum"), MboConstants.NOACCESSCHECK);
				newInvoice.setValue("plustrepwo", true, MboConstants.NOACCESSCHECK);
				newInvoice.setValue("orgid", repairOrder.getString("orgid"), MboConstants.NOACCESSCHECK);
				newInvoice.setValue("siteid", repairOrder.getString("siteid"), MboConstants.NOACCESSCHECK);

				// add the INVOICELINE to the new INVOICE created above
				MboSetRemote invoiceLineSet = newInvoice.getMboSet("INVOICELINE");
				InvoiceLineRemote newInvoiceLine = (InvoiceLineRemote) invoiceLineSet.add();
				newInvoiceLine.setValue("vendor", repairOrder.getString("vendor"));
				newInvoiceLine.setValue("description", repairOrder.getString("actdesc"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("hasld", repairOrder.getBoolean("hasld"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("invoiceqty", repairOrder.getDouble("quantity"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("unitcost", repairOrder.getDouble("unitcost"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("linecost", repairOrder.getDouble("linecost"), MboConstants.NOACCESSCHECK);
				// set type to SERVICE
				newInvoiceLine.setValue("linetype", this.getTranslator().toExternalDefaultValue("LINETYPE", "SERVICE", newInvoiceLine), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("enterby", repairOrder.getUserName(), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("enterdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("orgid", repairOrder.getString("orgid"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("siteid", repairOrder.getString("siteid"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("plustcontractnum", repairOrder.getString("plustcontractnum"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("plustwarrvalue", repairOrder.getString("plustwarrvalue"), MboConstants.NOACCESSCHECK);

				InvoiceCostRemote newInvoiceCost = newInvoiceLine.getNewInvoiceCost();
				// Without a task id, the cost is charged to the repair order's wonum. With one,
				// the work order with that wonum is looked up and the cost goes to its parent plus
				// the task id; when no such work order is found, no work order is set on the cost.
				if(repairOrder.isNull("taskid")) {
					newInvoiceCost.setValue("wonumnonper", repairOrder.getString("wonum"), MboConstants.NOACCESSCHECK);
				} else {
					SqlFormat taskSqf = new SqlFormat(getUserInfo(), "wonum = :1");
					taskSqf.setObject(1, "WORKORDER", "WONUM", repairOrder.getString("wonum"));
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
				// this should be here as debit account
				newInvoiceCost.setValue("gldebitacct", repairOrder.getString("gldebitacct"), MboConstants.NOACCESSCHECK);
				// this should be here as credit account
				newInvoiceCost.setValue("glcreditacct", repairOrder.getString("glcreditacct"), MboConstants.NOACCESSCHECK);
				newInvoiceCost.setValue("glcreditacct", repairOrder.getString("glcreditacct"), MboConstants.NOACCESSCHECK);
				// Service type should be populated
				newInvoiceCost.setValue("plustservtype", repairOrder.getString("activity"), MboConstants.NOACCESSCHECK);
				//txn and rep fields
				newInvoiceLine.setValue("plustcomp", repairOrder.getString("plustcomp"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("plustpos", repairOrder.getString("plustpos"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("plustreason", repairOrder.getString("plustreason"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("plustaccomp", repairOrder.getString("workacc"), MboConstants.NOACCESSCHECK);
				newInvoiceLine.setValue("plustfailure", repairOrder.getString("failure"), MboConstants.NOACCESSCHECK);

				//Apply warranty logic
				PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
				// Warranty rules from the CONTRACT service are applied to the new invoice's whole
				// line set right after its line is filled.
				cService.warrantyPurchaseLineValidation(invoiceLineSet, getUserInfo());

				// the key of the HashMap will be the original WPSERVICE, and the value of this HashMap will be an array of two MboRemote objects
				// the first MboRemote in that array will be the INVOICE, and the second will be the INVOICELINE of that new INVOICE.
				repairOrderToInvoiceInfo.put(repairOrder, new MboRemote[] {newInvoice, newInvoiceLine} );
			}
			// Every invoice is stored before any repair order is linked; if this save throws, no
			// repair order has been changed yet.
			invoiceSet.save();

			Iterator iter1 = repairOrderToInvoiceInfo.keySet().iterator();
			while (iter1.hasNext()) {
				MboRemote repairOrder = (MboRemote)iter1.next();
				MboRemote[] array = (MboRemote[])repairOrderToInvoiceInfo.get(repairOrder);
				repairOrder.setValue("invoicenum", array[0].getString("invoicenum"), MboConstants.NOACCESSCHECK);
				repairOrder.setValue("invoicelinenum", array[1].getString("invoicelinenum"), MboConstants.NOACCESSCHECK);
				// Once linked to an invoice, the repair order row is made read-only.
				repairOrder.setFlag(MboConstants.READONLY, true);    		
			}

			// Saving the repair order set writes the invoice links.
			mboSet.save();
		}	

		return selectionSize;
	}


	/**
	 * Approves the first invoice of each selected repair order. An interactive user is asked once:
	 * the first pass finds no answer and throws the question, and the repeat call reads the
	 * answer, where 8 approves and any other value leaves the invoices untouched. A
	 * non-interactive caller approves without asking. The selection size is returned in every case
	 * where the guard passes.
	 */
	public int approveRepairOrderInvoices(MboSetRemote mboSet) throws java.rmi.RemoteException, MXException
	{
		Vector selection = mboSet.getSelection();

		if (!mboSet.isEmpty() && selection.size() == 0)
		{
			throw new MXApplicationException("plustwo", "ApproveInvoiceNoLinesSelected");
		}

		int selectionSize = selection.size();

		if (selectionSize > 0)		
		{
			boolean approveInvoices = false;
			if (selection.size() > 0) {
				UserInfo userInfo = mboSet.getUserInfo();
				if (userInfo.isInteractive())
				{
					int userInput = MXApplicationYesNoCancelException.getUserInput("approveInvoiceInteraction", MXServer.getMXServer(), userInfo);

					switch (userInput)
					{
					case -1: // no answer yet, ask the user
						throw new MXApplicationYesNoCancelException("approveInvoiceInteraction", "plustwo", "AskApproveInvoices");   	    	    	
					case 8: // continue and approve the INVOICES 
						approveInvoices = true;
						break;
					default: // do nothing
						break;
					}
				} else {
					approveInvoices = true;
				}
			}
			if (approveInvoices) {
				java.util.Date date = MXServer.getMXServer().getDate();
				Iterator iter = mboSet.getSelection().iterator();
				while (iter.hasNext()) {
					MboRemote repairOrder = (MboRemote) iter.next();
					MboSetRemote invoiceSet = repairOrder.getMboSet("INVOICE");
					//Retrieve the INVOICE associated with the selected WPSERVICE, and approve it
					if (invoiceSet.getSize() > 0) {
						InvoiceRemote invoice = (InvoiceRemote) invoiceSet.getMbo(0);
						// The internal APPR value is translated to the external status value for
						// the repair order's context before the change.
						String invoiceStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("IVSTATUS", "APPR", repairOrder);
						invoice.changeStatus(invoiceStatus, date, null);
						// Each invoice set is saved on its own, so invoices approved before a
						// failure stay approved.
						invoiceSet.save();	    	    	
					}
				}
			}
		}

		return selectionSize;
	}

	/**
	 * Same selection guard and walk as approveRepairOrderInvoices, but with no question: each
	 * selected repair order's first invoice moves to the external value of CANCEL and is saved on
	 * its own.
	 */
	public int cancelRepairOrderInvoices(MboSetRemote mboSet) throws java.rmi.RemoteException, MXException
	{
		Vector selection = mboSet.getSelection();

		if (!mboSet.isEmpty() && selection.size() == 0)
		{
			throw new MXApplicationException("plustwo", "CancelInvoiceNoLinesSelected");	    	
		}

		int selectionSize = selection.size();

		if (selectionSize > 0)		
		{
			java.util.Date date = MXServer.getMXServer().getDate();
			Iterator iter = mboSet.getSelection().iterator();
			while (iter.hasNext()) {
				MboRemote repairOrder = (MboRemote) iter.next();
				MboSetRemote invoiceSet = repairOrder.getMboSet("INVOICE");
				//Retrieve the INVOICE associated with the selected WPSERVICE, and cancel it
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

	/**
	 * Turns a boolean into the external PLUSTYORN value for Y or N, which is what the warranty
	 * fields store.
	 */
	private String getWarrantyIndicator(boolean value) throws MXException {
		return getTranslator().toExternalDefaultValue("PLUSTYORN", (value?"Y":"N"), this);
	}
	
	/**
	 * True only when the record's plusthaswarranty translates to the internal value Y; a value
	 * without a translation gives false.
	 */
	private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, MXException {
		String s = getTranslator().toInternalString("PLUSTYORN", mbo.getString("plusthaswarranty"));
		if (s==null) {
			return false;
		}
		return s.equals("Y");
	}

	/**
	 * Same test as checksPossibleWarranty, applied to this work order's plustwarrpresent field.
	 */
	private boolean checksWarrantyPresence() throws RemoteException, MXException {
		String s = getTranslator().toInternalString("PLUSTYORN", this.getString("plustwarrpresent"));
		if (s==null) {
			return false;
		}
		return s.equals("Y");
	}

	/**
	 * Clears the warranty fields on the given record and on every row of the four planned sets,
	 * without touching service contracts.
	 */
	public void resetAllWarranty(MboRemote mbo) throws MXException, RemoteException {
		auxResetWarrantyPlusPlannedWarranty(mbo, false);
	}

	/**
	 * Used when the asset changes: clears the given record and only the planned rows whose wonum
	 * matches it, and also clears contract data on service rows.
	 */
	public void resetWarrantyPlusPlannedWarranty(MboRemote mbo) throws RemoteException, MXException {
		auxResetWarrantyPlusPlannedWarranty(mbo, true);
	}

	private void auxResetWarrantyPlusPlannedWarranty(MboRemote mbo, boolean assetnumCause) throws RemoteException, MXException {
		resetBasicWarrantyFieldsOnWO(mbo);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("SHOWPLANLABOR"), assetnumCause);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("SHOWPLANMATERIAL"), assetnumCause);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("SHOWPLANSERVICE"), assetnumCause);
		resetBasicWarrantyFieldsOnMboSet(mbo, getMboSet("PLUSTPLANREPAIRORDER"), assetnumCause);
	}

	/**
	 * Full coverage and the presence flag are cleared on the work order itself; false is passed so
	 * the service branch does not run for it.
	 */
	private void resetBasicWarrantyFieldsOnWO(MboRemote mbo) throws RemoteException, MXException {
		mbo.setValue("plustfullcoverage", false, 3L);
		mbo.setValueNull("plustwarrpresent", 3L);
		resetBasicWarrantyFields(mbo, false);
	}

	/**
	 * Only WPSERVICE rows under an asset change lose their warranty value and contract number; the
	 * contract field is made read-only when this work order has no asset.
	 */
	private void resetBasicWarrantyFields(MboRemote mbo, boolean assetnumCause) throws RemoteException, MXException {
		mbo.setValueNull("plusthaswarranty", 3L);
		if (mbo.isBasedOn("WPSERVICE") && assetnumCause) {
			mbo.setValueNull("plustwarrvalue", 11L);
			mbo.setValueNull("plustcontractnum", 3L);
			mbo.setFieldFlag("plustcontractnum", MboConstants.READONLY, this.isNull("assetnum"));
		}
	}

	private void resetBasicWarrantyFieldsOnMboSet(MboRemote mbo, MboSetRemote msr, boolean assetnumCause) throws RemoteException, MXException {
		for (MboRemote targetE = msr.moveFirst(); targetE != null; targetE = msr.moveNext()) {
			// With assetnumCause false every row is reset; with it true only rows on the same work
			// order are, so an asset change on task 1002 resets only lines whose wonum is 1002.
			if (!assetnumCause || (assetnumCause && mbo.getString("wonum").equals(targetE.getString("wonum")))) {
				resetBasicWarrantyFields(targetE, assetnumCause);
			}
		}
	}

	/**
	 * Stores the external Y or N form of the computed presence on the given work order or task.
	 */
	private void setWarrantyPresent(MboRemote refMbo) throws RemoteException, MXException {
		refMbo.setValue("plustwarrpresent", 
				getWarrantyIndicator(auxSetWarrantyPresent(refMbo)), 3L);
	}

	/**
	 * Presence is true as soon as one source says Y: the record's own flag, then, for a non-task,
	 * any task's flag, then any row in the seven resource sets. Rows marked for deletion are
	 * ignored within sets; the record's own flag is read regardless.
	 */
	private boolean auxSetWarrantyPresent(MboRemote refMbo) throws MXException, RemoteException {
		if ((!refMbo.isNull("plusthaswarranty")) && checksPossibleWarranty(refMbo)) {
			return true;
		}

		if (!refMbo.getBoolean("istask")) {
			MboSetRemote tasksSet = refMbo.getMboSet("SHOWTASKS");
			if (checkForMboSetWarranty(tasksSet)) {
				return true;
			}
		}
		
		String [] defaultResourcesToBeChecked = new String [] {
				"SHOWPLANLABOR", "SHOWPLANMATERIAL", "SHOWPLANSERVICE", 
				"SHOWACTUALLABOR", "SHOWACTUALMATERIAL", "SHOWACTUALSERVICE", "PLUSTPLANREPAIRORDER"
		};
		if (checkForResourcesWarranty(refMbo, defaultResourcesToBeChecked)) {
			return true;
		}
		
		return false;
	}

	/**
	 * An empty set gives false; the first non-deleted row rated Y ends the scan with true.
	 */
	private boolean checkForMboSetWarranty(MboSetRemote setToCheck) throws RemoteException, MXException {
		if (!setToCheck.isEmpty()) {
			for (MboRemote row = setToCheck.moveFirst(); row != null; row = setToCheck.moveNext()) {
				if (!row.toBeDeleted()) {
					if ((!row.isNull("plusthaswarranty")) && checksPossibleWarranty(row)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Sets are checked in array order and the first set with a Y row ends the search.
	 */
	private boolean checkForResourcesWarranty(MboRemote mbo, String[] resources) throws RemoteException, MXException {
		for (int i = 0; i < resources.length; i++) {
			if (checkForMboSetWarranty(mbo.getMboSet(resources[i]))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The work order and its tasks are rated first because the planned line checks read
	 * plustfullcoverage from the work order that owns each line. Planned lines skip rows already
	 * rated, actual lines are left to the CONTRACT service, and only then is presence derived from
	 * all the results.
	 */
	public void performWarrantyLogicValidation() throws RemoteException, MXException {
		// Primes the cached date so every coverage lookup below uses the same date.
		determineReportDate();

		PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
		UserInfo userInfo = getUserInfo();
		warrantyWOValidation(this, cService, userInfo);
		if (!this.getBoolean("istask")) {
			MboSetRemote taskSet = getMboSet("SHOWTASKS");
			for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
				warrantyWOValidation(task, cService, userInfo);
			}
		}
		// Validations for Estimated lines
		warrantyWPLaborValidation(getMboSet("SHOWPLANLABOR"), cService, userInfo);
		// Repair orders go through the labor rules, where a filled contract number keeps a service
		// row at N.
		warrantyWPLaborValidation(getMboSet("PLUSTPLANREPAIRORDER"), cService, userInfo);
		warrantyWPItemValidation(getMboSet("SHOWPLANMATERIAL"), cService, userInfo);
		warrantyWPItemValidation(getMboSet("SHOWPLANSERVICE"), cService, userInfo);
		// Validations for Actual Lines
		cService.warrantyActualLaborValidation(getMboSet("SHOWACTUALLABOR"), userInfo);
		cService.warrantyActualMaterialValidation(getMboSet("SHOWACTUALMATERIAL"), userInfo);
		// Now that everything has been set, make updates to compute warranty availability
		this.setWarrantyPresent(this);
		if (!this.getBoolean("istask")) {
			MboSetRemote taskSet = getMboSet("SHOWTASKS");
			for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
				setWarrantyPresent(task);
			}
		}
		freeReportDate();
	}


	/**
	 * A record has an asset only when assetnum is set and an ASSET row exists in its site; a
	 * listed plustreason marks it excluded. A task sharing its parent's asset inherits the
	 * parent's full coverage; otherwise full coverage is looked up, and failing that, component
	 * coverage is checked only for reasons not excluded. The stored indicator is coverage and not
	 * excluded, so full coverage with an excluded reason gives plustfullcoverage true but
	 * plusthaswarranty N.
	 */
	private void warrantyWOValidation(MboRemote mbo, PlusTContractServiceRemote cService, UserInfo userInfo) throws RemoteException, MXException {
		boolean hasAsset = true;
		boolean notInExclusionTable = true;
		if (mbo.isNull("assetnum") ||
				mbo.getMboSet("$assetCheck", "ASSET", "assetnum=:assetnum and siteid=:siteid").isEmpty()) {
			hasAsset = false;
		}
		if(!mbo.isNull("plustreason") && cService.checkReasonExclusion(mbo.getString("orgid"), mbo.getString("plustreason"), userInfo)){
			notInExclusionTable= false;
		}
		boolean plusthaswarranty = false;
		boolean plustfullcoverage = false;
		if (hasAsset) {
			String assetnum = mbo.getString("assetnum"); 
			// The owner serves as parent when present; a record loaded without an owner uses its
			// WO_PARENT relation.
			MboRemote parent = mbo.getOwner();
			if (parent == null) {
				parent = mbo.getMboSet("WO_PARENT").getMbo(0);
			}
			if (parent != null && 
					mbo.getBoolean("istask") &&
					parent.getString("assetnum").equals(assetnum)	&& parent.getBoolean("plustfullcoverage")) { 
				// parent has already been checked and it has full coverage. plustfullcoverage will be true
				plusthaswarranty = true;
				plustfullcoverage = true;
				// No need to query for a contract found since the task is covered by the parent.
			} else if (cService.findOneWOFullCoverage(mbo, determineReportDate(), userInfo) ){
				plusthaswarranty = true;
				plustfullcoverage = true;
			} else if (notInExclusionTable ) { //validate against plustreasoncode
				plusthaswarranty = cService.findOneComponentCoverage(mbo, mbo.getString("plustcomp"), determineReportDate(), userInfo);
			}
		}
		mbo.setValue("plustfullcoverage", plustfullcoverage, 11L);
		mbo.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty && notInExclusionTable), 11L);
	}

	/**
	 * Rows that already carry an indicator are left as they are. A service row with a contract
	 * number stays N. Otherwise the line's own work order, from getWOforWonum, decides: no asset
	 * or an excluded reason gives N, full coverage gives Y, and anything else depends on component
	 * coverage for the line's plustcomp.
	 */
	private void warrantyWPLaborValidation(MboSetRemote wpLaborSet, PlusTContractServiceRemote cService, UserInfo userInfo)  throws RemoteException, MXException {
		for (MboRemote wpLabor = wpLaborSet.moveFirst(); wpLabor != null; wpLabor = wpLaborSet.moveNext()) {
			if (!wpLabor.isNull("plusthaswarranty")) {
				//Already computed, so it will not be checked again.
				continue;
			}
			boolean plusthaswarranty = false;
			// A service line that already has a contract number keeps the indicator false.
			if (!wpLabor.isBasedOn("PLUSTWPSERV") || 
					wpLabor.isNull("plustcontractnum")) { 
				MboRemote assetOwnerWO = getWOforWonum(wpLabor.getString("wonum"));
				if (assetOwnerWO.isNull("assetnum") || 
						(!wpLabor.isNull("plustreason") && cService.checkReasonExclusion(wpLabor.getString("orgid"),  wpLabor.getString("plustreason"), userInfo))) {
					//No asset or reason in table.
					plusthaswarranty = false;
				} else { //validate against plustreasoncode
					plusthaswarranty = true;
					if (!assetOwnerWO.getBoolean("plustfullcoverage")) {
						// No full coverage, so the component has to be checked.
						plusthaswarranty = cService.findOneComponentCoverage(assetOwnerWO, wpLabor.getString("plustcomp"), determineReportDate(), userInfo);
					}
				}
			}
			wpLabor.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty), 3L);
		}
	}

	/**
	 * Rows with an indicator or a contract number are skipped. A line's work order without an
	 * asset, or a line with an excluded reason, gives N; full coverage gives Y; otherwise
	 * component coverage is checked and, if that fails, item coverage against the asset's id,
	 * passed as a string, so asset id 42 is sent as 42.
	 */
	private void warrantyWPItemValidation(MboSetRemote wpItemSet, PlusTContractServiceRemote cService, UserInfo userInfo)  throws RemoteException, MXException {
		for (MboRemote wpItem = wpItemSet.moveFirst(); wpItem != null; wpItem = wpItemSet.moveNext()) {
			if (!wpItem.isNull("plusthaswarranty") || !wpItem.isNull("plustcontractnum")) {
				//Already computed or under a contract, so it will not be checked again.
				continue;
			}
			MboRemote assetOwnerWO = getWOforWonum(wpItem.getString("wonum"));
			boolean plusthaswarranty = false;
			if (assetOwnerWO.isNull("assetnum") || 
					(!wpItem.isNull("plustreason") && cService.checkReasonExclusion(wpItem.getString("orgid"), wpItem.getString("plustreason"), userInfo))) {
				//No asset/Exclusion. plusthaswarranty = false;
			} else {
				plusthaswarranty = true;
				if (!assetOwnerWO.getBoolean("plustfullcoverage")) {
					// No full coverage, so check component and item and assign,
					plusthaswarranty = cService.findOneComponentCoverage(assetOwnerWO, wpItem.getString("plustcomp"), determineReportDate(), userInfo);
					if (!plusthaswarranty) {//Last check the item coverage for the asset.
						String assetid = null;
						MboRemote asset = assetOwnerWO.getMboSet("WO_ASSET").getMbo(0);
						if (asset != null) {
							assetid = Integer.toString(asset.getInt("assetid"));
							plusthaswarranty = cService.findOneItemCoverage(wpItem, assetid, determineReportDate(), userInfo);
						}
					}
				}
			}
			wpItem.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty), 3L);
		}
	}

	/**
	 * A task takes its parent's date, through the owner when the owner is its parent work order,
	 * otherwise through WO_PARENT, so a task and its parent share one date. A top-level work order
	 * uses reportdate, then actstart, then the server date. The result is cached until
	 * freeReportDate runs.
	 */
	public Date determineReportDate() throws RemoteException, MXException {
		if (cacheReportDate == null) {
			if (getBoolean("istask")) {
				MboRemote owner = getOwner();
				if (owner != null && owner.isBasedOn("WORKORDER") && getString("parent").equals(owner.getString("wonum"))) { // OWNERSHIP
					cacheReportDate = ( (PlusTWORemote) owner).determineReportDate();
				} else {
					cacheReportDate = ( (PlusTWORemote) getMboSet("WO_PARENT").getMbo(0)).determineReportDate();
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

	private void freeReportDate() {
		cacheReportDate = null;
	}

	/**
	 * Checks the save-time warranty setting.
	 */
	public boolean showWarrantyMessageOnSave() throws RemoteException, MXException {
		return showWarrantyMessage("PLUSTWARRWOSAVE");
	}

	/**
	 * Checks the status-change warranty setting.
	 */
	public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException {
		return showWarrantyMessage("PLUSTWARRWOSTATUS");
	}

	/**
	 * Returns false when the owning set reports the message as already shown for this record's
	 * unique id, or when no warranty is present. Otherwise the org/site setting named by maxvar
	 * decides; when it is on, this record's id is passed to setLastWarrantySituationMbo before
	 * returning true.
	 */
	private boolean showWarrantyMessage(String maxvar) throws RemoteException, MXException {
		PlusTWOSetRemote responsibleSet = (PlusTWOSetRemote)this.getThisMboSet();
		
		if (responsibleSet.didShowWarrantyMessage(this.getUniqueIDValue()) || !checksWarrantyPresence()) {
			return false;
		}

		MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
		if (maxVarServ.getBoolean(maxvar, getOrgSiteForMaxvar(maxvar))) {
			responsibleSet.setLastWarrantySituationMbo(this.getUniqueIDValue());
			return true;
		}
		return false;
	}

	/**
	 * After the base delete, the qualification requirement and flag rows are deleted too, with
	 * NOACCESSCHECK added to the caller's modifier.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException {
		super.delete(accessModifier);
		getMboSet("PLUSTWOQUALREQ").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
		getMboSet("PLUSTWOQUALFLG").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
	}

	/**
	 * Restores the same two qualification sets that delete removed.
	 */
	public void undelete() throws MXException, RemoteException{
		super.undelete();
		getMboSet("PLUSTWOQUALREQ").undeleteAll();
		getMboSet("PLUSTWOQUALFLG").undeleteAll();
	}

	/**
	 * Extra copying happens only when dupflag is DUPLICATE and woclass has an internal value. The
	 * work order's qualification requirements go to the copy first; tasks are then handled only
	 * for a non-task work order whose class is not PLUSTVR. Each task with requirements is matched
	 * to a task of the copy by taskid, and tasks with no requirements are skipped.
	 */
	public MboRemote duplicate() throws MXException, RemoteException {
		PlusTWORemote newWORemote = (PlusTWORemote) super.duplicate();
		String dup = getTranslator().toInternalString("WODUPFLAG", getString("dupflag"));
		if (dup != null && dup.equals("DUPLICATE")) {
			String woclass = getTranslator().toInternalString("WOCLASS", getString("woclass"));
			if (woclass != null) {
				copyWOQual(getMboSet("PLUSTWOQUALREQ"), newWORemote.getMboSet("PLUSTWOQUALREQ"));
				// Returns the copy early when the class is PLUSTVR or this record is a task.
				if (!((!woclass.equals("PLUSTVR")) && (!this.getBoolean("istask")))) return newWORemote;
				MboSetRemote taskSet = getMboSet("SHOWTASKS");
				for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
					MboSetRemote fromCopy = task.getMboSet("PLUSTWOQUALREQ");
					if (fromCopy.isEmpty()) {
						continue;
					}
					String taskid = task.getString("taskid");
					MboSetRemote newTasksSet = newWORemote.getMboSet("SHOWTASKS");
					for (MboRemote correspondingTask = newTasksSet.moveFirst(); correspondingTask != null; correspondingTask = newTasksSet.moveNext()) {
						if (correspondingTask.getString("taskid").equals(taskid)) {
							copyWOQual(fromCopy, correspondingTask.getMboSet("PLUSTWOQUALREQ"));
							// Only the first copied task with the same taskid receives the
							// requirements.
							break;
						}
					}
				}
			}
		}
		return newWORemote;
	}
	/**
	 * Appends one row per source row carrying qualificationid and fromasset; rows already in the
	 * target are not checked.
	 */
	private void copyWOQual(MboSetRemote src, MboSetRemote target) throws RemoteException, MXException {
		for(MboRemote woQualReq = src.moveFirst(); woQualReq != null; woQualReq = src.moveNext()) {
			MboRemote newMbo = target.addAtEnd(MboConstants.NOACCESSCHECK);
			newMbo.setValue("qualificationid", woQualReq.getString("qualificationid"), 3L);
			newMbo.setValue("fromasset", woQualReq.getBoolean("fromasset"), 3L);
		}
	}

	/**
	 * Records marked for deletion are skipped; others are evaluated by the QUAL service.
	 */
	public void evaluateWOQualifications(MboRemote woRemote) throws RemoteException, MXException {
		if (woRemote.toBeDeleted()) {
			return;
		}
		PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
		qualServ.evalWOQual(woRemote);
	}
	/**
	 * A task evaluates itself; a top-level work order evaluates each of its tasks but not its own
	 * header.
	 */
	public void evaluateAllWOQualifications() throws RemoteException, MXException {
		if (this.getBoolean("istask")) {
			evaluateWOQualifications(this);
		} else {
			MboSetRemote taskSet = getMboSet("SHOWTASKS");
			for (MboRemote task = taskSet.moveFirst(); task != null; task = taskSet.moveNext()) {
				evaluateWOQualifications(task);
			}
		}
	}

	/**
	 * No caller is passed, so no transaction is shared with the flag rows.
	 */
	public void evaluateQualMbos() throws RemoteException, MXException {
		evaluateQualMbos(null);
	}

	/**
	 * Runs in two phases. Every work order in slot 1 is evaluated in full. If slot 0 is empty,
	 * slot 1 is cleared and nothing else happens. Otherwise each queued record is evaluated unless
	 * its work order was already evaluated in full, and that work order is remembered. Flags are
	 * then reset on this work order, each remembered one and each fully evaluated one. With slot 1
	 * holding T1 and slot 0 holding labor on T1 and on T2, T1 is evaluated in full and only the T2
	 * labor row on its own.
	 */
	public void evaluateQualMbos(MboRemote caller) throws RemoteException, MXException {
		if (toEvaluateForQual[1] != null) {
			//Complete everything, no partial !!!
			for (Iterator iter = toEvaluateForQual[1].iterator(); iter.hasNext(); ) {
				evaluateWOQualifications((MboRemote)iter.next());
			}
		}
		if (toEvaluateForQual[0] == null) {
			toEvaluateForQual[1] = null;
			return;
		}
		//Partial mechanism starts here..
		ArrayList tasksToReset = new ArrayList();
		PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
		for (Iterator iter = toEvaluateForQual[0].iterator(); iter.hasNext(); ) {
			MboRemote element = (MboRemote)iter.next();
			MboRemote task = qualServ.getWOFromRecord(element, false);
			// A record whose work order has already been fully evaluated is skipped, since the
			// full pass covered it.
			if (task != null && (toEvaluateForQual[1] == null || !toEvaluateForQual[1].contains(task))) {
				addIfNew(tasksToReset, task);
				qualServ.evalMboWOQual(element);
			}
		}
		ArrayList mbosToSave = new ArrayList();
		// This work order's flags are reset too, even when no queued record belongs to it.
		addIfNew(mbosToSave, resetWOQualFlag(this, qualServ));
		for (Iterator iter = tasksToReset.iterator(); iter.hasNext(); ) {
			addIfNew(mbosToSave, resetWOQualFlag(((MboRemote)iter.next()), qualServ));
		}
		if (toEvaluateForQual[1] != null) {
			for (Iterator iter = toEvaluateForQual[1].iterator(); iter.hasNext(); ) {
				addIfNew(mbosToSave, resetWOQualFlag(((MboRemote)iter.next()), qualServ));
			}
		}
		// Both queues are emptied, so a second call without new queueing does nothing.
		toEvaluateForQual[0] = null;
		toEvaluateForQual[1] = null; // just cleaning
		// With a caller and an owned record, the caller's transaction is attached to each
		// collected flag row's set so those rows are saved with the caller's work.
		if (caller != null && getOwner() != null) {
			// Won't check if it should or not, will always associate this transaction to the TaskMbo
			MXTransaction trn = caller.getMXTransaction();
			if (trn != null) {
				for (Iterator iter = mbosToSave.iterator(); iter.hasNext(); ) {
					MboRemote mbo = (MboRemote)iter.next();
					mbo.getThisMboSet().setMXTransaction(trn);
				}
			}	
		} // if a transaction is associated to each of the savable mbos, trns will be reused. 
	}
	// Resets the qualification flags of the work order for each met field that was cleared.
	private MboRemote resetWOQualFlag(MboRemote woRemote, PlusTQualServiceRemote qualServ) throws RemoteException, MXException {
		// Returns the flag row it worked on so evaluateQualMbos can collect it for transaction
		// sharing.
		MboRemote qualWOFlag = getWOQualFlags(woRemote);
		if (qualWOFlag == null) {
			return qualWOFlag;
		}
		// A null met field is the mark left by the queue methods; fields that are still set are
		// not recomputed.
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
		return qualWOFlag;		
	}

	/**
	 * Ignores a null object or a null list; contains keeps each entry at most once.
	 */
	private void addIfNew(List list, Object obj) {
		if (obj != null && list != null && !list.contains(obj)) {
			list.add(obj);
		}
	}

	/**
	 * The target work order is taken from the record's own wonum.
	 */
	public void queueMboToQualEvaluation(MboRemote mbo, String woResetField) throws RemoteException, MXException {
		queueMboToQualEvaluation(mbo, woResetField, mbo.getString("wonum"));
	}

	/**
	 * getWoFromCombined finds the work order for the given number; when none is found, nothing is
	 * queued. For an ASSIGNMENT or WPLABOR row with plustprevwonum, the earlier work order's flag
	 * field is cleared as well, so both the old and the new work order get rechecked. The record's
	 * plustqualmet is cleared and the record queued at most once.
	 */
	public void queueMboToQualEvaluation(MboRemote mbo, String woResetField, String wonumValue) throws RemoteException, MXException {
		MboRemote woToReset = getWoFromCombined(wonumValue);
		if (woToReset != null) {
			MboRemote prevWOToReset = null;

			if ((mbo.isBasedOn("ASSIGNMENT") || mbo.isBasedOn("WPLABOR")) && (!mbo.isNull("plustprevwonum"))) {
				prevWOToReset = getWoFromCombined(mbo.getString("plustprevwonum"));
			}
			// Compared by reference; when the previous and new work order are the same object, its
			// field is cleared only once, below.
			if (prevWOToReset != null && prevWOToReset != woToReset) {
				getWOQualFlags(prevWOToReset).setValueNull(woResetField, 11L);
			}
			// During task deletion the target work order's flag is left as it is.
			if (!recordBeingDeleted) {
				getWOQualFlags(woToReset).setValueNull(woResetField, 11L);
			}
			mbo.setValueNull("plustqualmet", 11L);
			if (toEvaluateForQual[0] == null) {
				toEvaluateForQual[0] = new ArrayList();
			}
			addIfNew(toEvaluateForQual[0], mbo);
		}
	}


	/**
	 * Queues a work order or task once; the first call also clears its four met fields so
	 * resetWOQualFlag recomputes every flag. A repeat call for the same object changes nothing.
	 */
	public void queueCompleteQualEvaluation(MboRemote task) throws RemoteException, MXException {
		if (toEvaluateForQual[1] == null) {
			toEvaluateForQual[1] = new ArrayList();
		}
		if (!toEvaluateForQual[1].contains(task)) {
			toEvaluateForQual[1].add(task);
			MboRemote woQualFlg = getWOQualFlags(task);
			woQualFlg.setValueNull("WPLABORMET", 11L);
			woQualFlg.setValueNull("LABTRANSMET", 11L);
			woQualFlg.setValueNull("ASSIGNMENTMET", 11L);
			woQualFlg.setValueNull("DISPATCHASSIGNMET", 11L);
		}
	}

	/**
	 * Uses the first PLUSTWOQUALFLG row and adds one when the set is empty, so callers can set
	 * values on the result right away.
	 */
	private MboRemote getWOQualFlags(MboRemote workOrder) throws RemoteException, MXException {
		MboSetRemote msr = workOrder.getMboSet("PLUSTWOQUALFLG");
		MboRemote woQualFlg = msr.getMbo(0);
		if (woQualFlg == null) {
			woQualFlg = msr.addAtEnd(MboConstants.NOACCESSCHECK);
		}
		return woQualFlg;
	}


	/**
	 * Returns 9 when no blocking problem is found, otherwise 0 for planned labor or 2 for actual
	 * labor. A task checks itself; a top-level work order checks its tasks in order and returns
	 * the first result other than 9, without checking its own header.
	 */
	public short hasQualificationProblem(String targetMaxInternalStatus) throws RemoteException, MXException {
		PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");

		if (this.getBoolean("istask")) {
			return reevaluateTargetMboNow(this, targetMaxInternalStatus, qualServ);
		}


		MboSetRemote tasksSet = this.getMboSet("SHOWTASKS");

		for (MboRemote task = tasksSet.moveFirst(); task != null; task = tasksSet.moveNext()) {
			short ret = reevaluateTargetMboNow(task, targetMaxInternalStatus, qualServ);
			if (ret != 9) {
				return ret;
			}
		}		
		return 9;
	}
	/**
	 * Only work orders whose class translates and is not PLUSTVR are checked. Leaving WAPPR for a
	 * status other than WAPPR, CAN, CLOSE, COMP or HISTEDIT requires qualified planned labor.
	 * Moving from a status other than COMP to COMP or CLOSE requires qualified actual labor. Every
	 * other change returns 9, so INPRG to COMP checks LABTRANS while COMP to CLOSE passes.
	 */
	private short reevaluateTargetMboNow(MboRemote mbo, String targetMaxInternalStatus, PlusTQualServiceRemote qualServ) throws RemoteException, MXException {	
		//Ensures that the change of status is one of the verified:
		String woclass = getTranslator().toInternalString("WOCLASS", mbo.getString("woclass"));
		short index = 9;
		if (woclass != null && (!woclass.equals("PLUSTVR"))) {
			String internalStatus = getTranslator().toInternalString("WOSTATUS",mbo.getString("status"));
			String mboSetToReeval = null;
			if (internalStatus.equals("WAPPR") && (
					(!targetMaxInternalStatus.equals("WAPPR")) &&
					(!targetMaxInternalStatus.equals("CAN")) && 
					(!targetMaxInternalStatus.equals("CLOSE")) &&
					(!targetMaxInternalStatus.equals("COMP")) &&
					(!targetMaxInternalStatus.equals("HISTEDIT"))
			) )	{// must get at least one in "WPLABOR" Set.
				mboSetToReeval = "WPLABOR"; 
				index = 0;
			} else if ((internalStatus.equals("COMP") || 
					(!targetMaxInternalStatus.equals("COMP"))) &&
					(internalStatus.equals("COMP") || 
							(!targetMaxInternalStatus.equals("CLOSE")))) {
				return index; //not a verified status change
			} else  { // must get at least one in "LABTRANS" Set.
				mboSetToReeval = "LABTRANS";
				index = 2;
			}
			MboSetRemote forRevalSet = mbo.getMboSet(mboSetToReeval);
			// No transactions not even estimated but qualification records present
			if (forRevalSet.isEmpty() && !mbo.getMboSet("PLUSTWOQUALREQ").isEmpty()) {
				return index; // Not possible right now
			}
			qualServ.evalMboWOQual(forRevalSet);
			String internalResult = null;
			if (index == 0) {
				internalResult = qualServ.resetWOQualReqQualPlanFlag(mbo);
			} else if (index == 2) {
				internalResult = qualServ.resetWOQualReqQualActFlag(mbo);
			}
			// Only FULLY or N/A clears the problem; any other result returns the index of the
			// failing check.
			if (internalResult.equals("FULLY") || internalResult.equals("N/A")) {
				return 9;
			}
		}
		return index;
	}

	/**
	 * Runs only for a CLOSE target on an ACTIVITY class work order. For each labor transaction,
	 * the last use is its finish date or, failing that, its start date. Each LABORQUAL matching
	 * the labor code, org and qualification of a usage row gets that date when its stored value is
	 * empty or not later, so the stored date only moves forward.
	 */
	public void updateLaborQualRecords(MboRemote mbo, String targetStatus) throws RemoteException, MXException {
		if (targetStatus.equals("CLOSE")) {
			String woclass = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOCLASS", mbo.getString("woclass"));
			if (woclass != null && woclass.equals("ACTIVITY")) {
				MboSetRemote labTransSet = mbo.getMboSet("LABTRANS");
				for (MboRemote labTrans = labTransSet.moveFirst(); labTrans != null; labTrans = labTransSet.moveNext()) {
					MboSetRemote qualUsageSet = labTrans.getMboSet("PLUSTQUALUSAGE");
					String laborcode = labTrans.getString("laborcode");
					Date lastReportedUse = labTrans.getDate("finishdate");
					if (lastReportedUse == null) {
						lastReportedUse = labTrans.getDate("startdate");
					}
					for (MboRemote qualUsage = qualUsageSet.moveFirst(); qualUsage != null; qualUsage = qualUsageSet.moveNext()) {
						SqlFormat sql = new SqlFormat(qualUsage, "laborcode = :1 and orgid=:orgid and qualificationid=:qualificationid");
						sql.setObject(1, "LABOR", "LABORCODE", laborcode);
						// The set name combines the record's unique id, labor code and
						// qualification id, so each combination has its own named set.
						MboRemote laborQual =  mbo.getMboSet("$qualUsageLaborQual" + mbo.getUniqueIDValue() + "_" + laborcode + "_" + qualUsage.getString("qualificationid"), "LABORQUAL", sql.format()).getMbo(0);
						if (laborQual != null) {
							Date actualValue = laborQual.getDate("lastreporteduse");
							if (actualValue == null || (!actualValue.after(lastReportedUse))) {
								laborQual.setValue("lastreporteduse", lastReportedUse, 3L);
							}	
						}
					}
				}
			}
		}
	}
	/**
	 * The CMP work type comes from the owning set; nothing is set when there is none.
	 */
	public void setCMPWorktype() throws RemoteException, MXException {
		PlusTWOSetRemote wsr = (PlusTWOSetRemote)this.getThisMboSet();
		if (wsr != null) {
			this.setValue("worktype", wsr.getPlusTWORKTYPECMP(), 3L);
		}
	}


	/**
	 * Adds a row to the given set and copies each attribute as a string. It skips attributes the
	 * base skipCopyField excludes, five integration columns, LDKEY, and attributes whose default
	 * is generated at insert, so the new row keeps its own autokey, date and user values. A
	 * failure on one field is logged and the copy goes on with the next.
	 */
	public MboRemote createCopy(MboSetRemote mboset)
			throws MXException, RemoteException
	{
		MboRemote mbo = mboset.addAtEnd();

		Enumeration e = getMboSetInfo().getMboValuesInfo();
		while (e.hasMoreElements())
		{
			MboValueInfo mv = (MboValueInfo) e.nextElement();

			if (skipCopyField(mv)) {
				continue;
			}
			String columnName = mv.getAttributeName();

			if (columnName.equalsIgnoreCase("APISEQ") ||
					columnName.equalsIgnoreCase("INTERID") ||
					columnName.equalsIgnoreCase("EXPDONE") ||
					columnName.equalsIgnoreCase("MIGCHANGEID") ||
					columnName.equalsIgnoreCase("SENDERSYSID")) {
				continue;
			}

			String fieldname  = mv.getName();
			String defaultvalue = mv.getDefaultValue();

			// skip the long description key and fields with generated defaults
			if (fieldname.equalsIgnoreCase("LDKEY") ||
					(defaultvalue != null && (
							defaultvalue.equalsIgnoreCase("&AUTOKEY&") ||
							defaultvalue.equalsIgnoreCase("&SYSDATE&") ||
							defaultvalue.equalsIgnoreCase("&USERNAME&") ) )  ) {
				continue;
			}


			try {
				String val = getString(fieldname);
				mbo.setValue(fieldname, val, 3L);

			} catch(Exception ex) {

				if (getMboLogger().isErrorEnabled()) {
					getMboLogger().debug("Mbo copy, error on field :" + fieldname);
				}

				ex.printStackTrace();

			}

		}

		// Copy defaults are applied after all values are set.
		mbo.setCopyDefaults();

		return mbo;
	}

	/**
	 * Builds the drill-down set once per WONUM: a set whose where clause matches no database row
	 * holds only added copies, one per work order from the top ancestor down to this one. A
	 * non-empty existing set is returned as it is.
	 */
	public MboSetRemote showHierarchy() throws MXException, RemoteException
	{
		MboSetRemote WOSet = getInstanciatedMboSet("$emptyWOSet" + getString("WONUM"));
		if (WOSet != null && ! WOSet.isEmpty()) {
			return WOSet;
		}

		getHierarchyTop();

		int size = parentVector.size();
		WOSet = getMboSet("$emptyWOSet" + getString("WONUM"),"WORKORDER","1=2");

		// parentVector runs from this record upward, so the loop walks it backwards; with three
		// levels the set gets top, middle, then this work order.
		for (int i=size -1 ; i>=0; i--)	{
			PlusTWO WO = (PlusTWO)parentVector.elementAt(i);
			MboRemote newWO = WO.createCopy(WOSet);
			// WONUM is written after the copy, since createCopy may leave it out.
			newWO.setValue("WONUM", WO.getString("WONUM"),3L);
			((PlusTWO)newWO).drilldownDeleteOnly = true;
		}
		return WOSet;
	}

	/**
	 * Follows the first row of getParents until a work order has no parent, appending each to
	 * parentVector, and returns the top ancestor's own set.
	 */
	public MboSetRemote getHierarchyTop() throws MXException, RemoteException
	{
		PlusTWO WO = this;


		parentVector.addElement(WO);

		MboSetRemote WOParentSet = WO.getParents();
		while (! WOParentSet.isEmpty() ) {
			WO = (PlusTWO)WOParentSet.getMbo(0);
			parentVector.addElement(WO);

			WOParentSet = WO.getParents();
		}
		return WO.getThisMboSet();
	}

	/**
	 * For each row of woAssetSet, creates a child work order when it has no child work order, no
	 * PM and no master PM, or a PM from its master PM when no child PM exists yet. Locations typed
	 * STOREROOM, COURIER or LABOR are skipped. Each new record is saved at once and its number
	 * written back to the row, so a later run skips that row. addWOStatus then rebuilds the status
	 * statistics.
	 */
	public void plusTGenerateWork(MboSetRemote woAssetSet) throws MXException, RemoteException {
		MboSetRemote woSet = getMboServer().getMboSet("WORKORDER", getUserInfo());
		MboSetRemote pmSet = getMboServer().getMboSet("PM", getUserInfo());
		// Task ids for new children continue from the highest TaskID among the existing children.
		int maxTask = (int) this.getMboSet("CHILDREN").max("TaskID");
		Translate tr = getTranslator();

		for (int i = 0; i < woAssetSet.count(); i++) {
			MboRemote woAsset = woAssetSet.getMbo(i);
			boolean dontSkipWork = true;

			if (!woAsset.isNull("LOCATION")) {
				// The location type is read through the PLUSTLOCATIONS relation and translated to
				// its internal value.
				String locType = tr.toInternalString("LOCTYPE", woAsset.getString("PLUSTLOCATIONS.TYPE"));
				if ("STOREROOM".equals(locType) || "COURIER".equals(locType) || "LABOR".equals(locType)) {
					dontSkipWork = false;
				}
			}

			// New children need an empty CHILDWONUM, PMNUM and MASTERPMNUM on an allowed location.
			if (woAsset.isNull("CHILDWONUM") && woAsset.isNull("PMNUM") && dontSkipWork && woAsset.isNull("MASTERPMNUM")) {
				PlusTWO newWO = (PlusTWO) woSet.add();
				newWO.generateAutoKey();

				// Asset takes precedence; the location is used only when there is no asset.
				if (!woAsset.isNull("ASSETNUM")) {
					newWO.setValue("ASSETNUM", woAsset.getString("ASSETNUM"), MboConstants.NOACCESSCHECK);
				}
				else if (!woAsset.isNull("LOCATION")) {
					newWO.setValue("LOCATION", woAsset.getString("LOCATION"), MboConstants.NOACCESSCHECK);
				}

				newWO.setValue("DESCRIPTION", this.getString("DESCRIPTION"), MboConstants.NOACCESSCHECK);
				newWO.setValue("DESCRIPTION_LONGDESCRIPTION", this.getString("DESCRIPTION_LONGDESCRIPTION"), MboConstants.NOACCESSCHECK);

				newWO.setValue("WORKTYPE", woAsset.getString("WORKTYPE"), MboConstants.NOACCESSCHECK);
				newWO.setValue("WOPRIORITY", this.getString("WOPRIORITY"), MboConstants.NOACCESSCHECK);
				newWO.setValue("PARENTCHGSSTATUS", "0", MboConstants.NOACCESSCHECK);

				newWO.setValue("WORKLOCATION", woAsset.getString("WORKLOCATION"), MboConstants.NOACCESSCHECK);
				// Each new child advances the counter from the previous id using the TASKSEED and
				// TASKINTERVAL settings, so children created in one run get distinct ids.
				maxTask = CommonUtil.getNextTaskID(maxTask, "TASKSEED", "TASKINTERVAL", getOrgSiteForMaxvar("TASKSEED"));
				newWO.setValue("TaskID", maxTask, 3L);


				if (!woAsset.isNull("JPNUM")) {
					newWO.setValue("JPNUM", woAsset.getString("JPNUM"), MboConstants.NOACCESSCHECK);
				}
				newWO.setValue("TARGSTARTDATE", this.getDate("TARGSTARTDATE"), MboConstants.NOACCESSCHECK);
				newWO.setValue("TARGCOMPDATE", this.getDate("TARGCOMPDATE"), MboConstants.NOACCESSCHECK);
				newWO.setValue("SCHEDSTART", this.getDate("SCHEDSTART"), MboConstants.NOACCESSCHECK);
				newWO.setValue("SCHEDFINISH", this.getDate("SCHEDFINISH"), MboConstants.NOACCESSCHECK);

				newWO.setValue("PARENT", this.getString("WONUM"), MboConstants.NOACCESSCHECK);

				// Set the Complete Reference Number field
				if(this.getString("WORKTYPE").equalsIgnoreCase(((PlusTWOSetRemote)this.getOwnSet()).getPlusTWORKTYPECMP())){
					newWO.setValue("PLUSTCMPNUM",this.getString("WONUM"),MboConstants.NOACCESSCHECK);
					newWO.setValue("PLUSTREFERENCE",this.getString("WONUM"),MboConstants.NOACCESSCHECK);
					newWO.setValue("PLUSTAPPREF",getMboSet("WO_WORKTYPE").getMbo(0).getString("wtypedesc"),MboConstants.NOACCESSCHECK);
				} else {

					newWO.setValue("PLUSDCPNUM",this.getString("WONUM"),MboConstants.NOACCESSCHECK);
				}
				WOActivity woActivity;
				//WOACTIVITY
				if((woActivity = (WOActivity) newWO.getMboSet("WOACTIVITY").getMbo(0)) != null) {
					WPMaterial material;
					//GET MATERIAL
					if((material = (WPMaterial) woActivity.getMboSet("WPMATERIAL").getMbo(0)) != null) {
						material.getMboValue("location").setRequired(false);
					}
				}

				// Warranty rules run before the save so the child is stored with its indicators
				// set.
				newWO.performWarrantyLogicValidation();

				// Saved and reset per child, so each is stored before the next is built.
				woSet.save();
				woSet.reset();

				// The link is written after the save, once the generated number is final.
				woAsset.setValue("CHILDWONUM", newWO.getString("WONUM"), 3L);
				woCreated = true;
			}
			else
				if (!woAsset.isNull("MASTERPMNUM") && dontSkipWork) {
					MboSetRemote woPmSet = woAsset.getMboSet("PLUSTMASTERPM");
					if (!woPmSet.isEmpty()) {
						MboRemote pm = woPmSet.getMbo(0);
						if (woAsset.isNull("CHILDPMNUM")) {
							// The PM description is the PmGenDescription message filled with the
							// master PM number.
							Object[] params = {  pm.getString("masterpmnum")  };
							Message msg = Resolver.getResolver().getMessage("masterpm", "PmGenDescription");
							String assocDescription = msg.getMessage(params);
							PM newPM = (PM) pmSet.add();
							newPM.generateAutoKey();
							newPM.setValue("DESCRIPTION", assocDescription, 3L);
							if (!woAsset.isNull("ASSETNUM")) {
								newPM.setValue("ASSETNUM", woAsset.getString("ASSETNUM"), MboConstants.NOACCESSCHECK);
							}
							else
								if (!woAsset.isNull("LOCATION")) {
									newPM.setValue("LOCATION", woAsset.getString("LOCATION"), MboConstants.NOACCESSCHECK);
								}
							if (!woAsset.isNull("JPNUM")) {
								newPM.setValue("JPNUM", woAsset.getString("JPNUM"), MboConstants.NOACCESSCHECK);
							}
							if (!woAsset.isNull("MASTERPMNUM")) {
								newPM.setValue("MASTERPM", woAsset.getString("MASTERPMNUM"), MboConstants.NOACCESSCHECK);
							}
							// The PM number is recorded on the row, which skips that row in later
							// runs.
							woAsset.setValue("CHILDPMNUM", newPM.getString("PMNUM"), 3L);
							pmSet.save();
							pmSet.reset();
							woCreated = true;
						}
					}
				}
		}
		addWOStatus();
	}

	/*
	 	This method copies the stops of the asset list route (asset, location, org, site and job plan) to the PLUSTPLUSTWOASSET set
	 */
	public void copyAssetsToPlusTWO() throws MXException, RemoteException {
		// Reads the routes whose route equals plustassetlist in the insert site and appends one
		// PLUSTPLUSTWOASSET row per stop, copying asset, location, org, site and job plan where
		// present. On an MXException it stores the route index in reload and rethrows.
		MboSetRemote routesSet = getMboServer().getMboSet("ROUTES", getUserInfo());
		SqlFormat routeSqf = new SqlFormat(getUserInfo(), "route = :1 and siteid = :2");
		routeSqf.setObject(1, "ROUTES", "ROUTE", getString("plustassetlist"));
		routeSqf.setObject(2, "ROUTES", "SITEID", getInsertSite());
		routesSet.setWhere(routeSqf.format());
		MboSetRemote plusWoAssetSet = getMboSet("PLUSTPLUSTWOASSET");
		int i = 0;
		// A failed earlier run resumes at the route where it stopped.
		if (reload != 0) i = reload;	
		int size = routesSet.count();
		int stpseq=0;

		MboRemote asMbo = null;
		for (; i < size; i++) {
			if ((asMbo = routesSet.getMbo(i)) != null) {
				MboSetRemote routeStopSet = asMbo.getMboSet("ROUTE_STOP");
				for (int j = 0; j < routeStopSet.count(); j++) {
					MboRemote woAssetMbo = plusWoAssetSet.addAtEnd();
					try {
						MboRemote rtStpMbo = routeStopSet.getMbo(j);

						//ASSET 
						if (!rtStpMbo.isNull("assetnum")) {
							woAssetMbo.setValue("assetnum", rtStpMbo.getString("assetnum"), 11L);
						}
						// The asset description is looked up only when the stop's assetnum string
						// is not empty.
						if (!rtStpMbo.getString("assetnum").equalsIgnoreCase("")) {
							woAssetMbo.setValue("description", getAssetDescription(rtStpMbo.getString("assetnum")), 11L);
						}

						//LOCATION
						if (!rtStpMbo.isNull("location")) {
							woAssetMbo.setValue("location", rtStpMbo.getString("location"), 11L);
						}
						// When a stop has both, the location description overwrites the asset
						// description.
						if (!rtStpMbo.getString("location").equalsIgnoreCase("")) {
							woAssetMbo.setValue("description", getLocationDescription(rtStpMbo.getString("location")), 11L);
						}

						//ORGID
						if (!rtStpMbo.isNull("orgid")) {
							woAssetMbo.setValue("orgid", rtStpMbo.getString("orgid"), 11L);
						}

						//SITEID
						if (!rtStpMbo.isNull("siteid")) {
							woAssetMbo.setValue("siteid", rtStpMbo.getString("siteid"), 11L);
						}

						//JPNUM
						if (!rtStpMbo.isNull("jpnum")) {
							woAssetMbo.setValue("jpnum", rtStpMbo.getString("jpnum"), 11L);
						}		
					} catch (MXException e) {
						reload = i;
						throw e;
					}
				}	
			}
			stpseq++;
		}
	}


	/**
	 * Rebuilds recipients from review rows with sendto set: the first EMAIL row for the
	 * responsible person supplies the address when it is not empty, and addresses are joined with
	 * a comma and space, so two found addresses become first, second.
	 */
	public void addRecipients(PlusTCPReviewSetRemote mboSet) throws MXException, RemoteException {

		recipients = "";
		String email = null;

		int size = mboSet.count();
		boolean sendTo = false;
		PlusTCPReviewRemote review = null;
		for (int i = 0; i < size; i++) {
			if ((review = (PlusTCPReviewRemote) mboSet.getMbo(i)) != null) {

				if (review.getString("respperson") != null || !review.getString("respperson").equalsIgnoreCase("")) {

					sendTo = review.getBoolean("sendto");
					if (sendTo) {
						String sqlPersonWhere = "personid=:1";
						SqlFormat sqf = new SqlFormat(review, sqlPersonWhere);
						sqf.setObject(1, "EMAIL", "PERSONID", review.getString("respperson"));
						MboSetRemote emailSet = review.getMboSet("$Email", "EMAIL", sqf.format());
						MboRemote emailMbo;
						if ((emailMbo = emailSet.getMbo(0)) != null) {
							if (!emailMbo.getString("emailaddress").equalsIgnoreCase(""))
								email = emailSet.getMbo(0).getString("emailaddress");
						}

					}
					// email is reset after use so the next row adds only its own address.
					if (email != null) {
						recipients += (recipients.length() == 0 ? "" : ", ") + email;
						email = null;
					}
				}
			}
		}
	}

	/**
	 * Returns the description of the first asset with this number, or an empty string when none
	 * exists; the set name includes assetnum so each asset has its own named set.
	 */
	private String getAssetDescription(String assetnum) throws MXException, RemoteException {
		MboSetRemote assetSet = null;
		MboRemote assetMbo = null;

		SqlFormat sqf = new SqlFormat(getUserInfo(), "assetnum = :1");
		sqf.setObject(1, "asset", "assetnum", assetnum);
		assetSet = getMboSet("$getasset1" + assetnum, "asset", sqf.format());
		if (assetSet != null && !assetSet.isEmpty()) {
			assetMbo = assetSet.getMbo(0);
		}

		if (assetMbo != null) {
			return assetMbo.getString("description");
		}
		else {
			return "";
		}
	}

	/**
	 * Same as getAssetDescription for a location.
	 */
	private String getLocationDescription(String location) throws MXException, RemoteException {
		MboSetRemote locationSet = null;
		MboRemote locationMbo = null;

		SqlFormat sqf = new SqlFormat(getUserInfo(), "location = :1");
		sqf.setObject(1, "locations", "location", location);
		locationSet = getMboSet("$getasset2" + location, "locations", sqf.format());
		if (locationSet != null && !locationSet.isEmpty()) {
			locationMbo = locationSet.getMbo(0);
		}

		if (locationMbo != null) {
			return locationMbo.getString("description");
		}
		else {
			return "";
		}
	}

	/**
	 * Rebuilds the status statistics for the work orders whose plustcmpnum is this work order's
	 * number in this site. For every WOSTATUS synonym value with at least one such work order, a
	 * row records the count and its share of the total; with 8 in total and 2 in one status the
	 * row holds 2 and 25.00%, written with the user's decimal separator.
	 */
	public void addWOStatus() throws RemoteException,MXException 
	{
		try {
			this.locale = getUserInfo().getLocale();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		MboSetRemote woSynonymMboSet = this.getMboSet("$Synonym", "SYNONYMDOMAIN", "domainid = 'WOSTATUS'");
		String plustcmpnum = this.getString("wonum");
		String siteid = this.getString("siteid");
		MboSetRemote WOMboSet = getMboServer().getMboSet("WORKORDER", getUserInfo());
		SqlFormat sqf = new SqlFormat("plustcmpnum = :1 and siteid = :2");
		sqf.setObject(1, "WORKORDER", "PLUSTCMPNUM", plustcmpnum);
		sqf.setObject(2, "WORKORDER", "SITEID", siteid);
		WOMboSet.setWhere(sqf.format());
		WOMboSet.reset();
		double totalWo = WOMboSet.count();

		int j = 0;
		double wonumber = 0.0;
		double percent = 0.0;
		MboSetRemote woStatusSet = this.getMboSet("PLUSTPLUSTWOSTATUS");
		// Existing status rows are cleaned out before new ones are added.
		woStatusSet.cleanup();

		for (MboRemote woSynonymMbo = null;(woSynonymMbo = woSynonymMboSet.getMbo(j)) != null;j++) 
		{
			MboSetRemote woNewStatusSet = getMboServer().getMboSet("WORKORDER", getUserInfo());
			sqf = new SqlFormat("plustcmpnum = :1 and siteid = :2 and status = :3");
			sqf.setObject(1, "WORKORDER", "PLUSTCMPNUM", plustcmpnum);
			sqf.setObject(2, "WORKORDER", "SITEID", siteid);
			sqf.setObject(3, "WORKORDER", "STATUS", woSynonymMbo.getString("VALUE"));
			woNewStatusSet.setWhere(sqf.format());
			woNewStatusSet.reset();
			if(woNewStatusSet.count() > 0 )
			{
				wonumber =  woNewStatusSet.count();
				percent = (wonumber / totalWo) * 100;
				DecimalFormatSymbols df = new DecimalFormatSymbols(this.locale);

				// The count is a double, so its string form is like 2.0; after the separator is
				// localised, splitting on it keeps 2.
				String[] splitDecimalsnumber = convertNumberToRightLocale(String.valueOf(wonumber)).split("["+df.getDecimalSeparator()+"]");

				PlusTWOStatusRemote newWoStatus = (PlusTWOStatusRemote)woStatusSet.add();
				// Site, org and status come from the first work order found for that status.
				newWoStatus.setValue("siteid", woNewStatusSet.getMbo(0).getInsertSite());
				newWoStatus.setValue("orgid", woNewStatusSet.getMbo(0).getInsertOrganization());
				newWoStatus.setValue("status", woNewStatusSet.getMbo(0).getString("status"));
				newWoStatus.setValue("wonumber", splitDecimalsnumber[0]);

				//percentage with two decimals
				newWoStatus.setValue("percent", formatDouble(String.valueOf(percent),2)+"%");

			}
			// Each per-status set is closed after it is read.
			woNewStatusSet.close();
		}
	}

	/**
	 * <p>This method formats a String number depending on the client's locale.</p>
	 *  
	 * @param		number		The String number value
	 * @return		the correct String number depending on the client's locale
	 */
	public String convertNumberToRightLocale(String number) {

		// The locale field is refreshed here; on a remote failure the previous locale is kept.
		try {
			locale = getUserInfo().getLocale();
		}
		catch (RemoteException e) {
			// keep the previous locale
			e.printStackTrace(); 
		}

		String formattedNumber = number;

		DecimalFormatSymbols df = new DecimalFormatSymbols(locale);
		// get the decimal separator for the client's locale
		char decimalSeparator = df.getDecimalSeparator();
		// Dot and comma are swapped only when the number lacks the locale's separator, so 2.0
		// becomes 2,0 under a comma locale; locales using other separators get the number back
		// unchanged.
		if (number.indexOf(decimalSeparator) == -1) {
			// replace the dot char by the decimal separator, if there is no decimal separator on number
			if (decimalSeparator == ',' ) {
				formattedNumber = number.replace('.',decimalSeparator);
			}
			else 
				if (decimalSeparator == '.' ) {
					formattedNumber = number.replace(',',decimalSeparator);
				}
		}
		return formattedNumber;
	}
	/**
	 * Formats a number with exactly minFraction decimals and no grouping in the user's locale.
	 * Under a comma locale, commas in the input are turned into dots before parsing, so 33,333
	 * with two digits becomes 33,33.
	 */
	protected String formatDouble(String value, int minFraction) {
		Locale locale = null;
		try {
			locale = getUserInfo().getLocale();
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
		NumberFormat nf = NumberFormat.getInstance(locale);
		nf.setMinimumFractionDigits(minFraction);
		nf.setMaximumFractionDigits(minFraction);
		nf.setGroupingUsed(false);

		DecimalFormatSymbols df = new DecimalFormatSymbols(locale);
		// get the decimal separator for the client's locale

		String strValue =""; 
		if(String.valueOf(df.getDecimalSeparator()).equalsIgnoreCase(",")){
			strValue = value.replace(',', '.');
		}else{
			strValue =value;
		} 
		BigDecimal bd = new BigDecimal(strToDbl(strValue));
		return nf.format(bd.doubleValue());
	}
	/**
	 * A null or empty string gives 0.0; any other text is parsed with Double, which throws on
	 * non-numeric input.
	 */
	protected double strToDbl(String value) {
		return (value != null && !value.equals("") ? new Double(value).doubleValue() : 0.0);
	}
	/**
	 * Returns the list built by the last addRecipients call.
	 */
	public String getRecipients() throws MXException, RemoteException {
		return this.recipients;
	}

	/**
	 * Does nothing, without an error, when PLUSTALLOWCHGSTAT is false. A move to CAN or CLOSE sets
	 * plustlock before the base change. After the change, leaving WAPPR for an active status sets
	 * plustrepopen when the class is not PLUSTVR and the PLUSTREPEATAUTO setting is on.
	 */
	public void changeStatus(String status, Date date, String memo) throws MXException, RemoteException
	{
		//Validate the field PLUSTALLOWCHGSTAT == true
		if(!(this.getBoolean("PLUSTALLOWCHGSTAT"))){ //if the value is false do nothing
			return; 
		}

		// The current status is read before the base change so the WAPPR test below sees the old
		// status.
		String currentMaxStatus = getInternalStatus();
		String desiredMaxStatus = getTranslator().toInternalString("WOSTATUS",status);

		//on change status to CAN or CLOSE also set lock field PLUSTLOCK == true	
		if((desiredMaxStatus.equals("CAN") || desiredMaxStatus.equals("CLOSE")) && (this.getBoolean("plustlock") == false)){
			this.setValue("plustlock",true,11L);
		}
		super.changeStatus(status,date,memo);

		//when leaving WAPPR for an active status apply repeat service logic (Check MaxVar PLUSTREPEATAUTO and this)
		boolean autoOpen = getMboServer().getMaxVar().getBoolean("PLUSTREPEATAUTO", getOrgSiteForMaxvar("PLUSTREPEATAUTO"));
		if (currentMaxStatus.equals("WAPPR") && 
				(!(desiredMaxStatus.equals("CAN") ||
						desiredMaxStatus.equals("CLOSE") || 
						desiredMaxStatus.equals("COMP") || 
						desiredMaxStatus.equals("HISTEDIT")))) {
			// WOCLASS is compared as stored, without translation to its internal value.
			if (!(getString("WOCLASS").equals("PLUSTVR")) && autoOpen) {
				this.setValue("plustrepopen", true);
			}
		}
	}

	/**
	 * Goes through the five-argument overload, so the repair limit check applies, then updates
	 * labor qualification dates with the internal target status.
	 */
	public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
	{
		String desiredMaxStatus = getTranslator().toInternalString("WOSTATUS",status);
		changeStatus(status,date,memo,accessModifier, false); 
		updateLaborQualRecords(this, desiredMaxStatus);
	}

	/**
	 * After the base copy from the generator, warranty rules run first, then the service cost
	 * total and the repair-order flag.
	 */
	public void setAttrFromWoGen(MboRemote woGen) throws RemoteException, MXException {
		super.setAttrFromWoGen(woGen);
		this.performWarrantyLogicValidation();
		this.updateEstServCost();
		this.updatePlusTRepord();
	}
	
	/**
	 * Only top-level work orders with the PLUSTREPLMTWARN setting on for their org are checked;
	 * the prompt appears when a limit is set and the estimated total cost is strictly greater, so
	 * a limit of 1000 prompts at 1200 but not at 1000. Otherwise true is returned.
	 */
	boolean repairLimitWarning() throws MXException, RemoteException {
		// only warning work orders
		if (!getBoolean("ISTASK") && getMboServer().getMaxVar().getBoolean("PLUSTREPLMTWARN", getString("orgid"))) {
			String woNum = getString("WONUM");
			String assetNum = getString("ASSETNUM");
			double plustRepairLimitAmt = getDouble("PLUSTREPAIRLMTAMT");
			double totalCost = getDouble("PLUSTESTTOTCOST");
			
			
			if (!isNull("PLUSTREPAIRLMTAMT") && totalCost > plustRepairLimitAmt ) {
				Object[] params = {woNum, assetNum};
				return repairLimitExceeded(params);
			}
		}
		return true;
	}
	
    /**
     * A non-interactive user gets true without a question. Otherwise no stored answer throws the
     * question; answer 8 clears the stored answer and returns true; answer 16 clears it and throws
     * repairLimitError, which stops the status change; any other value returns true.
     */
    private boolean repairLimitExceeded(Object[] params) 
    throws MXException, RemoteException
    {

		MXApplicationYesNoCancelException mxync = new MXApplicationYesNoCancelException(
				"PlusTWOStatusHandler.plustapprove()", 
				"plustwo", 
				"repairLimitWarning",	
				params);
		int userInput = MXApplicationYesNoCancelException.getUserInput(
				"PlusTWOStatusHandler.plustapprove()", 
				MXServer.getMXServer(), 
				this.getUserInfo());
	

		UserInfo userInfo = this.getUserInfo();
		if (!userInfo.isInteractive()) {
			return true;
		}
		
		switch (userInput) {
			case -1:
				// no answer yet, ask the user
 				throw new MXApplicationYesNoCancelException(
						"PlusTWOStatusHandler.plustapprove()",
						"plustwo", 
						"repairLimitWarning",
						params);	    	    	
			case 8:
				// The stored answer is reset to -1 so a later check asks again.
				mxync.postUserInput(MXServer.getMXServer(), -1, this.getUserInfo());
				return true;
			case 16:
				mxync.postUserInput(MXServer.getMXServer(), -1, this.getUserInfo());
				throw new MXApplicationException("plustwo", "repairLimitError", params);
			default:
				return true;
		}
    }
	/**
	 * Marks the record as being deleted before the base task handling, so qualification queueing
	 * during it leaves the target's flag field untouched.
	 */
	public void handleTasks() throws MXException, RemoteException
	{
		recordBeingDeleted = true;
		super.handleTasks();
	}
	public boolean isDrilldownDeleteOnly() 
	{
		return drilldownDeleteOnly;
	}
	public void setDrilldownDeleteOnly(boolean drilldownDeleteOnly)
	{
		this.drilldownDeleteOnly = drilldownDeleteOnly;
	}
	/**
	 * These super_ methods expose the base class behaviour under separate names so other code can
	 * reach it while bypassing this class's overrides.
	 */
	public void super_changeStatus(String status, Date date, String memo, long accessModifier, boolean comingFromReceiving) throws MXException, RemoteException {
		super.changeStatus(status, date, memo, accessModifier,comingFromReceiving);
	}
	public void super_copyJobPlanToWorkPlan() throws MXException, RemoteException {
		super.copyJobPlanToWorkPlan();
	}
	public MboSetRemote super_getMboSet(String name) throws MXException, RemoteException {
		return super.getMboSet(name);
	}
	public void super_changeStatus(String status, Date date, String memo) throws MXException, RemoteException {
		super.changeStatus(status, date, memo);
	}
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
	public void super_add() throws RemoteException, MXException {
		super.add();
	}
	public Mbo super_createJPHeaderFromWO(String jpnum,	String description, String longdescription) throws RemoteException, MXException {
		return super.createJPHeaderFromWO(jpnum, description, longdescription);
	}
	public void super_delete(long accessModifier) throws RemoteException, MXException {
		super.delete(accessModifier);
	}
	public void super_canDelete() throws RemoteException, MXException {
		super.canDelete();
	}
	public void super_init() throws RemoteException, MXException {
		super.init();
	}
	public void super_undelete() throws RemoteException, MXException {
		super.undelete();
	}
    /**
     * Filled on first use by getMboSet with the Class for MboRemote, used to find the set
     * constructor.
     */
    static Class mboRemoteClass;
    /**
     * A missing class is raised as NoClassDefFoundError with the original exception as its cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e){
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
