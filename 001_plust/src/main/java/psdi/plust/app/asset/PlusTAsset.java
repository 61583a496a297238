/*
 * Extends the base asset business object with condition history, depreciation-schedule handling,
 * warranty-claim checks, aliases, qualifications and licenses, hooking into the base class's add,
 * delete, duplicate, copy, move and save flows. Copy and duplicate share two static field-name
 * sets, filled once by loadPlusTSkipFieldCopyHashSet and read by skipCopyField, plus the
 * per-instance copyDepreciationSchedule flag, which the currency checks can clear. A move runs
 * through createAssetToBeMoved, which copies qualifications within one organization and flags the
 * new asset, so that its later save calls moveLicenses. getMboSet rewrites the where clause of a
 * fixed list of history relationships so they match by asset number and site or, when an
 * organization setting is on, by asset id across sites.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import psdi.app.asset.Asset;
import psdi.app.asset.AssetMeterRemote;
import psdi.app.asset.AssetSetRemote;
import psdi.app.currency.CurrencyServiceRemote;
import psdi.app.meter.MeterInGroupRemote;
import psdi.app.site.SiteServiceRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatusHandler;
import psdi.mbo.Translate;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationWarningException;
import psdi.util.MXException;

public class PlusTAsset extends Asset implements PlusTAssetRemote {

	public PlusTAsset(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void add() throws MXException, RemoteException {
		super.add();
		// Runs after the base initialization, so every newly added asset starts with
		// PLUSTREPORTLEVEL true, whatever the base add set.
		this.setValue("PLUSTREPORTLEVEL", true, 3L);
	}	

	public void changeCondition(String newCondition, Date conditionDate, String memo, String wonum) throws MXException, RemoteException {
		// Null or empty input is rejected before any history row is created, so a failed call
		// leaves no partial record.
		if (newCondition == null || newCondition.equals("")) {
			throw new MXApplicationException("plustasset", "NullCondition");
		}
		else {
			String currentCondition = this.getString("plustcondition");
			// Setting the same value again is refused, so each history row records a real change;
			// a null current condition never matches, so the first condition is always accepted.
			if (currentCondition != null && currentCondition.equals(newCondition)) {
				throw new MXApplicationException("plustasset", "SameCondition");
			}
			
			// The history row is added through the PLUSTASSETHISTCOND relation; the cast requires
			// that relation to yield PlusTCondition objects.
			PlusTCondition assetCondMbo = (PlusTCondition)this.getMboSet("PLUSTASSETHISTCOND").add();
			
			assetCondMbo.setValue("condition", newCondition, MboConstants.NOACCESSCHECK);
			
			// Each optional argument is written only when non-null, so null leaves whatever
			// default the new history row already holds.
			if (conditionDate != null) {
				assetCondMbo.setValue("conditiondate", conditionDate);
			}
			
			if (memo != null) {
				assetCondMbo.setValue("memo", memo);
			}
			
			if (wonum != null) {
				assetCondMbo.setValue("wonum", wonum);
			}
			
			assetCondMbo.setValue("changedby", getUserInfo().getUserName());
			
			//Change the current condition of this asset.
			//Change the current condition of all previous assets in the chain
			//Do not call changeCondition on each mboset: it will cause a loop
			MboSetRemote mboSet = this.getMboSet("PLUSTASSETID");
			// Records in the PLUSTASSETID set get the new condition written straight to the field,
			// so they get no history rows of their own and no recursive changeCondition calls.
			for (int i = 0; i < mboSet.count(); i++) {
				MboRemote mboRemote = mboSet.getMbo(i);
				// Matching on assetnum, not object identity, skips this asset's own row even if
				// the set holds a separate instance of it; this record is updated last, below.
				if (!mboRemote.getString("assetnum").equals(this.getString("assetnum"))) {
					mboRemote.setValue("plustcondition", newCondition, MboConstants.NOACCESSCHECK);
				}
			}
			
			//Change condition of current record to new condition
			this.setValue("plustcondition", newCondition, MboConstants.NOACCESSCHECK);
		}
	}
	
	public void delete(long modifier) throws MXException, RemoteException {
		// The base delete runs first, then the five related sets are removed with NOACCESSCHECK so
		// field access rules cannot block the cleanup.
		super.delete(modifier);
		
		//Remove condition history, depreciation schedule, qualifications, aliases and licenses
		this.getMboSet("PLUSTASSETHISTCOND").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTDEPSCHEDULE").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTASSETQUAL").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTASSETALIAS").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTLICENSES").deleteAll(MboConstants.NOACCESSCHECK);
	}
	
	protected StatusHandler getStatusHandler() {
		// A new PlusTAssetStatusHandler is built on each call, so status changes on this asset go
		// through the extended handler instead of the base one.
		return new PlusTAssetStatusHandler(this);
	}
	
	protected MboSetRemote getStatusHistory() throws MXException,
			RemoteException {
		// Both changeStatus and rollDetailsToAllChildren write their extra details through this
		// set.
		return this.getMboSet("PLUSTASSETSTHIST");
	}
	
	public void changeStatus(String status, boolean rollToAllChildren, boolean removeFromActiveRoutes, boolean removeFromActiveSP, boolean changePMStatus, String memo, String changeApp, String changeAppRef) throws MXException, RemoteException {
		// After the base change, the three extra values go onto whichever record getMbo() returns
		// as current in the status history set, so they land on the row the base call left
		// current.
		super.changeStatus(status, rollToAllChildren, removeFromActiveRoutes, removeFromActiveSP, changePMStatus);
		
		MboSetRemote asStatHistSet = this.getStatusHistory();
		MboRemote asStatHist = asStatHistSet.getMbo();
		asStatHist.setValue("memo", memo, 11L);
		asStatHist.setValue("changeapp", changeApp, 11L);
		asStatHist.setValue("changeappref", changeAppRef, 11L);
		
		// Children get the same memo and references only when the status itself was rolled to
		// them.
		if (rollToAllChildren) {
			this.rollDetailsToAllChildren(memo, changeApp, changeAppRef);
		}
	}

	protected void rollDetailsToAllChildren(String memo, String changeApp, String changeAppRef) throws MXException, RemoteException {
		MboSetRemote assetChildren = this.getChildren();

		if (!assetChildren.isEmpty()) {
			PlusTAsset asset = null;
			// The loop stops when getMbo(i) returns null; the cast requires every child to be a
			// PlusTAsset, and the recursion goes as deep as the asset hierarchy.
			for (int i = 0; (asset = (PlusTAsset)assetChildren.getMbo(i)) != null; i++) {
				MboSetRemote asStatHistSet = asset.getStatusHistory();
				MboRemote asStatHist = asStatHistSet.getMbo();
				asStatHist.setValue("memo", memo, 11L);
				asStatHist.setValue("changeapp", changeApp, 11L);
				asStatHist.setValue("changeappref", changeAppRef, 11L);

				//recursive call for the child's children
				asset.rollDetailsToAllChildren(memo, changeApp, changeAppRef);
			}
		}
	}
	
	/**
	 * Field names skipped only while isDuplicate is true, so a plain copy still carries condition
	 * and sale data.
	 */
	private static HashSet plusTSkipFieldCopy = new HashSet();
	
	/**
	 * Field names skipped on any copy or duplicate whenever copyDepreciationSchedule is false.
	 */
	private static HashSet plusTDepreciationFieldCopy = new HashSet();

	/**
	 * Declared volatile so the unsynchronized check in duplicate sees the value written inside the
	 * synchronized loader.
	 */
	private static volatile boolean arePlusTSkipFieldCopyHashSetsLoaded = false;

	private static synchronized void loadPlusTSkipFieldCopyHashSet() {
		// Later calls return here, so the sets are filled once per class load even though copy
		// calls this every time.
		if (arePlusTSkipFieldCopyHashSetsLoaded) {
			return;
		}

		// Fields omitted from a copy are added here
		
		plusTSkipFieldCopy.add("PLUSTCONDITION");
		
		plusTSkipFieldCopy.add("PLUSTSOLDTO");
		plusTSkipFieldCopy.add("PLUSTSOLDDATE");
		plusTSkipFieldCopy.add("PLUSTSOLDAMT");
		plusTSkipFieldCopy.add("PLUSTSOLDMEMO");
		
		plusTDepreciationFieldCopy.add("PLUSTDEPMETHOD");
		plusTDepreciationFieldCopy.add("PLUSTDEPPERIODTYPE");
		plusTDepreciationFieldCopy.add("PLUSTDEPCOST");
		plusTDepreciationFieldCopy.add("PLUSTDEPSALVAGEAMT");
		plusTDepreciationFieldCopy.add("PLUSTDEPEXPLIFEUOM");
		plusTDepreciationFieldCopy.add("PLUSTDEPPERIODS");
		plusTDepreciationFieldCopy.add("PLUSTDEPSTARTDATE");
		plusTDepreciationFieldCopy.add("PLUSTDEPMETER");
		plusTDepreciationFieldCopy.add("PLUSTDEPMETERSTART");
		plusTDepreciationFieldCopy.add("PLUSTDEPEXPLIFE");
		plusTDepreciationFieldCopy.add("PLUSTCURRENTVALUE");
		plusTDepreciationFieldCopy.add("PLUSTREPAIRLIMITAMT");

		// Set only after both sets are filled, so a reader that sees true in duplicate also sees
		// the filled sets.
		arePlusTSkipFieldCopyHashSetsLoaded = true;
	}

	/**
	 * True only while super.duplicate() runs; skipCopyField reads it to apply the duplicate-only
	 * skip set.
	 */
	public boolean isDuplicate = false;
	public MboRemote duplicate() throws MXException, RemoteException {
		isDuplicate = true;
		
		// Need to load this hash set.  This has no icky side effects
		if (!arePlusTSkipFieldCopyHashSetsLoaded) {
			loadPlusTSkipFieldCopyHashSet();
		}

		MboRemote dup;
		// The finally block clears the flag even when the base duplicate throws, so a later copy
		// on this record doesn't drop the duplicate-only fields.
		try {
			dup = super.duplicate();
		} finally {
			isDuplicate = false;
		}

		// Copy the asset qualifications to the duplicate
		MboSetRemote assetQualSet = this.getMboSet("PLUSTASSETQUAL");
		// Qualifications are copied after the base duplicate so they attach to the new object's
		// relation.
		assetQualSet.copy(dup.getMboSet("PLUSTASSETQUAL"));
		
		return dup;
	}
	
	/**
	 * Checks run in order: base rule, duplicate-only set, then depreciation set. Example:
	 * PLUSTSOLDAMT is skipped on duplicate but kept on copy; PLUSTDEPCOST is skipped on either one
	 * only when copyDepreciationSchedule is false.
	 */
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
		if (super.skipCopyField(mvi)) {
			return true;
		} 
		else if (this.isDuplicate && plusTSkipFieldCopy.contains(mvi.getName())) {
			return true;
		}
		else if (plusTDepreciationFieldCopy.contains(mvi.getName()) && !copyDepreciationSchedule) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Current value wins over purchase price. Example: current value 2000 and limit 25 give 2000 *
	 * 25 / 100 = 500; if the limit is null, or both prices are null, the amount is left unchanged.
	 */
	public void updateRepairLimitAmt() throws MXException, RemoteException {
		if (!this.isNull("plustrepairlimit")) {
			if (!this.isNull("PLUSTCURRENTVALUE")) {
				this.setValue("plustrepairlimitamt", this.getDouble("PLUSTCURRENTVALUE") * this.getInt("plustrepairlimit") / 100d, 3L);
			}
			else if (!this.isNull("purchaseprice")) {
				this.setValue("plustrepairlimitamt", this.getDouble("purchaseprice") * this.getInt("plustrepairlimit") / 100d, 3L);
			}
		}
	}
	
	protected void handleRecalcPoint() throws MXException, RemoteException {
		// Initial values are the ones loaded with the record, so these flags tell whether
		// depreciation settings existed before this edit.
		boolean hasinitialperiodtype = !(this.getMboValue("plustdepperiodtype").getInitialValue().isNull());
		boolean hasinitialdepmeter = !(this.getMboValue("plustdepmeter").getInitialValue().isNull());
		
		//Do nothing if no inital depreciation settings exist (no need to check the database)
		if (!hasinitialperiodtype && !hasinitialdepmeter) {
			// With both initial values null the schedule's read-only flag is left as it is.
			return;
		}

		//Either period type or meter has been initialized - check if either have changed
		boolean setRecalcPointREADONLY = false;
		// Comparison uses the current display strings; an unchanged value leaves the flag false,
		// which clears READONLY below.
		if ((hasinitialperiodtype && !this.getString("plustdepperiodtype").equals(this.getMboValue("plustdepperiodtype").getInitialValue().asString()))) {
			setRecalcPointREADONLY = true;
		}
		if ((hasinitialdepmeter && !this.getString("plustdepmeter").equals(this.getMboValue("plustdepmeter").getInitialValue().asString()))) {
			setRecalcPointREADONLY = true;
		}
		
		MboSetRemote sched = this.getMboSet("PLUSTDEPSCHEDULE");
		// An empty schedule keeps its flags; otherwise it becomes read-only only if period type or
		// meter differs from its loaded value.
		if (sched.isEmpty()) {
			return;
		}
		sched.setFlag(MboConstants.READONLY, setRecalcPointREADONLY);
	}
	
	public String getPeriodTypeValue() throws MXException, RemoteException {
		// Turns the displayed period type into its internal value through the PLUSTDEPPERIODTYPE
		// domain, the same way canGenerateDepreciationSchedule does.
		return this.getTranslator().toInternalString("PLUSTDEPPERIODTYPE", getString("PLUSTDEPPERIODTYPE"));
	}
	
	/**
	 * Set on the object returned by createAssetToBeMoved; save reads it to decide whether to call
	 * moveLicenses.
	 */
	public boolean assetBeingMoved = false;
	
	//Whether depreciation data is copied along with the asset
	private boolean copyDepreciationSchedule = true;
	
	/**
	 * Lets a caller turn schedule copying off before copy(); a false value makes copy skip both
	 * the currency check and the schedule copy.
	 */
	public void doDepreciationScheduleCopy(boolean copyDepreciationSchedule) throws MXException, RemoteException {
		this.copyDepreciationSchedule = copyDepreciationSchedule;
	}

public MboRemote copy() throws MXException, RemoteException {
		//Need to determine if depreciation data is allowed to be copied
		if (copyDepreciationSchedule) {
			// Evaluated only while copying is still allowed, so this check can only keep or clear
			// the flag here.
			confirmDepSchedCopyStatus();
		}

		//load the PlusT skip field copy hash sets used by skipCopyField
		loadPlusTSkipFieldCopyHashSet();
		
		MboRemote newAsset = super.copy();

		//Copy the depreciation schedule from the origional asset if the setting is correct
		if (copyDepreciationSchedule) {
			MboSetRemote dsSet = this.getMboSet("PLUSTDEPSCHEDULE");
			if (!dsSet.isEmpty()) {
				// Copied rows go into the new asset's PLUSTDEPPREVIEW relation, not
				// PLUSTDEPSCHEDULE; the set is closed, filled by copy, and then passed to
				// setValuesForMboSet, as the qualification copy in createAssetToBeMoved is.
				MboSetRemote newDSSet = newAsset.getMboSet("PLUSTDEPPREVIEW");
				newDSSet.close();
				dsSet.copy(newDSSet);
				setValuesForMboSet(newDSSet);
			}
		}

		return newAsset;
	}
	/**
	 * Relation names whose where clause getMboSet rewrites; names not listed pass through
	 * unchanged.
	 */
	private static HashSet relationshipsToBeComplemented = new HashSet();

	static {
		relationshipsToBeComplemented.add("PLUSTACTIVEPMS");
		relationshipsToBeComplemented.add("PLUSTNONCANWO");
		relationshipsToBeComplemented.add("PLUSTNONCANPMWO");
		relationshipsToBeComplemented.add("PLUSTLABTRANS");
		relationshipsToBeComplemented.add("PLUSTMATUSETRANS");
		relationshipsToBeComplemented.add("PLUSTTOOLTRANS");
		relationshipsToBeComplemented.add("PLUSTSERVRECTRANS");
		//Claims
		relationshipsToBeComplemented.add("PLUSTNOTCANCELCLAIMS");
		relationshipsToBeComplemented.add("PLUSTOUTSWARRREPAIRS");
		relationshipsToBeComplemented.add("PLUSTNOOUTSWARRREPAIRS");
		relationshipsToBeComplemented.add("PLUSTNONCANVS");
		relationshipsToBeComplemented.add("PLUSTLOGENTRY");
		relationshipsToBeComplemented.add("PLUSTLOGPROB");
	}
	
	/**
	 * Object names whose site column is not siteid; MATUSETRANS rows are matched by tositeid.
	 */
	private static Map mboNameToSiteColumnName = new HashMap();
	
	static {
		mboNameToSiteColumnName.put("MATUSETRANS", "tositeid");
	}
	
	/**
	 * Example for MATUSETRANS with extra clause x=1: with the setting off, the clause becomes
	 * "assetnum = :assetnum and tositeid = :siteid and x=1"; with it on, it becomes an exists
	 * subquery joining asset on assetnum and MATUSETRANS.tositeid and filtering by :assetid,
	 * followed by " and x=1".
	 */
	public MboSetRemote getMboSet(String name, String objectName, String relationship) throws MXException, RemoteException {
		String targetObjectName = objectName;
		if (relationshipsToBeComplemented.contains(name)) {
			MaxVarServiceRemote maxvarService = this.getMboServer().getMaxVar();
			StringBuffer newWhereClause = new StringBuffer();
			// The setting is read for this record's insert organization, so the choice can differ
			// from one organization to another.
			boolean fetchAssetsAcrossSites = maxvarService.getBoolean("PLUSTASSETHISTORY", this.getInsertOrganization());
			String siteColumnName = "siteid";
			if (mboNameToSiteColumnName.containsKey(objectName)) {
				siteColumnName = (String) mboNameToSiteColumnName.get(objectName);
			}
			// Only the object name is swapped; the where clause built below uses the swapped
			// name as its prefix.
			if (objectName.equals("PLUSTRECNREP")) {
				targetObjectName = "WORKORDER";
			}
			if (fetchAssetsAcrossSites) {
		        newWhereClause.append("(exists (select 1 from asset a where a.assetnum = ");
		        newWhereClause.append(targetObjectName);
		        newWhereClause.append(".assetnum and ");
		        newWhereClause.append(targetObjectName);
		        newWhereClause.append('.');
		        newWhereClause.append(siteColumnName);
		        newWhereClause.append(" = siteid and assetid = :assetid))");
			} else {
				newWhereClause.append("assetnum = :assetnum and ");
				newWhereClause.append(siteColumnName);
				newWhereClause.append(" = :siteid");
			}
			// A null or blank caller clause adds nothing, so the built clause stands alone.
			if (relationship != null && relationship.trim().length() > 0) {
				newWhereClause.append(" and ");
				newWhereClause.append(relationship);
			}
			relationship = newWhereClause.toString();
		}
		// Passes the possibly swapped object name, so PLUSTRECNREP relations load as WORKORDER.
		return super.getMboSet(name, targetObjectName, relationship);
	}
	
	/**
	 * Adds a warning for each child asset whose depreciation schedule becomes invalid because the destination
	 * organization has a different base currency, and disables copying of the depreciation schedule.
	 * @throws RemoteException 
	 * @throws MXException 
	 */
	protected void moveCheckDeprCurrencyDiscrep() throws MXException, RemoteException {
		CurrencyServiceRemote currService = null;
		SiteServiceRemote siteService = null; 
		if (siteService == null) {
			siteService = (SiteServiceRemote) MXServer.getMXServer().lookup("SITE");
		}
		// Source and destination organizations are looked up from the current site and the newsite
		// field.
		String newOrg = siteService.getOrgForSite(this.getString("newsite"), getUserInfo());
		String org = siteService.getOrgForSite(this.getString("siteid"), getUserInfo());
		String newBaseCur = "";
		String baseCur = "";
		
				
  	    // Check if there are children for this asset
		AssetSetRemote childAssetSet = (AssetSetRemote) this.getMboSet("PLUSTASSETSCHILDREN");
		Asset childAsset = null;
		MboSetRemote depscheduleSet = null;
		int i=0;
		// Walks PLUSTASSETSCHILDREN until getMbo returns null; each child is checked separately,
		// so one warning can be added per child.
		if (childAssetSet != null && childAssetSet.count() > 0) {
			while ((childAsset = (Asset)childAssetSet.getMbo(i)) != null) {
				if (currService == null) {
					currService = (CurrencyServiceRemote) MXServer.getMXServer().lookup("CURRENCY");
				}
				// Both base currencies are fetched inside the loop, but their inputs don't change,
				// so every child gets the same pair.
				newBaseCur = currService.getBaseCurrency1(newOrg, this.getUserInfo());
	      		baseCur = currService.getBaseCurrency1(org, this.getUserInfo());

				depscheduleSet = childAsset.getMboSet("PLUSTDEPSCHEDULE");
				// A mismatch clears copying for this asset, the parent, not just for the child
				// that has the schedule.
				if (!(newBaseCur.equalsIgnoreCase(baseCur)) && (!depscheduleSet.isEmpty())){
					copyDepreciationSchedule = false;
					String params[] = new String[1];
					// When the child row is this asset itself (same assetid), the message names
					// this asset's number.
					if (childAsset.getString("assetid").equalsIgnoreCase(this.getString("assetid"))) {
						params[0] = this.getString("assetnum");
					}
					else {
						params[0] = childAsset.getString("assetnum");
					}
					
					if (!((PlusTAssetSet)this.getThisMboSet()).isApplyingAssetMoveDefaults()) {
						// Outside of move defaults, the first existing warning of the set is
						// passed to the new warning as its fourth argument when one exists.
						MXException[] warnings = this.getThisMboSet().getWarnings();
						if (warnings.length > 0) {
							((MboSet)this.getThisMboSet()).addWarning(new MXApplicationWarningException("plustasset", "DepSchedInvalidInDestOrg", params, warnings[0]));
						}
						else {
							((MboSet)this.getThisMboSet()).addWarning(new MXApplicationWarningException("plustasset", "DepSchedInvalidInDestOrg", params));
						}
					}
					else {
						((MboSet)this.getThisMboSet()).addWarning(new MXApplicationWarningException("plustasset", "DepSchedInvalidInDestOrg", params));
					}
				}
				i++;
			}
		}
		
			
	}
	
	/**
	 * Same organization: copy only if a schedule exists. Different organizations: the base
	 * currencies must also match. Example: source base USD, destination base EUR, non-empty
	 * schedule gives false.
	 */
	protected void confirmDepSchedCopyStatus() throws MXException, RemoteException {
       
		CurrencyServiceRemote currService = null;
		SiteServiceRemote siteService = null; 
		if (siteService == null) {
			siteService = (SiteServiceRemote) MXServer.getMXServer().lookup("SITE");
		}
		String newOrg = siteService.getOrgForSite(this.getString("newsite"), getUserInfo());
		String org = siteService.getOrgForSite(this.getString("siteid"), getUserInfo());
		MboSetRemote depscheduleSet = this.getMboSet("PLUSTDEPSCHEDULE");

		if (newOrg.equalsIgnoreCase(org)) {
			this.copyDepreciationSchedule = !depscheduleSet.isEmpty();
		}
		else {
			String newBaseCur = "";
			String baseCur = "";
			
			if (currService == null) {
				currService = (CurrencyServiceRemote) MXServer.getMXServer().lookup("CURRENCY");
			}
			newBaseCur = currService.getBaseCurrency1(newOrg, this.getUserInfo());
			baseCur = currService.getBaseCurrency1(org, this.getUserInfo());

			//Copy only when both organizations share the base currency and a schedule exists
			copyDepreciationSchedule =  newBaseCur.equalsIgnoreCase(baseCur) &&  (!depscheduleSet.isEmpty());
		}
		
	}

	protected void checkWOPOPRStatus() throws MXException, RemoteException {
		// Adds the claim check to the base work order and purchasing status check, so an open
		// claim also blocks.
		super.checkWOPOPRStatus();
		this.checkClaimStatus();
	}
	
	/**
	 * Throws at the first claim whose internal status is not CLOSE, naming the asset and claim,
	 * then recurses into children, so an open claim anywhere below this asset also fails.
	 */
	public void checkClaimStatus() throws MXException, RemoteException {
		MboSetRemote warrClaimSet = this.getMboSet("PLUSTCLAIM");
		
		if (!warrClaimSet.isEmpty()) {
			for (MboRemote warrClaim = warrClaimSet.moveFirst(); warrClaim != null; warrClaim = warrClaimSet.moveNext()) {
				String status = this.getTranslator().toInternalString("PLUSTCLAIMSTATUS", warrClaim.getString("status"));
				if (!status.equals("CLOSE")) {
					String[] params = {this.getString("assetnum"), warrClaim.getString("claimid")};
					throw new MXApplicationException("plustasset", "openClaimExists", params);
				}
			}
		}
		
		MboSetRemote assetChildren = this.getChildren();
		if (!assetChildren.isEmpty()) {
			for (PlusTAssetRemote childAsset = (PlusTAssetRemote)assetChildren.moveFirst(); childAsset != null; childAsset = (PlusTAssetRemote)assetChildren.moveNext()) {
				childAsset.checkClaimStatus();
			}
		}
	}

	public Asset createAssetToBeMoved() throws MXException, RemoteException {
		// The base class builds the moved asset; this method then adds qualifications and the move
		// flag.
		Asset newAsset = super.createAssetToBeMoved();

		SiteServiceRemote siteService = null; 
		if (siteService == null) {
			siteService = (SiteServiceRemote) MXServer.getMXServer().lookup("SITE");
		}
		String newSite = this.getString("newsite");
		String newOrg = siteService.getOrgForSite(newSite, getUserInfo());
		String org = siteService.getOrgForSite(this.getString("siteid"), getUserInfo());
		
		//Move the qualifications for this asset if we are dealing with the same organization
		if (newOrg.equalsIgnoreCase(org)) {
			MboSetRemote assetQualSet = this.getMboSet("PLUSTASSETQUAL");
			if (!assetQualSet.isEmpty()) {
				// The "1>2" clause is never true, so the set loads no database rows and holds only
				// the copied qualifications.
				MboSetRemote newAssetQualSet = newAsset.getMboSet("$NewAssetQual", "PLUSTASSETQUAL", "1>2");
				newAssetQualSet.close();
				assetQualSet.copy(newAssetQualSet);
				setValuesForMboSet(newAssetQualSet);
			}
		}
		
		//Mark the new asset as being moved so its licenses are moved on save
		((PlusTAsset)newAsset).assetBeingMoved = true;
		
		return newAsset;
	}
	
	/**
	 * Throws for the first null value, giving its field title. The four common fields are always
	 * required; period type DATE adds three more, METER adds four, and any other value adds none.
	 */
	public void canGenerateDepreciationSchedule() throws MXException, RemoteException {
		String[] attributes = { "plustdepmethod", "plustdepperiodtype",
								"plustdepcost", "plustdepsalvageamt" };
        
        MboValue mboValue;
		for (int i = 0; i < attributes.length; i++) {
			mboValue = this.getMboValue(attributes[i]);
			if (mboValue.isNull()) {
				throw new MXApplicationException("system", "null",
						new Object[] { mboValue.getMboValueInfo().getTitle() });
			}
		}
		
		Translate translate = this.getTranslator();
		
		String periodType = translate.toInternalString("PLUSTDEPPERIODTYPE", this.getString("plustdepperiodtype"));
		
		if ("DATE".equals(periodType)) {
            //Need PLUSTDEPEXPLIFEUOM, PLUSTDEPPERIODSDATE, PLUSTDEPSTARTDATE
            attributes = new String[] { "plustdepexplifeuom", "plustdepperiodsdate", "plustdepstartdate" };
        }
        else if ("METER".equals(periodType)) {
            //Need PLUSTDEPMETER, PLUSTDEPMETERSTART, PLUSTDEPEXPLIFE, PLUSTDEPPERIODSMETER
    		attributes = new String[] { "plustdepmeter", "plustdepmeterstart", "plustdepexplife", "plustdepperiodsmeter" };
    	}
        else {
            attributes = null;
        }
        
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                mboValue = this.getMboValue(attributes[i]);
                if (mboValue.isNull()) {
                    throw new MXApplicationException("system", "null",
                            new Object[] { mboValue.getMboValueInfo().getTitle() });
                }
            }
        }
	}
	
	public void save() throws MXException, RemoteException {
		// Set before every base save, whether or not this asset is being moved.
		this.newAssetForAssetMove = true;
		super.save();
		
		// Only new records with no identity alias get the default alias, so saving a record again
		// adds no second alias.
		if (this.toBeAdded()) {
			MboSetRemote aliasSet = this.getMboSet("PLUSTIDENTITYALIAS");
			if (aliasSet.isEmpty()) {				
				MboRemote newAlias = aliasSet.add();
				newAlias.setValue("alias", this.getString("assetnum"), 11L);
				newAlias.setValue("description", "Maximo Asset Number", 11L);
				newAlias.setValue("isdefault", false, 11L);
				newAlias.setValue("isassetnum", true, 11L);

				this.setValue("plustalias", this.getString("assetnum"), 11L);
			}
		}
		
		// True only on an asset built by createAssetToBeMoved, so a normal save never touches
		// licenses.
		if (this.assetBeingMoved) {
			moveLicenses();
		}
	}
	
	/**
	 * Each source alias becomes a new row with five fields copied; existing target rows stay, so
	 * calling this twice adds the aliases twice.
	 */
	public void copyNonIdentityAliases(MboRemote sourceAsset) throws MXException, RemoteException {
		MboSetRemote sourceAliasesSet = sourceAsset.getMboSet("PLUSTNONIDENTITYALIASES");
		MboSetRemote targetAliasesSet = this.getMboSet("PLUSTNONIDENTITYALIASES");
		String[] fields = new String[]{"alias", "description", "isactive", "isassetnum", "isdefault"};
		for (MboRemote sourceAlias = sourceAliasesSet.moveFirst(); sourceAlias != null; sourceAlias = sourceAliasesSet.moveNext()) {
			MboRemote newAlias = targetAliasesSet.add();
			newAlias.copyValue(sourceAlias, fields, fields, MboConstants.NOACCESSCHECK);
		}
	}

	void moveLicenses() throws RemoteException, MXException {
		//Get assettrans record for this asset
		MboSetRemote assetTransMboSet = getMboSet("$assettrans", "ASSETTRANS", "assetnum=:assetnum");
		//Change the sort to reverse chrono in case of multiple moves
		assetTransMboSet.setOrderBy("datemoved desc");
		// reset makes the new sort take effect, so getMbo(0) is the most recent move.
		assetTransMboSet.reset();
		MboRemote assetTrans = assetTransMboSet.getMbo(0);
		if (assetTrans != null) {
			String site = assetTrans.getString("siteid");
			String org = assetTrans.getString("orgid");
			String toSite = this.getString("siteid");
			String toOrg = this.getString("orgid");
			// Licenses move only within one organization; across organizations the method does
			// nothing.
			if (org.equalsIgnoreCase(toOrg)) {

				//To licenses should be deleted. We will move these again from the source.
				//Required for multiple moves
				MboSetRemote toLicenseSet = getMboSet("$toLicenses", "PLUSTLICENSE", "assetnum=:assetnum and siteid=:siteid and orgid=:orgid");
				if (!toLicenseSet.isEmpty()) {
					// Existing destination licenses are cleared first so repeated moves don't
					// build up copies; the same set then receives the copied rows.
					toLicenseSet.deleteAll();
				}

				//Get license records associated with the asset transaction
				SqlFormat sqf = new SqlFormat(this, "assetnum=:assetnum and siteid=:1 and orgid=:2");
				// Binds the source site and organization from the transaction, typed as ASSET
				// columns.
				sqf.setObject(1, "ASSET","SITEID",site);
				sqf.setObject(2, "ASSET","ORGID",org);
				MboSetRemote fromLicenseSet = getMboSet("$fromLicenses", "PLUSTLICENSE", sqf.format());
				fromLicenseSet.copy(toLicenseSet);
				//Change siteid on the copied licenses
				MboRemote license = null;
				// Copied licenses still carry the source site until this loop rewrites siteid to
				// the destination.
				for (int i = 0; (license = toLicenseSet.getMbo(i)) != null; i++) {
					license.setValue("siteid", toSite, 11L);
				}
			}
		}
	}
		
	/**
	 * Generate records in the ASSETMETER sub-table based on the METERINGROUP table.  Records are always added.
	 */ 
	public void addAssetMetersFromMeterGroup() throws MXException, RemoteException {
		// No check for meters already on the asset, so calling this twice adds each group meter
		// twice.
		MboSetRemote metersInGroup = getMboSet("METERINGROUP");
		MboSetRemote setToGrow = getMboSet("ASSETMETER");
		for (MboRemote meter = metersInGroup.moveFirst(); meter != null; meter = metersInGroup.moveNext()) {
			AssetMeterRemote newDM = (AssetMeterRemote) setToGrow.add();
			newDM.meterInGroupToDeployedMeter((MeterInGroupRemote)meter, true);
		}
	}
}
