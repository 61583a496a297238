package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.mbo.Translate;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

/**
 * Holds the depreciation schedule rows of one asset. It also carries state from
 * handleCurrentDepSchedule into generateDepSchedule: the recalc point, the last kept row and the
 * next period number.
 */
public class PlusTDepScheduleSet extends MboSet implements
		PlusTDepScheduleSetRemote {

	public PlusTDepScheduleSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTDepSchedule(ms);
	}

	protected MboRemote recalcPointMbo = null; // holds the record that we can
												// edit

	/**
	 * Generates a depreciation schedule for an asset.
	 * 
	 * @param asset
	 *            assetMbo
	 * @param previewAction
	 *            indicates if depreciation schedule is being previewed (true)
	 *            or not (false)
	 * @return boolean indicates whether a schedule was generated or not
	 */
	public boolean generateDepSchedule(MboRemote asset, boolean previewAction)
			throws MXException, RemoteException {

		// First check if there is already an existing depreciation schedule,
		// and if so then ask user whether to replace existing schedule
		if (!handleCurrentDepSchedule(asset, previewAction)) {
			// An existing schedule was kept, or the user backed out, so no rows are added.
			return false;
		}

		// Obtain translator, depreciation method, and period type
		Translate translate = getTranslator();
		String method = translate.toInternalString("PLUSTDEPMETHOD", asset
				.getString("plustdepmethod"));
		// With no internal method value no schedule is produced. The period type gets no such
		// check before it is compared.
		if (method == null)
			return false;
		String periodType = translate.toInternalString("PLUSTDEPPERIODTYPE",
				asset.getString("plustdepperiodtype"));
		boolean isDateDepPeriodType = periodType.equalsIgnoreCase("DATE");
		boolean isStraightLineDepMethod = method.equalsIgnoreCase("SL");

		// Obtain other input variables
		double salvageamt = asset.getDouble("plustdepsalvageamt");
		int depmeterstart = asset.getInt("plustdepmeterstart");
		double totalDep = (double) 0;
		Calendar cal = Calendar.getInstance();
		double cost = asset.getDouble("plustdepcost");
		double currentValue = cost;
		int periods = asset.getInt("plustdepperiods");
		// Initialize calculations for depreciation amount
		double depAmt = (double) 0;
		if (isStraightLineDepMethod) {
			// Straight line spreads cost minus salvage evenly, e.g. cost 1000, salvage 100 and 3
			// periods give 300 per period.
			depAmt = (cost - salvageamt) / periods;
		}
		// otherwise the remaining variables depend on the type of period
		double meterSumLtdFactor = (double) 0;
		// Number of months added per period. Any unit other than QTR, SEMIYEAR or YEAR steps one
		// month.
		int UOM = 1;
		// And now we look at the details that depend on the type of period
		if (isDateDepPeriodType) {// Date
			// determine UOM and get the start date
			String explifeuom = translate.toInternalString("PLUSTDEPEXPLIFEUOM", asset
					.getString("plustdepexplifeuom"));
			if (explifeuom.equalsIgnoreCase("QTR"))
				UOM = 3;
			else if (explifeuom.equalsIgnoreCase("SEMIYEAR"))
				UOM = 6;
			else if (explifeuom.equalsIgnoreCase("YEAR"))
				UOM = 12;
			cal.setTime(asset.getDate("plustdepstartdate"));
		} else {// Meter
			// determine meterSumLtdFactor
			int explife = asset.getInt("plustdepexplife");
			// Meter units between periods, rounded to a whole number, e.g. life 1000 over 3
			// periods gives 333.
			meterSumLtdFactor = Math.round((double) explife / periods);
		}
		// This should adjust the initial values accordingly if this is the
		// second pass
		// of the generation
		if (lastRecordBeforeRecalcPoint != null) {
			// On a recalculation pass the totals continue from the last kept row. The zero period
			// falls one day after that row's date, or one meter unit past its reading.
			totalDep = lastRecordBeforeRecalcPoint.getDouble("totaldep");
			if (isDateDepPeriodType) {
				cal.setTime(lastRecordBeforeRecalcPoint
						.getDate("DEPRECIATIONDATE"));
				cal.add(Calendar.DATE, 1);
			}
		}
		// Set the depreciation data for the zero period (depreciation start)
		MboRemote extraMbo = addAtEnd();
		if (isDateDepPeriodType) {
			extraMbo.setValue("DEPRECIATIONDATE", cal.getTime());
		} else {
			// Again, adjust accordingly
			extraMbo
					.setValue(
							"METERLTD",
							lastRecordBeforeRecalcPoint != null ? (lastRecordBeforeRecalcPoint
									.getDouble("METERLTD") + 1)
									: depmeterstart);
		}
		extraMbo.setValue("PERIODNUM", generationStartingPeriod, 11L);
		extraMbo.setValue("DEPRECIATIONAMT", 0);
		// Add the adjust total depreciation here too
		extraMbo.setValue("TOTALDEP", totalDep);
		extraMbo.setValue("CURRENTASSETVALUE", currentValue);
		// bump the starting period number for use in next generation if
		// necessary
		generationStartingPeriod++; // this takes care of generating if schedule
									// is contiguous
		// Generate the depreciation schedule for "periods" number of periods
		double loopDep = (double) 0;
		double newCurrentValue;
		for (int i = 0; i < periods; i++) {
			MboRemote mbo = addAtEnd();
			mbo.setValue("PERIODNUM", generationStartingPeriod, 11L);
			if (isDateDepPeriodType) {
				cal.add(Calendar.MONTH, UOM);
				mbo.setValue("DEPRECIATIONDATE", cal.getTime());
			} else {
				mbo.setValue("METERLTD", depmeterstart
						+ (meterSumLtdFactor * (i + 1)));
			}
			if (!isStraightLineDepMethod) {
				// Declining balance uses twice the straight rate on what is left, e.g. cost 1000
				// over 5 periods gives 400 and then (1000-400)*2/5 = 240.
				depAmt = ((cost - loopDep) * 2) / periods;
			}
			// Check to make sure that depAmt does not exceed salvage amount. If
			// it is does,
			// recalculate amount based on salvage amount
			newCurrentValue = currentValue - depAmt;
			// Depreciation is cut so the value lands exactly on salvage, e.g. cost 1000, salvage
			// 100, 800 already taken: 240 becomes 100.
			if (newCurrentValue < salvageamt) {
				currentValue = salvageamt;
				depAmt = cost - salvageamt - loopDep;
			} else {
				currentValue = newCurrentValue;
			}
			loopDep = loopDep + depAmt;
			mbo.setValue("DEPRECIATIONAMT", depAmt);
			// Once again make sure the total dep field gets updated correctly
			// dependent on
			// what the value of totalDep from the old entries
			mbo.setValue("TOTALDEP", totalDep + loopDep);
			mbo.setValue("CURRENTASSETVALUE", currentValue);
			// After salvage is reached, straight line posts zero. Declining balance recomputes an
			// amount, but the cut at salvage makes it zero too.
			if (currentValue == salvageamt) {
				depAmt = 0;
			}
			generationStartingPeriod++;
		} // End for loop - for remaining periods
		// Clears the recalc state so the next generation starts at period 0 with no kept rows. It
		// then snapshots the parameters just used.
		generationStartingPeriod = 0;
		lastRecordBeforeRecalcPoint = null; // clear this as it is no longer
											// needed
		setSchedGenerationParamsUsed(false);

		return true;
	}

	/**
	 * PERIODNUM to give the next generated row. It is taken from the recalc point row when earlier
	 * rows are kept.
	 */
	private int generationStartingPeriod = 0;
	/**
	 * Row whose totals the new rows continue from. When the recalc point is the first row, this
	 * stays null.
	 */
	MboRemote lastRecordBeforeRecalcPoint = null;

	/**
	 * Returns true when generation may go on. Rows before the recalc point are copied into this
	 * set and then checked against the new start date or meter start.
	 */
	private boolean handleCurrentDepSchedule(MboRemote asset,
			boolean previewAction) throws MXException, RemoteException {
		PlusTDepScheduleSetRemote currentScheduleSet = (PlusTDepScheduleSetRemote) asset
				.getMboSet("PLUSTDEPSCHEDULE");
		if (currentScheduleSet.isEmpty()) {
			return true;
		}
		// If there is already a depreciation schedule, then let
		// user handle it. If user wants to replace entire schedule then
		// delete current schedule and return true. Otherwise, just return
		// false to back out of current operation.
		recalcPointMbo = currentScheduleSet.getRecalcPointMbo();
		// When previewing or when a recalc point exists, earlier rows are kept instead of asking
		// the user about replacing everything.
		if (previewAction || recalcPointMbo != null) {
			int i = 0;
			int recalcPointIndex = 0;
			MboRemote scheduleRecord = null;
			while ((scheduleRecord = currentScheduleSet.getMbo(i)) != null) {
				if (!scheduleRecord.getBoolean("RECALCPOINT")) {
					i++;
					continue;
				}
				// A recalc point on the first row leaves recalcPointIndex at 0, so nothing is
				// copied. Generation then starts from the asset's start values.
				if (i == 0)
				// then this is the very first record, ergo no record before it
				{
					lastRecordBeforeRecalcPoint = null;
				} else {
					lastRecordBeforeRecalcPoint = currentScheduleSet.getMbo(i - 1);
					// do the stuff here to set the start period
					generationStartingPeriod = scheduleRecord.getInt("PERIODNUM");
				}
				recalcPointIndex = i;
				break;
			}
			// if recalcPointIndex is 0 then there where no records that where
			// copied in
			// and we are regenerating the entire schedule
			if (recalcPointIndex == 0) {
				return true;
			}
			// so we now copy entries in this set up to the recalc point/index
			// in the previous record
			for (int n = 0; n < recalcPointIndex; n++) {
				// Copies the kept rows into this set, which then receives the regenerated rows.
				currentScheduleSet.getMbo(n).copy(this);
			}
			// now we have to validate the recalc point
			if (!asset.isNull("PLUSTDEPSTARTDATE")) {
				// The start date must be strictly after the last kept depreciation date, so an
				// equal date is rejected. The copied rows are dropped before throwing.
				if (!asset.getDate("PLUSTDEPSTARTDATE").after(
						lastRecordBeforeRecalcPoint
								.getDate("DEPRECIATIONDATE"))) {
					// start date has to be after the last kept depreciation date
					reset();
					throw new MXApplicationException("plustasset",
							"recalcLastStartDtBeforeDepStartDt");
				}
			} else if (!asset.isNull("PLUSTDEPMETERSTART")) {
				if (!(asset.getDouble("PLUSTDEPMETERSTART") > lastRecordBeforeRecalcPoint
						.getDouble("METERLTD"))) {
					// meter start has to be BEYOND the last kept meter reading
					reset();
					throw new MXApplicationException("plustasset",
							"recalcLastReadBeforeDepStartRead");
				}
			}
			return true; // success
		}
		else {
			// Without preview or recalc point, the user chooses between replacing the whole
			// schedule and backing out.
			if (doReplaceEntireDepSched()) {
				return true;
			} else
				return false;
		}
	}

	/**
	 * makes sure the only record in the set marked with RECALCPOINT is
	 * modRecalcPoint
	 * 
	 * @param modRecalcPoint
	 *            record to set as the singular point for recalculating
	 *            depreciation
	 * @throws MXException
	 * @throws RemoteException
	 * @return returns the mbo just before modRecalcPoint
	 */
	protected MboRemote maintainSingleRecalcPoint(MboRemote modRecalcPoint)
			throws MXException, RemoteException {
		// shortcut. If modRecalcPoint is not a recalc point, then disable
		// recalcpoint. If
		// modRecalcPoint is a recalcpoint, keep it.
		recalcPointMbo = modRecalcPoint.getBoolean("RECALCPOINT") ? modRecalcPoint
				: null;
		// An unmarked record removes the recalc point, and other rows keep their flags.
		if (recalcPointMbo == null)
			return null;

		int t = 0;
		MboRemote schedRec = null;
		MboRemote retMbo = null;
		while ((schedRec = getMbo(t)) != null) {
			// Matched by identity, so modRecalcPoint must be a row of this set.
			if (schedRec == modRecalcPoint) {
				retMbo = getMbo(t - 1);
				t++;
				continue;
			}
			if (schedRec.getBoolean("RECALCPOINT")) { // any record other than
														// modRecalcPoint
				schedRec.setValue("RECALCPOINT", false, 11L);
			}
			t++;
		}
		return retMbo;
	}

	private boolean doReplaceEntireDepSched() throws MXException, RemoteException {
		MXApplicationYesNoCancelException mxync = new MXApplicationYesNoCancelException(
				"PlusTDepScheduleSet.handleCurrentDepSchedule()", "plustasset",
				"replaceDepSched");
		int userInput = MXApplicationYesNoCancelException.getUserInput(
				"PlusTDepScheduleSet.handleCurrentDepSchedule()", MXServer
						.getMXServer(), getUserInfo());
		UserInfo userInfo = getUserInfo();
		// Sessions that cannot be prompted always replace the schedule.
		if (!userInfo.isInteractive()) {
			return true; // Replaces the entire depSched
		}
		switch (userInput) {
		// Throwing shows the prompt, and the answer arrives on the next call.
		case -1: // no answer yet, so prompt the user
			throw new MXApplicationYesNoCancelException(
					"PlusTDepScheduleSet.handleCurrentDepSchedule()", "plustasset",
					"replaceDepSched");
		case 8:
			// Resets the stored answer so a later replace asks again.
			mxync.postUserInput(MXServer.getMXServer(), -1,
					getUserInfo()); // Release from prompt
			return true; // Replaces the entire depSched

		case 16:
			mxync.postUserInput(MXServer.getMXServer(), -1,
					getUserInfo()); // Release from prompt
			return false;

		default:
			mxync.postUserInput(MXServer.getMXServer(), -1,
					getUserInfo()); // Release from prompt
			return false;
		}
	}

	/**
	 * ::<font face="Arial, Helvetica, sans-serif" size="2">IMPORTANT NOTE:
	 * </font> This logic assumes that the following is a list of the list of
	 * parameters used, and must not change Generation Parameters in use
	 * 
	 * -Method
	 * 
	 * -Period Type
	 * 
	 * -Input Cost
	 * 
	 * -Salvage Amount
	 * 
	 * Generation Parameters Used If Date Method
	 * 
	 * -Period UOM
	 * 
	 * -Number of periods
	 * 
	 * -Start Date
	 * 
	 * Generation Parameters Used If Meter Method
	 * 
	 * -Meter
	 * 
	 * -Meter Start
	 * 
	 * -Life
	 * 
	 * -Number of periods
	 * 
	 * :: This subclass will keep track of original and last values
	 */

	private Hashtable schedGenParams = new Hashtable(); // hashtable containing
														// all field/values in
														// use
	private Hashtable schedDateParams = new Hashtable();
	private Hashtable schedMeterParams = new Hashtable();
	/**
	 * Filled only when setSchedGenerationParamsUsed is called with true and never cleared.
	 * haveSchedGenParamsChanged compares against these values.
	 */
	private Hashtable schedParamsOrig = new Hashtable();
	private MboRemote schedRecalcPoint = null;

	/**
	 * Snapshots the owner's generation parameters, keyed by their MboValue objects. Nothing is
	 * recorded unless the owner is a PlusTAssetRemote.
	 */
	public void setSchedGenerationParamsUsed(boolean originalValues)
			throws MXException, RemoteException {
		GregorianCalendar gc = null; // the date to which to cast nulls when
										// building date tables
		// check - make sure the owner of this MBO is a PlusTAssetRemote
		// instance
		Mbo owner = (Mbo) getOwner();
		if (owner == null || !(owner instanceof PlusTAssetRemote))
			return;

		schedGenParams.clear();
		schedDateParams.clear();
		schedMeterParams.clear();
		schedRecalcPoint = recalcPointMbo;

		// Start with global stuff for both date and meter
		schedGenParams.put(owner.getMboValue("plustdepmethod"), owner
				.getString("plustdepmethod"));
		schedGenParams.put(owner.getMboValue("plustdepperiodtype"), owner
				.getString("plustdepperiodtype"));
		schedGenParams.put(owner.getMboValue("plustdepcost"), new Double(owner
				.getDouble("plustdepcost")));
		schedGenParams.put(owner.getMboValue("plustdepsalvageamt"),
				new Double(owner.getDouble("plustdepsalvageamt")));

		// add date values
		schedDateParams.put(owner.getMboValue("plustdepexplifeuom"), owner
				.getString("plustdepexplifeuom"));
		schedDateParams.put(owner.getMboValue("plustdepperiodsdate"),
				new Double(owner.getDouble("plustdepperiodsdate")));
		if (!owner.isNull("plustdepstartdate"))
			schedDateParams.put(owner.getMboValue("plustdepstartdate"), owner
					.getDate("plustdepstartdate"));
		else {
			// A null start date is stored as the Gregorian change date, so a later comparison can
			// tell it is still null.
			gc = new GregorianCalendar();
			schedDateParams.put(owner.getMboValue("plustdepstartdate"), gc
					.getGregorianChange());
		}

		// add meter values
		schedMeterParams.put(owner.getMboValue("plustdepmeter"), owner
				.getString("plustdepmeter"));
		schedMeterParams.put(owner.getMboValue("plustdepmeterstart"), new Double(
				owner.getDouble("plustdepmeterstart")));
		schedMeterParams.put(owner.getMboValue("plustdepexplife"), new Double(owner
				.getDouble("plustdepexplife")));
		schedMeterParams.put(owner.getMboValue("plustdepperiodsmeter"), new Double(
				owner.getDouble("plustdepperiodsmeter")));

		// save the orig copy just once
		if (originalValues) {
			// add global stuff
			schedParamsOrig.put(owner.getMboValue("plustdepmethod"), owner
					.getString("plustdepmethod"));
			schedParamsOrig.put(owner.getMboValue("plustdepperiodtype"), owner
					.getString("plustdepperiodtype"));
			schedParamsOrig.put(owner.getMboValue("plustdepcost"), new Double(owner
					.getDouble("plustdepcost")));
			schedParamsOrig.put(owner.getMboValue("plustdepsalvageamt"),
					new Double(owner.getDouble("plustdepsalvageamt")));

			// add date values
			schedParamsOrig.put(owner.getMboValue("plustdepexplifeuom"), owner
					.getString("plustdepexplifeuom"));
			schedParamsOrig.put(owner.getMboValue("plustdepperiodsdate"),
					new Double(owner.getDouble("plustdepperiodsdate")));
			if (!owner.isNull("plustdepstartdate"))
				schedParamsOrig.put(owner.getMboValue("plustdepstartdate"), owner
						.getDate("plustdepstartdate"));
			else {
				// gc is set here because the same isNull test above took its else branch.
				schedParamsOrig.put(owner.getMboValue("plustdepstartdate"), gc
						.getGregorianChange());
			}

			// add meter values
			schedParamsOrig.put(owner.getMboValue("plustdepmeter"), owner
					.getString("plustdepmeter"));
			schedParamsOrig.put(owner.getMboValue("plustdepmeterstart"), new Double(
					owner.getDouble("plustdepmeterstart")));
			schedParamsOrig.put(owner.getMboValue("plustdepexplife"), new Double(owner
					.getDouble("plustdepexplife")));
			schedParamsOrig.put(owner.getMboValue("plustdepperiodsmeter"), new Double(
					owner.getDouble("plustdepperiodsmeter")));
		}

	}

	/**
	 * Compares the owner's current values with the original snapshot. The latest snapshot only
	 * supplies the fields to check.
	 */
	public boolean haveSchedGenParamsChanged() throws MXException, RemoteException {

		// if the owner is not a PlusTAssetRemote we return false
		Mbo owner = (Mbo) getOwner();
		if (owner == null || !(owner instanceof PlusTAssetRemote))
			return false;

		// If nothing was ever snapshotted, this counts as changed.
		if (schedGenParams.isEmpty()) {
			return true;
		}

		// make sure the recalcpoint is the same
		if (((PlusTDepScheduleSetRemote) owner.getMboSet("PLUSTDEPSCHEDULE"))
				.getRecalcPointMbo() != schedRecalcPoint) {
			return true;
		}
		// now we get the values and compare them - need to keep the simple
		// stuff in sync with
		// the actual fieldnames
		Object[] params = { schedGenParams, schedDateParams, schedMeterParams };
		boolean paramsHaveChanged = false;

		for (int i = 0; i < params.length; i++) {
			Enumeration mboValsEnum = ((Hashtable) params[i]).keys();
			while (mboValsEnum.hasMoreElements()) {
				MboValue mvNowVal = (MboValue) mboValsEnum.nextElement();
				String attr = mvNowVal.getAttributeName();
				int maxtype = mvNowVal.getType();
				// need these as they will get type cast if necessary
				String strPrevVal = "";
				double numPrevVal = 0;
				Object prevValObj = schedParamsOrig.get(owner.getMboValue(attr));
				// Types 3 to 5 are compared as dates, 6 to 11 as numbers, and the rest as strings.
				switch (maxtype) {
				case 3:
				case 4:
				case 5: {
					if (!mvNowVal.isNull()) {
						// setup for coercion
						Date[] datesToCompare = { mvNowVal.getDate(), (Date) prevValObj };
						GregorianCalendar gcDateFormatter = new GregorianCalendar();
						GregorianCalendar[] dateCompare = new GregorianCalendar[2];

						for (int d = 0; d < datesToCompare.length; d++) {
							gcDateFormatter.setTime(datesToCompare[d]);
							int year = gcDateFormatter.get(Calendar.YEAR);
							int month = gcDateFormatter.get(Calendar.MONTH);
							int day = gcDateFormatter.get(Calendar.DAY_OF_MONTH);
							// these ones truncate the hour/minutes/seconds
							dateCompare[d] = new GregorianCalendar(year, month, day);
						}
						// see if they have actually changed
						long t1 = dateCompare[0].getTimeInMillis();
						long t2 = dateCompare[1].getTimeInMillis();
						paramsHaveChanged = t1 != t2;
					} else {
						// a null date was stored as the Gregorian change date
						GregorianCalendar gc = new GregorianCalendar();
						paramsHaveChanged = !((Date) prevValObj).equals(gc
								.getGregorianChange());
					}
				}
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
					numPrevVal = ((Double) prevValObj).doubleValue();
					paramsHaveChanged = numPrevVal != mvNowVal.getDouble();
					break;
				default: // just compare strings
					// A field with no stored original string counts as unchanged.
					if (prevValObj != null) {
						strPrevVal = (String) prevValObj;
						paramsHaveChanged = !strPrevVal.equals(mvNowVal.getString());
					}

					break;
				}

				if (paramsHaveChanged) {
					// Re-snapshots the current values before reporting the change. The originals
					// stay as they are.
					setSchedGenerationParamsUsed(false);
					return true;
				}
			} // EOF METHOD ENUM
		} // EOF ALL STORED PARAM GROUPS

		return false; // Nothing has changed
	}

	public MboRemote getRecalcPointMbo() { // points to which MBO is currently
											// enabled to be changed for the
											// depreciation schedule
		return this.recalcPointMbo;
	}

}
