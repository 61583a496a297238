package psdi.plust.app.plustcount;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import psdi.app.inventory.Inventory;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Count book whose status comes from the PLUSTCB_STATUS list. Once saved, its fields and child
 * sets are locked according to status, and its count lines are rebuilt at save time from the
 * selection rows.
 */
public class PlusTCountBook extends StatefulMbo implements PlusTCountBookRemote {
	/**
	 * The copy-skip list is shared by every instance and filled once, on the first duplicate().
	 */
	private static volatile boolean isHashSetLoaded = false;
	private static HashSet skipFieldCopy = new HashSet();
	private final String cancelStatus = "CAN";
	private final String completeStatus = "COMP";
	private final String inprgStatus = "INPRG";
	private final String apprStatus = "APPR";
	private final String waitForApprStatus = "WAPPR";
	/**
	 * Construct a PlusTCountBook mbo object
	 * 
	 * @param ms
	 *            MboSet
	 * @exception RemoteException
	 */
	public PlusTCountBook(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Called after Mbo is created, and is ready properties to be set
	 * 
	 * @exception MXException
	 */
	public void init() throws MXException {
		super.init();
		try {
			//restrict field access when status=cancel/comp/inprg/appr
			if (!toBeAdded()) {
				boolean makeReadonly = false;
				// Status is compared by internal value, so any synonym of a status gets the same
				// field locking.
				String mboStatus = this.getTranslator().toInternalString("PLUSTCB_STATUS", this.getString("STATUS"));
				if (cancelStatus.equals(mboStatus)) {
					makeReadonly = true;
				} else if (completeStatus.equals(mboStatus)) {
					makeReadonly = true;
				} else if (inprgStatus.equals(mboStatus)) {
					makeReadonly = true;
				} else if (apprStatus.equals(mboStatus)) {
					makeReadonly = true;
				}
				if (makeReadonly) {
					// In progress locks only the header fields, so counts can still be entered.
					// Cancelled, complete and approved lock the full list below.
					if (inprgStatus.equals(mboStatus)){
						String fieldName[] = {"storeroom","reason", "memo", "glcreditaccount", "gldebitaccount", "description"};
						setFieldFlag(fieldName, MboConstants.READONLY, true);
					}else{
						String fieldName[] = { "ACCURACY", "ADJPERCENT", "CHANGEBY", "COUNTBOOKNUM", "COUNTED", "DESCRIPTION", "GLCREDITACCOUNT", "GLDEBITACCOUNT", "HASLD", "HISTORYFLAG",
								"MATCHED", "MEMO", "MEMO_LONGDESCRIPTION", "ORGID", "REASON", "RECONCILED", "SELECTED", "SELECTIONTYPE", "SITEID", "STATUS", "STATUSDATE", "STOREROOM",
								"TOTALADJUST", "TOTALNONSERIAL", "TOTALVALUE" };
						setFieldFlag(fieldName, MboConstants.READONLY, true);
						// An approved book keeps HISTORYFLAG changeable; every other field in the
						// list stays locked.
						if(apprStatus.equals(mboStatus)){
							setFieldFlag("HISTORYFLAG", MboConstants.READONLY, false);
						}
					}
				}

				// Only the first selection row is read, so the header SELECTIONTYPE always mirrors
				// row 0.
				MboSetRemote mboSetRemote = this.getMboSet("PLUSTCBSELTYPE");
				//pull one and set selectiontype in PLUSTCOUNBOOK
				if (!mboSetRemote.isEmpty()) {
					String selectionType = mboSetRemote.getMbo(0).getString(
							"SELECTIONTYPE");
					this.setValue("SELECTIONTYPE", selectionType,
							11L);
				}
				// Summary counts are recomputed from the lines every time a saved book is loaded.
				PlusTCountBookLinesSetRemote allItems = (PlusTCountBookLinesSetRemote) this
						.getMboSet("PLUSTCBALLITM");
				if (allItems != null) {
					this.evaluateMatch(allItems);
				}
			}

		} catch (java.rmi.RemoteException e) {
			e.printStackTrace();
		}
		// This sits outside the saved-book check, so it runs for new books as well.
		this.getMboSetInfo().getMboValueInfo("GLCREDITACCOUNT").setMaxType(
				"GL");
		this.getMboSetInfo().getMboValueInfo("GLDEBITACCOUNT").setMaxType("GL");
	}

	protected StatusHandler getStatusHandler() {
		return new PlusTCountBookStatusHandler(this);
	}

	protected MboSetRemote getStatusHistory() throws MXException,
			RemoteException {
		return getMboSet("PLUSTCBSTATUS");
	}

	public String getStatusListName() {
		return "PLUSTCB_STATUS";
	}

	public void changeStatus(String status, java.util.Date asofdate,
			String memo, long accessModifier) throws MXException,
			RemoteException {
		super.changeStatus(status, asofdate, memo, accessModifier);
		this.setValue("status", status, MboConstants.NOACCESSCHECK);
		this.setValue("statusdate", asofdate,
				MboConstants.NOACCESSCHECK);
		//get the external default value for the status
		String cancelStatus = this.getTranslator().toExternalDefaultValue(
				"PLUSTCB_STATUS", this.cancelStatus, this);
		String completeStatus = this.getTranslator().toExternalDefaultValue(
				"PLUSTCB_STATUS", this.completeStatus, this);

		//no action to be performed on cancel except to set HistoryFlag

		if (status.equalsIgnoreCase(cancelStatus)) {
			this.setValue("historyflag", true);
		}
		//on completion reconcile the count book lines with inventory
		if (status.equalsIgnoreCase(completeStatus)) {
			String storeRoom = this.getString("STOREROOM");

			PlusTCountBookLinesSetRemote cbLineSet = (PlusTCountBookLinesSetRemote) this
					.getMboSet("PLUSTCBALLITM");
			//adjust current balance if necessary
			Vector failedItems = cbLineSet.reconcileWithInventory(storeRoom);
			this.setValue("historyflag", true);

			// Failed items are joined for the warning, e.g. [A, B, C] gives "A, B, C".
			if (failedItems != null && failedItems.size() > 0) {
				String failedItemsStr = "";
				for (int i = 0; i < failedItems.size(); i++) {
					failedItemsStr += (String) failedItems.get(i);
					if (i < (failedItems.size() - 1)) {
						failedItemsStr += ", ";
					}
				}
				((MboSet) this.getThisMboSet()).addWarning(new MXApplicationException(
						"plustcb", "itemsReconcile",
						new Object[] { failedItemsStr }));
			}
		}

		// The success warning is added on every status change, including after a reconcile
		// warning.
		MboSet thisMboSet = (MboSet) this.getThisMboSet();
		Object[] params = { this.getString("COUNTBOOKNUM"), status };
		thisMboSet
				.addWarning(new MXApplicationException("plustcb",
						"plustcbStatusChangeSuccess", params));
	}

	public void initRelationship(String name, MboSetRemote mbosetremote)
			throws MXException, RemoteException {
		super.initRelationship(name, mbosetremote);
		//nothing to do if tobeadded
		if (this.toBeAdded()) {
			// New books are not restricted, so every related set stays open until the first save.
			return;
		}
		String mboStatus = this.getTranslator().toInternalString(
				"PLUSTCB_STATUS", this.getString("STATUS"));
		MboSetRemote relatedSet = mbosetremote;
		// Cancelled and complete books lock their lines, status history and selections. In
		// progress locks only the selections. Sets are matched by their remote interface type.
		if (cancelStatus.equals(mboStatus) || completeStatus.equals(mboStatus)) {
			if (relatedSet instanceof PlusTCountBookLinesSetRemote
					|| relatedSet instanceof PlusTCountBookStatusSetRemote
					|| relatedSet instanceof PlusTCountBookSelSetRemote) {
				relatedSet.setFlag(MboConstants.READONLY, true);
			}
		} else if (inprgStatus.equals(mboStatus)) {
			if (relatedSet instanceof PlusTCountBookSelSetRemote) {
				relatedSet.setFlag(MboConstants.READONLY, true);
			}
		}
	}

	/**
	 * Override add to make sure the key value is not null
	 * 
	 * @exception MXException -
	 *                if mbo is not in a mboset
	 * @exception RemoteException
	 */
	public void add() throws MXException, RemoteException {
		super.add();
		// The key is generated after super.add(), and the initial WAPPR status is resolved against
		// this row's site and org.
		this.generateAutoKey();

		long accessModifier = 3L;

		//get the initial status for this mbo
		String initialStatus = this.getTranslator().toExternalDefaultValue("PLUSTCB_STATUS", this.waitForApprStatus, this.getString("siteid"), this
				.getString("orgid"));
		this.setValue("STATUS", initialStatus, accessModifier);
		java.util.Date currentDT = MXServer.getMXServer().getDate();
		this.setValue("STATUSDATE", currentDT, accessModifier);
	}

	/**
	 * check if countbooknumber is assign an auto-key; if not assign one
	 * 
	 * @exception MXException
	 *                , RemoteException
	 */
	public void generateAutoKey() throws RemoteException, MXException {

		// Only new rows may get a key. A value already entered, or a read-only key field, is left
		// as it is. Existing rows throw instead.
		if (this.toBeAdded()) {
			MboValue countBookNumValue = this.getMboValue("countbooknum");
			if (countBookNumValue.isNull() && !countBookNumValue.isReadOnly()) {
				countBookNumValue.autoKey();
			}
		} else {
			Object[] param = { this.getName() };
			throw new MXAccessException("access", "CantGenAutoKey", param);
		}
	}

	/**
	 * Before save action to generate count line items. Based on selection
	 * type, populate the count book line set
	 *
	 */
	public void beforeSave(
			PlusTCountBookLinesSetRemote coutBookLinesSetRemote)
			throws RemoteException, MXException {
		String storeRoom = this.getString("storeroom");
		String countBookNum = this.getString("countbooknum");
		UserInfo userInfo = this.getUserInfo();
		ProfileRemote profileRemote = this.getProfile();

		//attach service to populate count line items
		PlusTCountBookServiceRemote cbService = (PlusTCountBookServiceRemote) MXServer
				.getMXServer().lookup("PLUSTCOUNTBOOK");

		MboSetRemote coutBookSelTypeSet = this.getMboSet("PLUSTCBSELTYPE");

		// A new book always generates lines. A saved book regenerates only when its selection rows
		// have pending changes, and may then move to in progress.
		if (this.toBeAdded()) {
			coutBookLinesSetRemote = generateCBLines(storeRoom, userInfo,
					profileRemote, coutBookLinesSetRemote, countBookNum,
					coutBookSelTypeSet, cbService);
		} else {
			//this block executes on follow up saves
			if (coutBookSelTypeSet.toBeSaved()) {
				coutBookLinesSetRemote = generateCBLines(storeRoom, userInfo,
						profileRemote, coutBookLinesSetRemote, countBookNum,
						coutBookSelTypeSet, cbService);
			}

			//if cb status is waitingforapproval or approved:
			//  change status to in progress else no status change
			changeStatusToInprgIfApplicable(coutBookLinesSetRemote);
		}
	}

	private PlusTCountBookLinesSetRemote generateCBLines(String storeRoom,
			UserInfo userInfo, ProfileRemote profileRemote,
			PlusTCountBookLinesSetRemote coutBookLinesSetRemote,
			String countBookNum, MboSetRemote coutBookSelTypeSet,
			PlusTCountBookServiceRemote cbService) throws RemoteException,
			MXException {
		// The line set is passed through clearSet before being filled, and each populate call
		// returns the set to use from then on.
		coutBookLinesSetRemote = (PlusTCountBookLinesSetRemote) cbService
				.clearSet(coutBookLinesSetRemote);
		String selectionType = this.getTranslator().toInternalString(
				"PLUSTCB_SELTYP", this.getString("SELECTIONTYPE"));

		/*Possible selection type include : ALL, ROTATING, TOOLS, ICG, ITEM , CNTFREQ*/
		if ("ALL".equals(selectionType)) {
			coutBookLinesSetRemote = cbService.populateCBLine(storeRoom,
					userInfo, profileRemote, coutBookLinesSetRemote,
					countBookNum);
		} else if ("ROTATING".equals(selectionType)) {
			coutBookLinesSetRemote = cbService.populateRotableCBLines(storeRoom,
					userInfo, profileRemote, coutBookLinesSetRemote, countBookNum);
		} else if ("TOOLS".equals(selectionType)) {
			coutBookLinesSetRemote = cbService.populateToolsCBLines(storeRoom,
					userInfo, profileRemote, coutBookLinesSetRemote, countBookNum);
		} else if ("ICG".equals(selectionType)) {
			coutBookLinesSetRemote = populateCBLinesForItemInGroup(storeRoom,
					userInfo, profileRemote, coutBookLinesSetRemote,
					countBookNum, coutBookSelTypeSet, cbService);
		} else if ("ITEM".equals(selectionType)) {
			coutBookLinesSetRemote = populateCBLinesForIndividualItem(storeRoom,
					userInfo, profileRemote, coutBookLinesSetRemote,
					countBookNum, coutBookSelTypeSet, cbService);
		} else if ("CNTFREQ".equals(selectionType)) {
			coutBookLinesSetRemote = populateCBLinesForCntFrequency(storeRoom,
					userInfo, profileRemote, coutBookLinesSetRemote,
					countBookNum, coutBookSelTypeSet, cbService);
		}
		return coutBookLinesSetRemote;
	}

	/**
	 * change status to INPRG if it is in WAITFORAPPROVAL or APPROVED status
	 *
	 */
	private void changeStatusToInprgIfApplicable(
			PlusTCountBookLinesSetRemote cbLineSet) throws RemoteException,
			MXException {
		String currStatus = this.getTranslator().toInternalString(
				"PLUSTCB_STATUS", this.getString("STATUS"));
		// The status moves only from WAPPR or APPR, and only when a non-empty line set has pending
		// changes.
		if ((waitForApprStatus.equals(currStatus) || apprStatus.equals(currStatus))
				&& (cbLineSet != null) && (!cbLineSet.isEmpty())) {

			// SELECTED is set to the number of lines in the set.
			int itemsSelected = cbLineSet.count();
			if (cbLineSet.toBeSaved()) {
				// direct the flow to inprogress if there is physical count
				// entered atleast for 1 item
				MboRemote cbLine = null;
				String physicalCount = null;
				int counter = 0;
				while ((cbLine = cbLineSet.getMbo(counter)) != null) {
					physicalCount = cbLine.getString("PHYSCNT");
					// The first line with a non-blank physical count is enough. The break means
					// only one history row is written.
					if ((physicalCount != null) && (physicalCount.length() > 0)) {
						MboSetRemote cbStatusSet = this
								.getMboSet("PLUSTCBSTATUS");
						MboRemote cbStatRemote = cbStatusSet.add();
						java.util.Date currDate = MXServer.getMXServer()
								.getDate();
						String inprgStatusExternalValue = this.getTranslator()
								.toExternalDefaultValue("PLUSTCB_STATUS",
										this.inprgStatus, this);
						cbStatRemote.setValue("COUNTBOOKNUM", this.getString("COUNTBOOKNUM"), 3L);
						cbStatRemote.setValue("STATUS", inprgStatusExternalValue, 3L);
						cbStatRemote.setValue("CHANGEBY", this.getUserName(), 3L);
						cbStatRemote.setValue("CHANGEDATE", currDate, 3L);
						//change the status of countbook as well as selecteditems
						this.setValue("STATUS", inprgStatusExternalValue, 3L);
						this.setValue("SELECTED", itemsSelected, 3L);
						break;
					}
					counter++;
				}
			}
		}
	}

	/**
	 * Populate count line items for each selected item that is not marked
	 * for deletion.
	 */
	private PlusTCountBookLinesSetRemote populateCBLinesForIndividualItem(
			String storeRoom, UserInfo userInfo, ProfileRemote profileRemote,
			PlusTCountBookLinesSetRemote coutBookLinesSetRemote,
			String countBookNum, MboSetRemote coutBookSelTypeSet,
			PlusTCountBookServiceRemote cbService) throws RemoteException,
			MXException {
		String itemNum = null;
		MboRemote mboRemote = null;
		int counter = 0;
		// Loops until getMbo returns null. Rows marked for deletion are skipped, and each
		// remaining row adds lines for its item.
		while ((mboRemote = coutBookSelTypeSet.getMbo(counter)) != null) {
			itemNum = mboRemote.getString("SELECTIONITM");
			if (!mboRemote.toBeDeleted()) {
				itemNum = mboRemote.getString("SELECTIONITM");
				//when type is ITEM, make sure the item is not empty
				if ((itemNum == null) || (itemNum.length() <= 0)) {
					// One blank item aborts the whole save, including lines already added for
					// earlier rows.
					throw new MXApplicationException("plustcb", "itemNumRequired");
				}
				coutBookLinesSetRemote = cbService
						.populateCBLineForAItem(storeRoom, userInfo, profileRemote,
								coutBookLinesSetRemote, countBookNum, itemNum);

			}
			counter++;
		}
		return coutBookLinesSetRemote;
	}

	/**
	 * Populate count line items for item's next count date
	 *
	 */

	private PlusTCountBookLinesSetRemote populateCBLinesForCntFrequency(
			String storeRoom, UserInfo userInfo, ProfileRemote profileRemote,
			PlusTCountBookLinesSetRemote coutBookLinesSetRemote,
			String countBookNum, MboSetRemote coutBookSelTypeSet,
			PlusTCountBookServiceRemote cbService) throws RemoteException,
			MXException {
		MboRemote mboRemote = null;
		String userDate = null;
		int counter = 0;
		//grab the date from the last selection not marked for deletion
		while ((mboRemote = coutBookSelTypeSet.getMbo(counter)) != null) {
			if (!mboRemote.toBeDeleted()) {
				userDate = mboRemote.getString("CNTFREQDATE");

			}
			counter++;
		}

		// If every row is deleted or the date is blank, this throws instead of producing an empty
		// book.
		if ((userDate != null) && (userDate.length() > 0)) {
			coutBookLinesSetRemote = cbService.populateCBLineForCountFrequency(
					storeRoom, userInfo, profileRemote, coutBookLinesSetRemote,
					countBookNum, userDate);
		} else {
			throw new MXApplicationException("plustcb", "countFreqDateBlank");
		}
		return coutBookLinesSetRemote;
	}

	/**
	 * Populate count line items from inventory whose inventory count group
	 * matches a user entered ICG.
	 */

	private PlusTCountBookLinesSetRemote populateCBLinesForItemInGroup(
			String storeRoom, UserInfo userInfo, ProfileRemote profileRemote,
			PlusTCountBookLinesSetRemote coutBookLinesSetRemote,
			String countBookNum, MboSetRemote coutBookSelTypeSet,
			PlusTCountBookServiceRemote cbService) throws RemoteException,
			MXException {
		String invGroup = null;
		MboRemote mboRemote = null;
		int counter = 0;
		// Same pattern as the individual-item case, with one populate call per remaining group
		// row.
		while ((mboRemote = coutBookSelTypeSet.getMbo(counter)) != null) {
			invGroup = mboRemote.getString("SELECTIONICG");
			if (!mboRemote.toBeDeleted()) {
				invGroup = mboRemote.getString("SELECTIONICG");
				//when type is ICG, make sure the group is not empty
				if ((invGroup == null) || (invGroup.length() <= 0)) {
					throw new MXApplicationException("plustcb", "invCntGrpRequired");
				}
				coutBookLinesSetRemote = cbService.populateCBLineForItemInGroup(
						storeRoom, userInfo, profileRemote,
						coutBookLinesSetRemote, countBookNum, invGroup);

			}
			counter++;
		}
		return coutBookLinesSetRemote;
	}

	/**
	 * Determine following field values from the count book lines
	 * 1. Selected items 2. Counted items 3. Reconciled items
	 * 4. Matched items 5. Accuracy
	 *
	 * @exception RemoteException
	 * @exception MXException
	 */

	private void evaluateMatch(PlusTCountBookLinesSetRemote cbLineSet)
			throws MXException, RemoteException {
		// A null or empty line set leaves the header counts as they were.
		if ((cbLineSet != null) && (!cbLineSet.isEmpty())) {

			int countedItems = 0;
			int matchedItems = 0;
			int itemsReconciled = 0;
			double accuracy = 0;
			MboRemote cbLine = null;

			int counter = 0;
			String physicalCount = null;
			boolean reconciled = false;
			boolean matched = false;
			while ((cbLine = cbLineSet.getMbo(counter)) != null) {

				physicalCount = cbLine.getString("PHYSCNT");
				reconciled = cbLine.getBoolean("RECON");
				matched = cbLine.getBoolean("MATCH");

				if ((physicalCount != null) && (physicalCount.length() > 0)) {
					countedItems++;
				}
				if (reconciled) {
					itemsReconciled++;
				}
				if (matched) {
					matchedItems++;
				}
				counter++;
			}
			// After the loop, counter equals the number of lines.
			this.setValue("SELECTED", counter, 3L);
			this.setValue("COUNTED", countedItems, 3L);
			this
					.setValue("RECONCILED", itemsReconciled,
							3L);
			this.setValue("MATCHED", matchedItems, 3L);
			// For example, 8 matched of 10 counted gives 80.0. With no counted lines, accuracy
			// stays 0 and there is no division.
			if (countedItems > 0) {
				accuracy = (double) matchedItems / countedItems;
				accuracy *= 100;
			}
			this.setValue("ACCURACY", accuracy, 3L);
		}
	}

	public double evaluateCosts() throws MXException, RemoteException {

		double inventoryNonRotCost = 0; //Total Value of Nonrotating Assets
		MboSetRemote cbLineSet = this.getMboSet("PLUSTCBALLITM");
		//attach service to calculate costs
		PlusTCountBookServiceRemote cbService = (PlusTCountBookServiceRemote) MXServer
				.getMXServer().lookup("PLUSTCOUNTBOOK");
		// With no lines, the header cost fields are left unchanged and 0 is returned.
		if ((cbLineSet != null) && (!cbLineSet.isEmpty())) {

			int countedItems = 0;
			double totaladjustAmout = 0; //Total Value of Adjustments
			double adjPercent = 0; // Total AdjPercent
			MboRemote cbLine = null;

			String physicalCount = null;
			boolean reconciled = false;
			String storeRoom = this.getString("STOREROOM");
			Inventory invMbo = null;
			double tempCost = 0;

			double adjPhysicalCnt = 0;
			double physicalCnt = 0;
			int counter = 0;
			while ((cbLine = cbLineSet.getMbo(counter)) != null) {

				// PHYSCNT is read as text to tell blank from zero. Blank lines add nothing to cost
				// or counts.
				physicalCount = cbLine.getString("PHYSCNT");
				reconciled = cbLine.getBoolean("RECON");
				//get itemnum
				String itemNum = cbLine.getString("ITEMNUM");
				boolean isRotating = cbLine.getBoolean("ROTATING");
				adjPhysicalCnt = cbLine.getDouble("ADJPHYSCNT");
				physicalCnt = cbLine.getDouble("PHYSCNT");
				double diffBal = 0;

				if ((physicalCount != null) && (physicalCount.length() > 0)) {
					//only non-rotating items
					if (!isRotating) {
						invMbo = cbService.getInventory(this.getUserInfo(),
								itemNum, storeRoom);
						tempCost = invMbo.getDefaultIssueCost();
						inventoryNonRotCost += tempCost * physicalCnt;
						
						//This block will count only adjusted items. Both 
						//matched and unmatched items
						
						if (reconciled) {
							// For example, PHYSCNT 12, ADJPHYSCNT 10 and issue cost 5 add 10. A
							// count below the adjusted value adds a negative amount.
							diffBal = physicalCnt - adjPhysicalCnt;
							totaladjustAmout += diffBal * tempCost;
						}
					}
					countedItems++;
				}
				
				counter++;
			}

			this.setValue("TOTALNONSERIAL", inventoryNonRotCost,
					3L);
			this.setValue("TOTALADJUST", totaladjustAmout,
					3L);
			// For example, an adjustment of 10 on a value of 200 gives 5.0. A value of zero or
			// less gives 0 and avoids dividing by zero.
			if (inventoryNonRotCost > 0) {
				adjPercent = (totaladjustAmout / inventoryNonRotCost) * 100;
			} else {
				adjPercent = 0;
			}
			this.setValue("ADJPERCENT", adjPercent,
					3L);
		}
		return inventoryNonRotCost;
	}

	/**
	 * Duplicate new method
	 *
	 */
	public MboRemote duplicate() throws MXException, RemoteException {

		// The skip list must be loaded before copy() runs, or the first duplicate would carry over
		// key, status and totals.
		if (!isHashSetLoaded) {
			loadSkipFieldCopyHashSet();
		}

		MboRemote newCBRemote = this.copy();

		MboSetRemote cbSelSetRemote = this.getMboSet("PLUSTCBSELTYPE");
		MboSetRemote newCBSelSetRemote = newCBRemote.getMboSet("PLUSTCBSELTYPE");

		// Selection rows are copied only when present. Each copy is then pointed at the new book's
		// number.
		if (!cbSelSetRemote.isEmpty()) {
			cbSelSetRemote.copy(newCBSelSetRemote);
		}
		MboRemote newCBSelRemote = null;
		int count = 0;
		while ((newCBSelRemote = newCBSelSetRemote.getMbo(count)) != null) {
			newCBSelRemote.setValue("COUNTBOOKNUM", newCBRemote
					.getString("COUNTBOOKNUM"));

			String selectionType = this.getTranslator().toInternalString(
					"PLUSTCB_SELTYP", newCBSelRemote.getString("selectiontype"));

			// Count-frequency selections restart from today's date instead of the source date.
			if ("CNTFREQ".equals(selectionType)) {
				//set cntfreqdate to today's date
				newCBSelRemote.setValue("CNTFREQDATE", MXServer.getMXServer()
						.getDate());
			}
			count++;
		}
		return newCBRemote;
	}

	/*
	 * 
	 * skip the fields listed in skipFieldCopy when copying
	 */
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
		// Any field name in the shared skip list is left out when the book is copied.
		if (skipFieldCopy.contains(mvi.getName())) {
			return true;
		}
		return false;
	}

	/*
	 * 
	 * skip copy of certain fields from copying from existing mbo
	 */
	private static synchronized void loadSkipFieldCopyHashSet() throws MXException, RemoteException {
		if (isHashSetLoaded) {
			return;
		}
		skipFieldCopy.add("ADJPERCENT");
		skipFieldCopy.add("COUNTBOOKNUM");
		skipFieldCopy.add("HASLD");
		skipFieldCopy.add("HISTORYFLAG");
		skipFieldCopy.add("MATCHED");
		skipFieldCopy.add("MEMO");
		skipFieldCopy.add("STATUS");
		skipFieldCopy.add("STATUSDATE");
		skipFieldCopy.add("TOTALADJUST");
		skipFieldCopy.add("TOTALNONSERIAL");
		skipFieldCopy.add("TOTALVALUE");
		// mark it loaded
		isHashSetLoaded = true;

	}

	/**
	 * Count Book may only be deleted when its status is
	 * WAITINGFORAPPROVAL, else not allowed
	 * @param modifier
	 * @exception MXException
	 * @exception RemoteException
	 */

	public void delete(long modifier) throws MXException, RemoteException {

		//get the external value of the waiting for approval status
		String WAPPR = this.getTranslator().toExternalDefaultValue(
				"PLUSTCB_STATUS", waitForApprStatus, this);
		String currStatus = this.getString("STATUS");

		// Compares the internal value of STATUS with WAPPR, so any synonym is accepted.
		if (waitForApprStatus.equals(this.getTranslator().toInternalString("PLUSTCB_STATUS", currStatus))) {
			//delete selection and count book items
			MboSetRemote cbLineSet = this.getMboSet("PLUSTCBALLITM");
			MboSetRemote cbSelSet = this.getMboSet("PLUSTCBSELTYPE");

			// Lines and selections are deleted before the book itself.
			cbLineSet.deleteAll(MboConstants.NOACCESSCHECK);
			cbSelSet.deleteAll(MboConstants.NOACCESSCHECK);
			super.delete(modifier);
		} else {
			throw new MXApplicationException("plustcb", "actionNotAllowed");
		}

	}

}
