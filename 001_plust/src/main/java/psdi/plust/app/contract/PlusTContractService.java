/*
 * Decides whether material, labor, service-receipt, purchase and invoice records against an asset
 * fall under an approved asset or item warranty, and stores a translated Y/N in plusthaswarranty.
 * It also writes PLUSTWARRTRANS claim rows and PLUSTITEMWARR item warranties. The public
 * validation methods first filter with mustPerformWarrantyValidation, pick a report date, then run
 * full, component and item coverage searches. Those searches share private recursions that climb
 * parent assets and parent components, narrowing the CONTLINEASSET query with bit flags. A findOne
 * argument switches between stopping at the first valid line and visiting every line, where each
 * valid line goes into a caller's Vector or becomes a claim row.
 */
package psdi.plust.app.contract;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import psdi.app.contract.ContractService;
import psdi.app.workorder.WORemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXException;

/**
 * Claim and item-warranty rows are added to, and saved in, sets the service opens itself with the
 * caller's UserInfo, not in the sets of the record being checked.
 */
public class PlusTContractService extends ContractService implements PlusTContractServiceRemote
{

    // Search flags for the contract line asset coverage queries
    private static final long COVERSCHILDREN = 1;

    /**
     * Bit that adds an exact plustcomp filter. Component searches start with it set, while
     * full-coverage searches pass 0 and instead require plustfullcoverage.
     */
    private static final long PLUSTCOMP = 2;

    /**
     * Bit that requires plustchildcomp. It is OR-ed in when a component search moves up to the
     * parent component, so a line on the parent must extend to child components. The three values
     * are distinct powers of two and combine with |.
     */
    private static final long CHILDCOMP = 4;

    public PlusTContractService() throws java.rmi.RemoteException
    {
        super();
    }

    public PlusTContractService(MXServer mxServer) throws java.rmi.RemoteException
    {
        super(mxServer);
    }

    /**
     * Converts the boolean to the external value of Y or N in the PLUSTYORN domain, resolved for
     * the given mbo; every validation path writes plusthaswarranty in this form.
     */
    private String getWarrantyIndicator(boolean value, MboRemote mbo) throws MXException
    {
        return getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTYORN", value ? "Y" : "N", mbo);

    }

    /**
     * Labor falls back to its startdate when no work order can be found.
     */
    private Date determineLabTransReportDate(MboRemote mbo) throws RemoteException, MXException
    {
        return determineReportDate(mbo, "startdate");
    }

    /**
     * Material falls back to actualdate; warrantyPurchaseLineValidation also uses this for
     * MATRECTRANS lines.
     */
    public Date determineMatTransReportDate(MboRemote mbo) throws RemoteException, MXException
    {
        return determineReportDate(mbo, "actualdate");
    }

    /**
     * Prefers the report date of the record's work order: the owner when it is a WORKORDER,
     * replaced by its parent when that owner is a task, otherwise the work order named by refwo at
     * the record's site. Only when no work order is found is the record's own date attribute
     * returned, so the attribute name matters only for records without one.
     */
    public Date determineReportDate(MboRemote mbo, String attribute) throws RemoteException, MXException
    {

        MboRemote tempOwner = mbo.getOwner();
        PlusTWORemote owner = null;

        if (tempOwner == null || !tempOwner.isBasedOn("WORKORDER"))
        {
            // A record without a work-order owner finds its work order through refwo; getMbo(0)
            // yields null when none matches, which leads to the attribute fallback below.
            owner = (PlusTWORemote) mbo.getMboSet("$reportWO", "WORKORDER", "wonum = :refwo and siteid = :siteid")
                    .getMbo(0);
        }
        else
        {
            // Tasks report under their parent work order, so the date comes from the parent rather
            // than from the task.
            if (tempOwner != null && tempOwner.getBoolean("istask"))
            {
                tempOwner = tempOwner.getMboSet("PARENT").getMbo(0);
            }
            owner = (PlusTWORemote) tempOwner;
        }

        if (owner != null)
        {
            // The work order is cast to the PlusT interface and computes the date itself.
            return owner.determineReportDate();
        }
        else
        {
            return mbo.getDate(attribute);
        }
    }

    /**
     * Calls validate on each record that still has no warranty indicator and is not marked for
     * deletion, but only if it is new or is a LABTRANS row with genapprservreceipt set. All other
     * records are left untouched.
     */
    public void preValidate(MboSetRemote setToValidate) throws RemoteException, MXException
    {

        for (MboRemote element = setToValidate.moveFirst(); element != null; element = setToValidate.moveNext())
        {
            if (!element.toBeDeleted() && element.isNull("plusthaswarranty"))
            {
                if (element.isNew()
                        || (element.isBasedOn("LABTRANS") && element.getBoolean("genapprservreceipt")))
                {
                    element.validate();
                }
            }
        }

    }

    /**
     * First mbo in the assetMeterSet parameter should be the meter on the warranty being rolled.
     * 
     * @param assetMeter
     * @throws RemoteException
     * @throws MXException
     */
    public double getLastMeterReading(MboRemote assetMeter, Date reportDate) throws RemoteException, MXException
    {

        // Stays 0 when the meter has no reading on or before the report date, so an item-warranty
        // meter's end reading then starts from zero.
        double plusTLifetoDate = 0;

        // Only readings taken at or before the report date count; the timestamp is bound as
        // parameter 1.
        SqlFormat sql = new SqlFormat(assetMeter, "readingdate <= :1");
        sql.setTimestamp(1, reportDate);

        MboSetRemote meterReadingSet = assetMeter.getMboSet("METERREADING");
        meterReadingSet.setWhere(sql.format());
        meterReadingSet.reset();
        // The set is ordered newest first, so row 0 is taken as the latest reading up to the
        // report date, and its READING value is returned.
        meterReadingSet.setOrderBy("readingdate desc");

        if (!meterReadingSet.isEmpty())
        {
            plusTLifetoDate = meterReadingSet.getMbo(0).getDouble("READING");
        }
        return plusTLifetoDate;
    }

    /**
     * Adds the duration, in the translated frequency unit, to the normalized date.
     * 
     * @throws RemoteException
     * @throws MXException
     */
    public Date rollsDate(Date reportDate, String durationUnit, int duration) throws MXException, RemoteException
    {

        // The caller passes an external FREQUNIT value; it is translated to the internal one
        // before it is compared with YEARS, MONTHS or WEEKS.
        String unit = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("FREQUNIT", durationUnit);

        // The start is truncated to midnight first, so the result is always a day boundary; a null
        // start means the server's current date.
        Calendar endDate = normalizeDate(reportDate);

        // When the translation gives null, the normalized start is returned with nothing added.
        if (unit != null)
        {
            int rollType = Calendar.YEAR;

            // Any internal unit other than YEARS, MONTHS and WEEKS is treated as days. For
            // example, a duration of 3 in WEEKS adds 21 days, and 2 in an unmatched unit adds 2
            // days.
            if (!unit.equals("YEARS"))
            {
                if (unit.equals("MONTHS"))
                {
                    rollType = Calendar.MONTH;
                }
                else if (unit.equals("WEEKS"))
                {
                    rollType = Calendar.WEEK_OF_YEAR;
                }
                else
                {
                    rollType = Calendar.DAY_OF_MONTH;
                }
            }

            // Calendar.add carries overflow into larger fields and clamps the day, so one month
            // added to the 31st lands on the last day of a shorter month. A negative duration
            // moves the date backwards.
            endDate.add(rollType, duration);
        }

        return endDate.getTime();
    }

    /**
     * Returns a Calendar in the default time zone holding the given day at 00:00:00.000; null is
     * replaced by the MXServer's current date.
     */
    public Calendar normalizeDate(Date in) throws RemoteException
    {

        Calendar c = Calendar.getInstance();

        if (in == null)
        {
            in = MXServer.getMXServer().getDate();
        }

        c.setTime(in);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }

    /**
     * Tells whether the warranty validation applies to the given mbo.
     * 
     * @return false if there is no existing asset or the reason is excluded on the org.
     * @throws MXException
     * @throws RemoteException
     */
    public boolean mustPerformWarrantyValidation(MboRemote mbo, UserInfo userInfo) throws RemoteException, MXException
    {

        // Validation is skipped when the record has no assetnum or when its assetnum does not
        // match an ASSET at the record's site.
        if (mbo.isNull("assetnum")
                || mbo.getMboSet("$assetCheck", "ASSET", "assetnum=:assetnum and siteid=:siteid").isEmpty())
        {
            return false;
        }

        else if (!mbo.isNull("plustreason"))
        {

            // A record with a reason is skipped if that reason is on the organization's exclusion
            // list; a record without a reason always goes on to validation.
            if (checkReasonExclusion(mbo.getString("orgid"), mbo.getString("plustreason"), userInfo))
            {
                return false;
            }

        }

        // there is an asset and the reason is not excluded.

        return true;

    }

    /**
     * Reports whether the reason appears among the organization's PLUSTWARREXC rows. plustreason
     * is compared with String.equals, so the match is exact and case-sensitive. A null or empty
     * reason is never excluded, and no query is run for it.
     */
    public boolean checkReasonExclusion(String orgId, String reason, UserInfo userInfo) throws MXException,
            RemoteException
    {

        if (reason != null && reason.length() > 0)
        {

            SqlFormat query = new SqlFormat("orgid = :1");
            query.setObject(1, "ORGANIZATION", "ORGID", orgId);
            // The set is opened from the service with the caller's UserInfo and reset with the
            // organization filter before the scan.
            MboSetRemote excludedReasonsSet = getMboSet("PLUSTWARREXC", userInfo);
            excludedReasonsSet.setWhere(query.format());
            excludedReasonsSet.reset();

            for (MboRemote reasonMbo = excludedReasonsSet.moveFirst(); reasonMbo != null; reasonMbo = excludedReasonsSet
                    .moveNext())
            {

                if (reasonMbo.getString("plustreason").equals(reason))
                {
                    return true;
                }

            }

        }

        return false;

    }

    /**
     * Writes an item warranty, with its meters, for each approved item warranty line covering the item or its
     * component.
     * 
     * @param matuseTrans
     * @throws RemoteException
     * @throws MXException
     */
    private void writePlusTItemWarr(MboRemote matuseTrans, UserInfo userInfo) throws RemoteException, MXException
    {

        // We are interested in all item warranties active for the asset ( to
        // which the matuseTrans belongs to) and write relational objects for
        // the active warranties.
        // Lines covering the item of the matuseTrans, or the component of
        // that item, are written.
        if (!matuseTrans.isNull("itemnum") && !matuseTrans.getMboSet("ITEM").isEmpty())
        {

            // Called only after mustPerformWarrantyValidation found an ASSET for the transaction's
            // assetnum and site, so row 0 is taken without a null check.
            MboRemote asset = matuseTrans.getMboSet("ASSET").getMbo(0);

            int assetID = asset.getInt("assetid");
            // The numeric assetid is turned into its decimal string for the setValue calls below.
            String assetid = new Integer(assetID).toString();
            String itemnum = matuseTrans.getString("itemnum");
            String orgid = matuseTrans.getString("orgid");
            String siteid = matuseTrans.getString("siteid");
            String conditioncode = matuseTrans.getString("conditioncode");
            Date actualDate = matuseTrans.getDate("actualdate");
            String matusetransid = matuseTrans.getString("matusetransid");

            MboRemote item = matuseTrans.getMboSet("ITEM").getMbo(0);

            // The component comes from the catalog item, while the position comes from the
            // transaction itself.
            String plustcomp = item.getString("plustcomp");
            String plustpos = matuseTrans.getString("plustpos");

            // Retrieving contractlines and stuff
            StringBuffer contLineQuery = new StringBuffer("orgid = :1 and ((itemnum = :2");

            // Builds the line filter. With a condition code and a component it reads orgid = :1
            // and ((itemnum = :2 and conditioncode = :6) or (plustcomp = :3 and conditioncode =
            // :6)). Without a component the or-branch is dropped, leaving ((itemnum = :2 and
            // conditioncode = :6) and conditioncode = :6). That text still balances, because the
            // extra closing parenthesis is appended only when there is a component.
            boolean isNullPlustComp = item.isNull("plustcomp");
            boolean isNullConditionCode = matuseTrans.isNull("conditioncode");

            if (isNullConditionCode)
            {
                contLineQuery.append(" and conditioncode is null");
            }
            else
            {
                contLineQuery.append(" and conditioncode = :6");
            }

            contLineQuery.append(")");

            if (!isNullPlustComp)
            {
                contLineQuery.append(" or (plustcomp = :3");
            }

            if (isNullConditionCode)
            {
                contLineQuery.append(" and conditioncode is null");
            }
            else
            {
                contLineQuery.append(" and conditioncode = :6");
            }

            contLineQuery.append(")");

            if (!isNullPlustComp)
            {
                contLineQuery.append(")");
            }

            // The subqueries keep only lines whose contract is authorized for the transaction's
            // site, whose line status maps to APPR and whose contract type maps to ITEMWARRANTY;
            // matching goes through synonym domain values.
            contLineQuery
                    .append(" and contractnum in (select contractnum from contractauth a where contractnum = a.contractnum and orgid = :4 and revisionnum = a.revisionnum and authsiteid = :5)");
            contLineQuery
                    .append(" and linestatus in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR')");
            contLineQuery
                    .append(" and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue in ('ITEMWARRANTY')) ");

            SqlFormat sqlFormat = new SqlFormat(contLineQuery.toString());

            // Parameter 6 is bound only when the text contains it, and parameter 3 only when there
            // is a component, so each bound value has a placeholder.
            if (!isNullConditionCode)
            {
                sqlFormat.setObject(6, "MATUSETRANS", "CONDITIONCODE", conditioncode);
            }

            sqlFormat.setObject(1, "ORGANIZATION", "ORGID", orgid);
            sqlFormat.setObject(2, "ITEM", "ITEMNUM", itemnum);

            if (!isNullPlustComp)
            {
                sqlFormat.setObject(3, "PLUSTCOMP", "COMPONENT", plustcomp);
            }

            sqlFormat.setObject(4, "ORGANIZATION", "ORGID", orgid);
            sqlFormat.setObject(5, "SITE", "SITEID", siteid);

            MboSetRemote contractLineSet = getMboSet("WARRANTYVIEWLINE", userInfo);

            contractLineSet.setWhere(sqlFormat.format());
            contractLineSet.reset();

            // Both sets are opened with an always-false where clause, so they start empty and
            // serve only for adding rows; they are saved once, after the loop.
            MboSetRemote plustItemWarrSet = getMboSet("PLUSTITEMWARR", userInfo);
            plustItemWarrSet.setWhere("1=2");
            plustItemWarrSet.reset();

            MboSetRemote plustItemWarrMeterSet = getMboSet("PLUSTITEMWARRMTR", userInfo);
            plustItemWarrMeterSet.setWhere("1=2");
            plustItemWarrMeterSet.reset();

            /** We must write an active warranty for each line cover. */
            for (MboRemote contractLine = contractLineSet.moveFirst(); contractLine != null; contractLine = contractLineSet
                    .moveNext())
            {

                // One PLUSTITEMWARR row is added per matching contract line, so an item covered
                // both by its own line and by its component's line gets two warranties. The
                // generated id is read right away so the meter rows can point at it.
                MboRemote newRec = plustItemWarrSet.add();

                String plustItemWarrId = newRec.getString("plustitemwarrid");

                // Fill the plustitemwarr inserting generic attributes and
                // initializing meters only.

                newRec.setValue("assetid", assetid, 3L);
                newRec.setValue("itemnum", itemnum, 3L);
                newRec.setValue("conditioncode", conditioncode, 3L);
                newRec.setValue("matusetransid", matusetransid, 3L);
                newRec.setValue("orgid", orgid, 3L);
                newRec.setValue("plustcomp", plustcomp, 3L);
                newRec.setValue("plustpos", plustpos, 3L);
                newRec.setValue("siteid", siteid, 3L);
                newRec.setValue("transactiondate", actualDate, 3L);

                // The end date is the transaction day plus the line's duration, then plus the
                // goodwill duration. For example, 12 MONTHS and then a goodwill of 2 WEEKS give
                // midnight one year and 14 days after the issue day.
                Date calcDate = rollsDate(actualDate, contractLine.getString("timeunit"), contractLine
                        .getInt("duration"));
                calcDate = rollsDate(calcDate, contractLine.getString("plustgwunits"), contractLine
                        .getInt("plustgwduration"));

                newRec.setValue("enddate", calcDate, 3L);
                newRec.setValue("contractnum", contractLine.getString("contractnum"), 3L);
                newRec.setValue("contractlinenum", contractLine.getString("contractlinenum"),
                        3L);

                newRec.setValue("coveredcondition", contractLine.getString("conditioncode"),
                        3L);
                newRec.setValue("covereditem", contractLine.getString("itemnum"), 3L);
                newRec.setValue("coveredcomponent", contractLine.getString("plustcomp"), 3L);

                // A contract line meter becomes an item-warranty meter only if the transaction's
                // asset has a meter with the same measure unit in the organization.
                MboSetRemote contLineMeterSet = contractLine.getMboSet("CONTLINEMETER");

                String assetnum = matuseTrans.getString("assetnum");

                for (MboRemote contLineMeter = contLineMeterSet.moveFirst(); contLineMeter != null; contLineMeter = contLineMeterSet
                        .moveNext())
                {

                    SqlFormat sql = new SqlFormat(contLineMeter,
                            "assetnum = :1 and measureunitid = :measureunit and orgid = :2");
                    sql.setObject(1, "ASSETMETER", "ASSETNUM", assetnum);
                    sql.setObject(2, "ASSETMETER", "ORGID", orgid);

                    // A separate ASSETMETER set is opened from the server for each contract line
                    // meter and closed after use; moveFirst takes the first match if several
                    // meters share the unit.
                    MboSetRemote assetMeterSet = getMXServer().getMboSet("ASSETMETER", contLineMeter.getUserInfo());
                    assetMeterSet.setWhere(sql.format());
                    MboRemote assetMeter = assetMeterSet.moveFirst();

                    if (assetMeter != null)
                    {

                        MboRemote plustItemWarrMeter = plustItemWarrMeterSet.add();

                        double lastReading = getLastMeterReading(assetMeter, actualDate);

                        // The end reading is the asset's latest reading at the transaction date
                        // plus the meter duration plus the goodwill allowance. For example, 1200 +
                        // 500 + 100 gives 1800, while a meter with no reading yet starts from 0
                        // and gives 600.
                        plustItemWarrMeter.setValue("endreading", lastReading
                                + contLineMeter.getDouble("meterduration")
                                + contLineMeter.getDouble("plustgwduration"), 3L);

                        plustItemWarrMeter.setValue("plustitemwarrid", plustItemWarrId, 3L);
                        plustItemWarrMeter.setValue("contractlinenum", contractLine.getString("contractlinenum"),
                                3L);
                        plustItemWarrMeter.setValue("contractnum", contractLine.getString("contractnum"),
                                3L);
                        plustItemWarrMeter.setValue("metername", assetMeter.getString("metername"),
                                3L);
                        plustItemWarrMeter.setValue("orgid", orgid, 3L);
                        plustItemWarrMeter.setValue("siteid", siteid, 3L);
                    }
                    assetMeterSet.close();

                }
            }

            // Warranties are saved before their meters. When no contract line matched, both sets
            // stay empty and nothing is written.
            plustItemWarrSet.save();
            plustItemWarrMeterSet.save();

        }

    }

    /** Called when specific material transaction warranty validation is needed. */
    public void warrantyActualMaterialValidation(MboRemote matTElement, UserInfo userInfo) throws RemoteException,
            MXException
    {

        // Computed on every call; a RETURN issue type later blocks the coverage search, so the
        // indicator gets the N value.
        boolean notReturnType = !MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("ISSUETYP",
                matTElement.getString("issuetype")).equals("RETURN");

        // Only records without an indicator are processed, and every processed record ends with
        // one, so a second call on the same record writes no further claims.
        if (matTElement.isNull("plusthaswarranty"))
        {

            boolean plusthaswarranty = false;
            boolean isMatUseTrans = matTElement.isBasedOn("MATUSETRANS");

            // Material use transactions are always checked. Other material records are checked
            // only when no plustcontractnum is set; otherwise they get N.
            if (isMatUseTrans || matTElement.isNull("plustcontractnum"))
            {

                MboRemote owner = matTElement.getOwner();

                // When the record has a ponum but is not held by a PO, the PO is fetched at the
                // record's site so that its claim id can be tested.
                if (!matTElement.isNull("ponum")
                        && (owner == null || (!owner.isBasedOn("PO"))))
                {
                    owner = matTElement.getMboSet("$acMatPO", "PO", "ponum=:ponum and siteid=:siteid").getMbo(0);
                }

                // A PO with a plustclaimid stops the search and the record gets N; a missing PO or
                // a non-PO owner lets the search continue.
                if (owner == null || !owner.isBasedOn("PO") || owner.isNull("plustclaimid"))
                {

                    if (notReturnType && mustPerformWarrantyValidation(matTElement, userInfo))
                    {

                        // mustPerformWarrantyValidation has just confirmed that the asset exists
                        // at this site, so row 0 is read directly.
                        int assetID = matTElement.getMboSet("$acMatAsset", "ASSET",
                                "assetnum=:assetnum and siteid=:siteid").getMbo(0).getInt("assetid");
                        String assetid = new Integer(assetID).toString();

                        Date reportDate = null;

                        if (isMatUseTrans)
                        {
                            reportDate = determineMatTransReportDate(matTElement);
                        }
                        else
                        {
                            reportDate = determineReportDate(matTElement, "transdate");
                        }

                        // The three searches run in write mode with the record itself as claim
                        // source, so each valid full, component and item line saves a
                        // PLUSTWARRTRANS row; none of them stops at the first hit.
                        findAllFullCoverage(matTElement, reportDate, userInfo, matTElement);

                        if (!matTElement.isNull("plustcomp"))
                        {
                            findAllComponentCoverage(matTElement, matTElement.getString("plustcomp"), reportDate,
                                    userInfo, matTElement);
                        }

                        // Item coverage is searched before writePlusTItemWarr below adds this
                        // transaction's own item warranties, so those new rows are not found in
                        // this pass.
                        findAllItemCoverage(matTElement, assetid, reportDate, userInfo, matTElement);

                        // The indicator becomes Y only when a PLUSTWARRTRANS row exists for this
                        // transaction's id, which includes rows the searches above have just
                        // saved.
                        if (isMatUseTrans)
                        {

                            // Checking for direct write ups. We only check for matTrans.

                            if (!matTElement.getMboSet("$matTransWarrTrans", "PLUSTWARRTRANS",
                                    "matusetransid = :matusetransid").isEmpty())
                            {
                                plusthaswarranty = true;
                            }

                            // Issues whose item has a catalog entry also get item warranties,
                            // which later records on the same asset can be matched against through
                            // findItemCoverage.
                            writePlusTItemWarr(matTElement, userInfo);
                        }
                        else
                        {
                            // Records that are not MATUSETRANS are matched through servrectransid.
                            if (!matTElement.getMboSet("$servRecTransWarrTrans", "PLUSTWARRTRANS",
                                    "servrectransid = :servrectransid").isEmpty())
                            {

                                plusthaswarranty = true;
                            }
                        }

                    }

                }

            }

            // Reached on every path through the block, so excluded, returned and already-claimed
            // records all end with the N value.
            matTElement.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty, matTElement),
                    3L);

        }
    }

    /** Called by the add chg material transactions mbosets to validate warranty */
    public void warrantyActualMaterialValidation(MboSetRemote matTransSet, UserInfo userInfo) throws RemoteException,
            MXException
    {

        // Applies the single-record check to each row in set order; each row's own indicator
        // decides whether that row is processed.
        for (MboRemote matTElement = matTransSet.moveFirst(); matTElement != null; matTElement = matTransSet
                .moveNext())
        {

            warrantyActualMaterialValidation(matTElement, userInfo);

        }

    }

    public void warrantyActualLaborValidation(MboRemote labTElement, UserInfo userInfo) throws RemoteException,
            MXException
    {

        // An element that does not validate is skipped.

        try
        {
            // Any exception from validate, not only MXException, skips warranty handling and
            // leaves the indicator unset, so a later call handles the record again.
            labTElement.validate();
        }
        catch (Exception e)
        {
            return;
        }

        if (labTElement.isNull("plusthaswarranty"))
        {

            boolean plusthaswarranty = false;

            // Labor checks only full and component coverage; item warranties are never searched
            // for labor.
            if (mustPerformWarrantyValidation(labTElement, userInfo))
            {

                // The report date is worked out again for the component search rather than reused.
                findAllFullCoverage(labTElement, determineLabTransReportDate(labTElement), userInfo, labTElement);

                if (!labTElement.isNull("plustcomp"))
                {
                    findAllComponentCoverage(labTElement, labTElement.getString("plustcomp"),
                            determineLabTransReportDate(labTElement), userInfo, labTElement);
                }

                // Checking for direct write ups. We only check for labTrans.

                if (!labTElement.getMboSet("$labTrans", "PLUSTWARRTRANS", "labtransid = :labtransid").isEmpty())
                {
                    plusthaswarranty = true;
                }

            }

            // Every labor record that passed validate and had no indicator ends here with Y or N.
            labTElement.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty, labTElement),
                    3L);

        }
    }

    public void warrantyActualLaborValidation(MboSetRemote labTransSet, UserInfo userInfo) throws RemoteException,
            MXException
    {

        for (MboRemote labTElement = labTransSet.moveFirst(); labTElement != null; labTElement = labTransSet.moveNext())
        {

            warrantyActualLaborValidation(labTElement, userInfo);

        }

    }

    /**
     * Sets the indicator on PO lines, invoice lines, receipts and other purchase sets. For the
     * first three, a line gets N without a search when its PO or invoice has a plustclaimid, when
     * a non-receipt line names a plustcontractnum, or when the invoice is of type CREDIT.
     * Remaining lines without an indicator run the find-one searches in the order full, component,
     * item, stopping at the first hit.
     */
    public void warrantyPurchaseLineValidation(MboSetRemote plSet, UserInfo userInfo) throws RemoteException, MXException
    {

        if (!plSet.isEmpty())
        {

            boolean isPoLine = plSet.isBasedOn("POLINE");
            boolean isInvoiceLine = plSet.isBasedOn("INVOICELINE");
            boolean isMatRecTrans = plSet.isBasedOn("MATRECTRANS");
            boolean setNOWarranty = false;
            boolean differentOwners = false;

            // The set's owner is reused only when it is the expected header. Otherwise, and always
            // for receipts, each line looks up its own PO or invoice inside the loop.
            if (isPoLine || isInvoiceLine || isMatRecTrans)
            {

                MboRemote owner = plSet.getOwner();

                if (isPoLine)
                {
                    if (owner == null || !owner.isBasedOn("PO"))
                    {
                        differentOwners = true;
                    }
                }
                else if (isInvoiceLine)
                {
                    if (owner == null || !owner.isBasedOn("INVOICE"))
                    {
                        differentOwners = true;
                    }
                }
                else
                {
                    differentOwners = true;// if POReceipt Line.
                }

                // With a proper header as owner, one claim-id test covers every line of the set.
                if (differentOwners == false)
                {
                    if (!owner.isNull("plustclaimid"))// Warranty is Force on
                                                      // PO Line and invoice
                                                      // line
                    {
                        setNOWarranty = true;
                    }
                }

            }

            for (MboRemote plElement = plSet.moveFirst(); plElement != null; plElement = plSet.moveNext())
            {

                if (isPoLine || isInvoiceLine || isMatRecTrans)
                {

                    boolean localSetNOWarranty = false;

                    if (differentOwners)
                    {

                        // Receipts use the PO relation. A line whose relation returns no header
                        // keeps localSetNOWarranty false.
                        MboRemote localOwner = null;

                        if (isInvoiceLine)
                        {
                            localOwner = plElement.getMboSet("INVOICE").getMbo(0);
                        }
                        else
                        {
                            localOwner = plElement.getMboSet("PO").getMbo(0);
                        }

                        if (localOwner != null)
                        {
                            localSetNOWarranty = localOwner.isNull("plustclaimid") ? false : true;
                        }

                    }

                    // For an invoice line the document type is read from the set owner or, with
                    // differentOwners, from the line's INVOICE relation, and translated through
                    // INVTYPE; CREDIT invoices never get coverage.
                    if ((localSetNOWarranty)
                            || (setNOWarranty)
                            || (!isMatRecTrans && !plElement.isNull("plustcontractnum"))
                            || (isInvoiceLine && getMaximoDD().getTranslator().toInternalString("INVTYPE",
                                    (differentOwners ? plElement.getMboSet("INVOICE").getMbo(0) : plElement.getOwner())
                                            .getString("DOCUMENTTYPE")).equals("CREDIT")))
                    {

                        // The indicator is overwritten even if it is already set, so forced-N
                        // lines are reset on every call.
                        plElement.setValue("plusthaswarranty", getWarrantyIndicator(false, plElement),
                                3L);

                        continue;

                    }
                }

                // Sets of other object types skip the forced-N tests above and start here.
                if (plElement.isNull("plusthaswarranty"))
                {

                    // Invoice lines first copy assetnum and refwo from their invoicecost relation,
                    // because the asset check and the report date below read those fields from the
                    // line.
                    if (isInvoiceLine && plElement.isNull("plusthaswarranty"))
                    {

                        // set the local fields.
                        plElement.setValue("assetnum", plElement.getString("invoicecost.assetnum"),
                                11L);
                        plElement.setValue("refwo", plElement.getString("invoicecost.refwo"),
                                11L);
                    }

                    boolean plusthaswarranty = false;

                    if (mustPerformWarrantyValidation(plElement, userInfo))
                    {

                        Date reportDate = null;

                        if (plElement.isBasedOn("MATRECTRANS"))
                        {
                            reportDate = determineMatTransReportDate(plElement);
                        }
                        else
                        {
                            reportDate = determineReportDate(plElement, "enterdate");
                        }

                        // The find-one searches return at the first valid line and write nothing;
                        // each later search runs only while nothing has been found.
                        plusthaswarranty = findOneGenericFullCoverage(plElement, reportDate, userInfo);

                        if (!plusthaswarranty)
                        {
                            // plustcomp may be empty, in which case findComponentCoverage returns
                            // false without a query.
                            plusthaswarranty = findOneComponentCoverage(plElement, plElement.getString("plustcomp"),
                                    reportDate, userInfo);
                        }
                        if (!plusthaswarranty)
                        {

                            // The asset was confirmed by mustPerformWarrantyValidation, so row 0
                            // is read without a null check.
                            int assetID = plElement.getMboSet("$purchLineAsset", "ASSET",
                                    "assetnum=:assetnum and siteid=:siteid").getMbo(0).getInt("assetid");
                            String assetid = new Integer(assetID).toString();

                            plusthaswarranty = findOneItemCoverage(plElement, assetid, reportDate, userInfo);
                        }
                    }

                    plElement.setValue("plusthaswarranty", getWarrantyIndicator(plusthaswarranty, plElement),
                            3L);

                }

            }
        }

    }

    /**
     * Writes one claim row for a valid warranty, which is either a CONTLINEASSET line or a
     * PLUSTITEMWARR item warranty; both carry contractnum and contractlinenum. The claim copies
     * the source's asset, failure and position fields, fills type-specific quantities for
     * MATUSETRANS, LABTRANS or SERVRECTRANS sources, and saves its set at once.
     */
    private void writePlusTWarrTrans(MboRemote srcForPlustWarrTrans, MboRemote warranty, Date reportDate,
            UserInfo userInfo) throws RemoteException, MXException
    {

        String contractnum = warranty.getString("contractnum");
        String orgid = srcForPlustWarrTrans.getString("orgid");
        String siteid = srcForPlustWarrTrans.getString("siteid");

        String contractlinenum = warranty.getString("CONTRACTLINENUM");

        double linecost = srcForPlustWarrTrans.getDouble("linecost");

        /**
         * Locate contractLine.
         */

        SqlFormat sql = new SqlFormat("contractnum = :1 and contractlinenum = :2 and orgid = :3");
        sql.setObject(1, "WARRANTYVIEWLINE", "CONTRACTNUM", contractnum);
        sql.setObject(2, "WARRANTYVIEWLINE", "CONTRACTLINENUM", contractlinenum);
        sql.setObject(3, "WARRANTYVIEWLINE", "ORGID", orgid);

        // The line is read through WARRANTYVIEWLINE in the source's organization. When the
        // contract line cannot be found, nothing is written and no error is raised.
        MboRemote warrantyViewLine = warranty.getMboSet("$warrViewLine", "WARRANTYVIEWLINE", sql.format()).getMbo(0);

        /** Do not insert if there is no line in the contract. */
        if (warrantyViewLine == null)
        {
            return;
        }

        // Add new record to plustwarrtrans database

        MboSetRemote plusTWTS = getMboSet("PLUSTWARRTRANS", userInfo);

        // Each call adds and saves its own row, so a source covered by three lines gets three
        // claims.
        MboRemote newRec = plusTWTS.add();

        String contracttype = warrantyViewLine.getString("contracttype");

        newRec.setValue("assetnum", srcForPlustWarrTrans.getString("assetnum"), 3L);
        newRec.setValue("linecost", linecost, 3L);
        // This first claimed amount equals the full line cost; it is replaced further down by the
        // covered percentage.
        newRec.setValue("CLAIMEDAMT", linecost, 3L);
        newRec.setValue("orgid", orgid, 3L);

        String parentWONum = null;

        MboRemote wO = null;
        MboRemote owner = srcForPlustWarrTrans.getOwner();

        // Inside a work order, getWoFromCombined resolves refwo against the owner; otherwise the
        // work order is fetched by refwo and site.
        if (owner != null && owner instanceof WORemote)
        {
            wO = ((WORemote) owner).getWoFromCombined(srcForPlustWarrTrans.getString("refwo"));
        }
        else
        {
            wO = srcForPlustWarrTrans.getMboSet("$parWOWarrTrans", "WORKORDER",
                    "wonum = :refwo and siteid = :siteid").getMbo(0);
        }

        // parentwonum is filled only for tasks; for a top-level work order, or when none is found,
        // it is written as null.
        if (wO != null && wO.getBoolean("istask"))
        {
            parentWONum = wO.getString("parent");
        }

        newRec.setValue("parentwonum", parentWONum, 3L);

        newRec.setValue("plustaccomp", srcForPlustWarrTrans.getString("plustaccomp"), 3L);
        newRec.setValue("plustcomp", srcForPlustWarrTrans.getString("plustcomp"), 3L);
        newRec.setValue("plustfailure", srcForPlustWarrTrans.getString("plustfailure"), 3L);
        newRec.setValue("plustpos", srcForPlustWarrTrans.getString("plustpos"), 3L);
        newRec.setValue("plustreason", srcForPlustWarrTrans.getString("plustreason"), 3L);
        newRec.setValue("refwonum", srcForPlustWarrTrans.getString("refwo"), 3L);
        newRec.setValue("siteid", siteid, 3L);
        newRec.setValue("transdate", reportDate, 3L);

        newRec.setValue("childcomponents", warrantyViewLine.getBoolean("plustchildcomp"), 3L);

        newRec.setValue("contractlinenum", warrantyViewLine.getInt("contractlinenum"), 3L);
        newRec.setValue("contractnum", contractnum, 3L);
        newRec.setValue("coveredcomp", warrantyViewLine.getString("plustcomp"), 3L);
        newRec.setValue("coverschildren", warrantyViewLine.getBoolean("coverschildren"), 3L);
        newRec.setValue("fullcoverage", warrantyViewLine.getBoolean("plustfullcoverage"), 3L);
        newRec.setValue("contracttype", contracttype, 3L);

        String assetnum = null;

        // Asset warranty lines hold assetnum directly. Item warranties hold only assetid, so the
        // not-moved ASSET row with that id supplies it.
        if (warranty.isBasedOn("CONTLINEASSET"))
        {
            assetnum = warranty.getString("assetnum");
        }
        else
        {

            // ItemAsset. ( assetId, orgid ) --- assetnum.
            assetnum = warranty.getMboSet("$itemWarrAsset", "ASSET", "assetid=:assetid and moved=:no").getMbo(0)
                    .getString("assetnum");
        }

        newRec.setValue("coveredassetnum", assetnum, 3L);

        String coveredItemNum = null;

        String itemnum = null;
        String labtransid = null;
        String matusetransid = null;
        String servrectransid = null;
        String premiumpayhours = null;
        String conditioncode = null;

        double quantity = 0;
        double regularhrs = 0;
        double unitcost = 0;
        double claimedAmtMultiplier = 0;

        // At most one branch fills the type-specific fields; the rest stay null or 0. The covered
        // percentage comes from the warranty line: material, labor or service cover.
        if (srcForPlustWarrTrans.isBasedOn("MATUSETRANS"))
        {

            itemnum = srcForPlustWarrTrans.getString("itemnum");
            matusetransid = srcForPlustWarrTrans.getString("matusetransid");
            quantity = srcForPlustWarrTrans.getDouble("quantity");
            unitcost = srcForPlustWarrTrans.getDouble("unitcost");
            conditioncode = srcForPlustWarrTrans.getString("conditioncode");

            coveredItemNum = warrantyViewLine.getString("itemnum");

            claimedAmtMultiplier = warrantyViewLine.getDouble("pctmatcover");

        }
        else if (srcForPlustWarrTrans.isBasedOn("LABTRANS"))
        {
            labtransid = srcForPlustWarrTrans.getString("labtransid");
            premiumpayhours = srcForPlustWarrTrans.getString("premiumpayhours");
            regularhrs = srcForPlustWarrTrans.getDouble("regularhrs");

            claimedAmtMultiplier = warrantyViewLine.getDouble("pctlaborcover");

        }
        else if (srcForPlustWarrTrans.isBasedOn("SERVRECTRANS"))
        {
            servrectransid = srcForPlustWarrTrans.getString("servrectransid");
            quantity = srcForPlustWarrTrans.getDouble("quantity");
            unitcost = srcForPlustWarrTrans.getDouble("unitcost");

            claimedAmtMultiplier = warrantyViewLine.getDouble("plustpctservcover");

        }

        // The claim is the stated percentage of line cost, so a line cost of 400 with 75 percent
        // cover claims 300. A source of none of the three types keeps a multiplier of 0 and claims
        // 0.
        newRec.setValue("claimedamt", linecost * (claimedAmtMultiplier / 100), 3L);

        newRec.setValue("covereditemnum", coveredItemNum, 3L);
        newRec.setValue("itemnum", itemnum, 3L);
        newRec.setValue("labtransid", labtransid, 3L);
        newRec.setValue("matusetransid", matusetransid, 3L);
        newRec.setValue("servrectransid", servrectransid, 3L);
        newRec.setValue("premiumpayhours", premiumpayhours, 3L);
        newRec.setValue("conditioncode", conditioncode, 3L);

        // Quantities are stored as magnitudes, so a quantity of -3 is written as 3; linecost and
        // the claimed amount keep their sign.
        quantity = quantity < 0 ? -1 * quantity : quantity;

        newRec.setValue("quantity", quantity, 3L);
        newRec.setValue("qtyclaimed", quantity, 3L);
        newRec.setValue("regularhrs", regularhrs, 3L);
        newRec.setValue("unitcost", unitcost, 3L);

        // The vendor comes from the contract authorization when one exists, otherwise from the
        // warranty contract; with neither it is written as null.
        MboRemote contAuth = warrantyViewLine.getMboSet("$contAuth", "CONTRACTAUTH",
                "contractnum=:contractnum and orgid=:orgid").getMbo(0);

        String vendor = null;

        if (contAuth != null)
        {
            vendor = contAuth.getString("vendor");
        }
        else
        {

            MboRemote cont = warrantyViewLine.getMboSet("$contWarr", "WARRANTYVIEW",
                    "contractnum=:contractnum and orgid=:orgid").getMbo(0);

            if (cont != null)
            {
                vendor = cont.getString("vendor");
            }

        }

        newRec.setValue("vendor", vendor, 3L);

        plusTWTS.save();

    }

    /**
     * Wraps the asset-line validity test. In find-one mode it just returns the result. Otherwise
     * it returns false even for a valid line so that callers keep iterating, and a valid line is
     * either added to validLines, when the caller supplied one, or written as a claim.
     */
    private boolean checkAssetWarrDuration(MboRemote contLAsset, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans, boolean findOne, Vector validLines) throws MXException, RemoteException
    {

        boolean validLine = auxCheckAssetWarrDuration(contLAsset, reportDate, userInfo);

        if (!findOne)
        {
            if (validLine)
            {
                if (validLines != null)
                {
                    validLines.add(contLAsset);
                }
                else
                {
                    writePlusTWarrTrans(srcForPlustWarrTrans, contLAsset, reportDate, userInfo);
                }
            }
            return false;
        }
        else
        {
            return validLine;
        }
    }

    /**
     * Returns whether an asset warranty line is in force at the report date, driven by the
     * PLUSTWARREXPTYPE variable. With FIRST, the line is valid only if neither its dates nor any
     * meter reading has passed a limit. With any other value, it is valid as soon as its dates, or
     * one meter with a reading, is still within limit, and invalid only when every test fails.
     */
    private boolean auxCheckAssetWarrDuration(MboRemote contLAsset, Date reportDate, UserInfo userInfo)
            throws MXException, RemoteException
    {

        String cond = getMaxVar().getString("PLUSTWARREXPTYPE", contLAsset.getOrgSiteForMaxvar("PLUSTWARREXPTYPE"));

        boolean firstRule = cond.equals("FIRST");

        Date goodWillDate = contLAsset.getDate("PLUSTGWENDDATE");
        Date endDate = contLAsset.getDate("WARRANTYENDDATE");
        Date startDate = contLAsset.getDate("WARRANTYSTARTDATE");

        // Date test: a start after the report date, a goodwill end before it or, without a
        // goodwill end, a warranty end before it counts as expired; missing dates never expire the
        // line.
        if ((startDate != null && startDate.after(reportDate))
                || (goodWillDate != null && goodWillDate.before(reportDate))
                || (goodWillDate == null && endDate != null && endDate.before(reportDate)))
        {

            // Under FIRST an expired date ends the check; under the other rule an unexpired date
            // alone makes the line valid. Only the remaining cases reach the meters.
            if (firstRule)
            {
                return false;

            }

        }
        else
        {
            if (!firstRule)
            {
                return true;
            }

        }

        // Each contract asset meter is tested against that meter's latest reading on or before the
        // report date; meters without such a reading are ignored.
        MboSetRemote cAMeterSet = contLAsset.getMboSet("CONTASSETMETER");

        String assetnum = null;
        String siteid = null;

        for (MboRemote contAssetMeter = cAMeterSet.moveFirst(); contAssetMeter != null; contAssetMeter = cAMeterSet
                .moveNext())
        {

            // The asset behind the meters is looked up once, from the first meter, as the
            // not-moved ASSET row, and is reused for the rest.
            if (assetnum == null)
            {
                MboRemote asset = contAssetMeter.getMboSet("$meterAsset", "ASSET", "assetid=:assetid and moved=:no")
                        .getMbo(0);
                assetnum = asset.getString("assetnum");
                siteid = asset.getString("siteid");
            }

            MboSetRemote meterReadingSet = getMboSet("METERREADING", userInfo);

            SqlFormat sql = new SqlFormat(contAssetMeter,
                    "readingdate <= :1 and metername = :2 and assetnum = :3 and siteid = :4");
            sql.setTimestamp(1, reportDate);
            sql.setObject(2, "METERREADING", "METERNAME", contAssetMeter.getString("metername"));
            sql.setObject(3, "METERREADING", "ASSETNUM", assetnum);
            sql.setObject(4, "METERREADING", "SITEID", siteid);

            meterReadingSet.setWhere(sql.format());
            meterReadingSet.reset();
            meterReadingSet.setOrderBy("readingdate desc");

            if (!meterReadingSet.isEmpty())
            {

                double goodwillRdng = contAssetMeter.getDouble("PLUSTGWENDREADING");
                double endRdng = contAssetMeter.getDouble("ENDREADING");

                // PLUSTLTD on the reading is compared, not the raw READING.
                double reading = meterReadingSet.getMbo(0).getDouble("PLUSTLTD");
                meterReadingSet.close();

                // A limit of zero or less means no meter limit. A positive goodwill reading takes
                // the place of the plain end reading. For example, with an end reading of 5000, a
                // goodwill reading of 5500 and a life-to-date of 5200, the meter is still in force.
                if ((goodwillRdng > 0.0d && reading > goodwillRdng)
                        || (goodwillRdng <= 0.0d && endRdng > 0.0d && reading > endRdng))
                {
                    if (firstRule)
                    {
                        return false;
                    }
                }
                else
                {
                    if (!firstRule)
                    {
                        return true;
                    }

                }

            }
            else
            {
                meterReadingSet.close();
            }

        }

        // Reached when no test decided. Under FIRST nothing expired, so the line is valid;
        // otherwise no date or meter was still within limit, so it is invalid.
        if (firstRule)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Same contract as checkAssetWarrDuration, applied to PLUSTITEMWARR rows.
     */
    private boolean checkItemWarrDuration(MboRemote itemWarranty, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans, boolean findOne, Vector validLines) throws MXException, RemoteException
    {

        boolean validLine = auxCheckItemWarrDuration(itemWarranty, reportDate, userInfo);

        if (!findOne)
        {
            if (validLine)
            {
                if (validLines != null)
                {
                    validLines.add(itemWarranty);
                }
                else
                {
                    writePlusTWarrTrans(srcForPlustWarrTrans, itemWarranty, reportDate, userInfo);
                }
            }
            return false;
        }
        else
        {
            return validLine;
        }
    }

    /**
     * Item-warranty version of the duration rule. It has one end date, with no start or goodwill
     * date, and meters with only an end reading, because writePlusTItemWarr already added the
     * goodwill allowance into enddate and endreading.
     */
    private boolean auxCheckItemWarrDuration(MboRemote itemWarranty, Date reportDate, UserInfo userInfo)
            throws MXException, RemoteException
    {

        String cond = getMaxVar().getString("PLUSTWARREXPTYPE", itemWarranty.getOrgSiteForMaxvar("PLUSTWARREXPTYPE"));

        boolean firstRule = cond.equals("FIRST");

        Date endDate = itemWarranty.getDate("ENDDATE");

        // A null end date counts as unexpired; under the non-FIRST rule that alone makes the
        // warranty valid.
        if ((endDate != null && endDate.before(reportDate)))
        {
            if (firstRule)
            {
                return false;
            }
        }
        else
        {
            if (!firstRule)
            {
                return true;
            }
        }

        MboSetRemote iAMeterSet = itemWarranty.getMboSet("PLUSTITEMWARRMTR");

        for (MboRemote itWarrMeter = iAMeterSet.moveFirst(); itWarrMeter != null; itWarrMeter = iAMeterSet.moveNext())
        {

            // The asset number is looked up from the item warranty's assetid on each meter pass,
            // while the meter's own siteid selects the readings.
            String assetnum = itemWarranty.getMboSet("$meterAsset", "ASSET", "assetid=:assetid and moved=:no")
                    .getMbo(0).getString("assetnum");

            MboSetRemote meterReadingSet = getMboSet("METERREADING", userInfo);

            SqlFormat sql = new SqlFormat(itWarrMeter,
                    "readingdate <= :1 and metername = :2 and siteid = :3 and assetnum = :4");
            sql.setTimestamp(1, reportDate);
            sql.setObject(2, "METERREADING", "METERNAME", itWarrMeter.getString("metername"));
            sql.setObject(3, "METERREADING", "SITEID", itWarrMeter.getString("siteid"));
            sql.setObject(4, "METERREADING", "ASSETNUM", assetnum);

            meterReadingSet.setWhere(sql.format());
            meterReadingSet.reset();
            meterReadingSet.setOrderBy("readingdate desc");

            if (!meterReadingSet.isEmpty())
            {

                double endRdng = itWarrMeter.getDouble("ENDREADING");
                double reading = meterReadingSet.getMbo(0).getDouble("PLUSTLTD");

                // An end reading of 0 or less means no meter limit. For example, an end reading of
                // 1800 with a life-to-date of 1900 is past the limit.
                if (endRdng > 0.0d && reading > endRdng)
                {
                    if (firstRule)
                    {
                        return false;
                    }
                }
                else
                {
                    if (!firstRule)
                    {
                        return true;
                    }
                }

            }

        }

        if (firstRule)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Returns the CONTLINEASSET set of approved asset-warranty lines for the asset in its
     * organization, or null for a null asset. A null component asks for full-coverage lines. A
     * component changes only the set name; the component filter itself is added only when the
     * PLUSTCOMP flag is set.
     */
    private MboSetRemote getCovContLineAssetSet(MboRemote asset, String plustcomp, long flags)
            throws MXException, RemoteException
    {

        if (asset == null)
        {
            return null;
        }

        BitFlag bitFlags = new BitFlag(flags);

        StringBuffer mboSetNameIdAdd = new StringBuffer("assetuid");
        mboSetNameIdAdd.append(asset.getString("assetuid"));

        StringBuffer basicQuery = new StringBuffer("assetid = :assetid and orgid = :orgid");

        if (plustcomp == null)
        {
            basicQuery.append(" and plustfullcoverage = :yes");
        }
        else
        {
            mboSetNameIdAdd.append("plustcomp");
            mboSetNameIdAdd.append(plustcomp);
        }

        // The contract must be on WARRANTYVIEW at the line's revision, with its status mapped to
        // APPR and its type mapped to ASSETWARRANTY.
        basicQuery
                .append(" and contractnum=(select contractnum from warrantyview where warrantyview.contractnum = contlineasset.contractnum"
                        + " and warrantyview.revisionnum = contlineasset.revisionnum"
                        + " and warrantyview.orgid = contlineasset.orgid"
                        + " and warrantyview.status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR')"
                        + " and warrantyview.contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue = 'ASSETWARRANTY'))");

        // For example, a component search on the parent asset, one component level up, runs with
        // PLUSTCOMP, CHILDCOMP and COVERSCHILDREN, so all three columns must match.
        if (bitFlags.isFlagSet(COVERSCHILDREN))
        {
            basicQuery.append(" and COVERSCHILDREN = :yes");
        }

        if (bitFlags.isFlagSet(PLUSTCOMP))
        {
            // The component is formatted straight into the where text, while the :assetid, :orgid
            // and :yes binds are resolved against the asset when the set is opened.
            SqlFormat compSql = new SqlFormat(" and plustcomp = :1");
            compSql.setObject(1, "PLUSTCOMP", "COMPONENT", plustcomp);
            basicQuery.append(compSql.format());
        }

        if (bitFlags.isFlagSet(CHILDCOMP))
        {
            basicQuery.append(" and plustchildcomp = :yes");
        }

        // The set name is unique per asset and component, so sets with different queries are kept apart.

        MboSetRemote contLineAssetSet = asset.getMboSet(new StringBuffer().append("$contLAsSetID").append(
                mboSetNameIdAdd.toString()).toString(), "CONTLINEASSET", basicQuery.toString());

        return contLineAssetSet;
    }

    /** Checks the coverage lines of the asset; with findOne it stops at the first valid line. */
    private boolean isAnyValidCvr(MboRemote asset, String component, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans, boolean findOne, long flags, Vector validLines) throws MXException,
            RemoteException
    {
        // component being null means find full coverage.

        MboSetRemote contLAssetSet = getCovContLineAssetSet(asset, component, flags);

        // In find-all mode checkAssetWarrDuration always returns false, so the loop visits every
        // line and the method returns false; only find-one mode can return true.
        if (contLAssetSet != null && !contLAssetSet.isEmpty())
        {

            for (MboRemote contLAsset = contLAssetSet.moveFirst(); contLAsset != null; contLAsset = contLAssetSet
                    .moveNext())
            {

                // If one line is ok, then stop. No more lines and calculations are needed.
                if (checkAssetWarrDuration(contLAsset, reportDate, userInfo, srcForPlustWarrTrans, findOne, validLines))
                {
                    return true;
                }
            }

            return false;

        }
        else
        {
            return false;
        }
    }

    /**
     * Looks up PLUSTITEMWARR rows that match the item or its component, the exact position, the
     * organization and the asset, then tests each row with checkItemWarrDuration. For example, an
     * item with component K, position P and assetid 42 gives (itemnum = item or plustcomp = K) and
     * plustpos = P and orgid = :orgid and assetid = 42.
     */
    private boolean isAnyValidItemCvr(MboRemote mbo, String itemnum, String component, String plustpos, String assetid,
            Date reportDate, UserInfo userInfo, MboRemote srcForPlustWarrTrans, boolean findOne, Vector validLines)
            throws MXException, RemoteException
    {

        SqlFormat itemSql = new SqlFormat("itemnum = :1");
        itemSql.setObject(1, "ITEM", "ITEMNUM", itemnum);
        StringBuffer basicQuery = new StringBuffer("(");
        basicQuery.append(itemSql.format());
        StringBuffer uniqueMboSetID = new StringBuffer(itemnum);

        // A blank component keeps only the item clause. Component, position and asset also go into
        // the set name, so different filters open different sets.
        if (component.trim().length() != 0)
        {
            SqlFormat compSql = new SqlFormat(" or plustcomp = :1");
            compSql.setObject(1, "PLUSTCOMP", "COMPONENT", component);
            basicQuery.append(compSql.format());

            uniqueMboSetID.append("plustcomp");
            uniqueMboSetID.append(component);
        }

        basicQuery.append(")");

        // A blank position matches only warranties without a position; it is not a wildcard.
        if (plustpos.trim().length() == 0)
        {
            basicQuery.append(" and plustpos is null");
        }
        else
        {
            SqlFormat posSql = new SqlFormat(" and plustpos = :1");
            posSql.setObject(1, "PLUSTITEMWARR", "PLUSTPOS", plustpos);
            basicQuery.append(posSql.format());
            uniqueMboSetID.append("plustpos");
            uniqueMboSetID.append(plustpos);
        }

        basicQuery.append(" and orgid = :orgid");

        // A blank assetid drops the asset filter, so warranties on any asset in the organization
        // match.
        if (assetid.trim().length() != 0)
        {

            SqlFormat sqlF = new SqlFormat(" and assetid = :1");
            sqlF.setObject(1, "ASSET", "ASSETID", assetid);
            basicQuery.append(sqlF.format());

            uniqueMboSetID.append("assetid");
            uniqueMboSetID.append(assetid);

        }

        MboSetRemote plustItemwarrSet = mbo.getMboSet(new StringBuffer().append("$itemWarr").append(
                uniqueMboSetID.toString()).toString(), "PLUSTITEMWARR", basicQuery.toString());

        for (MboRemote plustItemWarr = plustItemwarrSet.moveFirst(); plustItemWarr != null; plustItemWarr = plustItemwarrSet
                .moveNext())
        {

            // Stops at the first valid warranty in find-one mode; otherwise the loop runs to the
            // end and the method returns false.
            if (checkItemWarrDuration(plustItemWarr, reportDate, userInfo, srcForPlustWarrTrans, findOne, validLines))
            {
                return true;
            }
        }

        return false;

    }

    /**
     * For a task whose parent work order is on the same asset, a true plustfullcoverage flag on
     * the parent answers at once. Otherwise the asset chain is searched in find-one mode, without
     * writing claims.
     */
    public boolean findOneWOFullCoverage(MboRemote workOrder, Date reportDate, UserInfo userInfo) throws MXException,
            RemoteException
    {

        MboRemote parentWO = null;
        MboRemote asset = workOrder.getMboSet("WO_ASSET").getMbo(0);

        if (workOrder.getBoolean("istask"))
        {

            // The parent is taken from the owner when the task was opened under a work order,
            // otherwise through WO_PARENT.
            parentWO = workOrder.getOwner();

            if (parentWO == null || !parentWO.isBasedOn("WORKORDER"))
            {
                parentWO = workOrder.getMboSet("WO_PARENT").getMbo(0);
            }

        }

        if (parentWO != null)
        {
            if (parentWO.getString("assetnum").equals(workOrder.getString("assetnum")))
            {
                if (parentWO.getBoolean("plustfullcoverage"))
                {
                    return true;
                }
            }
        }

        if (checkIterAssetFllCvr(reportDate, asset, userInfo, null, true, 0, null))
        {
            return true;
        }

        return false;

    }

    /**
     * When refwo names a work order on the same asset, that work order's plustfullcoverage flag is
     * the answer, true or false, with no contract search; the asset chain is searched only in the
     * other case.
     */
    public boolean findOneGenericFullCoverage(MboRemote mbo, Date reportDate, UserInfo userInfo) throws MXException,
            RemoteException
    {

        boolean plustfullcoverage = false;
        MboRemote workorder = null;

        if (mbo.getString("refwo") != null && mbo.getString("refwo").length() > 0)
        {
            workorder = mbo.getMboSet("$woForMbo", "WORKORDER", "wonum = :refwo and siteid = :siteid").getMbo(0);
        }

        if (workorder != null && workorder.getString("assetnum").equals(mbo.getString("assetnum")))
        {
            plustfullcoverage = workorder.getBoolean("plustfullcoverage");
        }
        else
        {
            MboRemote asset = mbo.getMboSet("$assetForMbo", "ASSET", "assetnum = :assetnum and siteid = :siteid")
                    .getMbo(0);
            if (checkIterAssetFllCvr(reportDate, asset, userInfo, null, true, 0, null))
            {
                plustfullcoverage = true;
            }

        }

        return plustfullcoverage;

    }

    public boolean findOneComponentCoverage(MboRemote mbo, String plustcomp, Date reportDate, UserInfo userInfo)
            throws MXException, RemoteException
    {

        return findComponentCoverage(mbo, plustcomp, reportDate, userInfo, null, true, null);
    }

    public void findAllComponentCoverage(MboRemote mbo, String plustcomp, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans) throws MXException, RemoteException
    {

        findComponentCoverage(mbo, plustcomp, reportDate, userInfo, srcForPlustWarrTrans, false, null);

    }

    /**
     * Component search shared by the find-one, find-all and view wrappers. It resolves the
     * record's asset and the PLUSTCOMP row, then climbs components and parent assets, starting
     * with the PLUSTCOMP flag. A null or empty component returns false at once.
     */
    private boolean findComponentCoverage(MboRemote mbo, String plustcomp, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans, boolean findOne, Vector validLines) throws MXException, RemoteException
    {

        if (plustcomp != null && plustcomp.length() > 0)
        {

            // This calls this way because ASSETNUM may be null. Usually used on WO and Purchase Lines ...

            MboRemote asset = mbo.getMboSet("$compAsset", "ASSET", "assetnum = :assetnum and siteid = :siteid").getMbo(
                    0);
            // The asset may be missing, in which case checkIterAssetIterCompCvr returns false; the
            // component row is looked up by its code.
            SqlFormat compSql = new SqlFormat("component = :1");
            compSql.setObject(1, "PLUSTCOMP", "COMPONENT", plustcomp);
            MboRemote component = mbo.getMboSet("$woComponent", "PLUSTCOMP", compSql.format()).getMbo(0);

            if (checkIterAssetIterCompCvr(reportDate, asset, component, userInfo, mbo.getString("orgid"),
                    srcForPlustWarrTrans, findOne, PLUSTCOMP, validLines))
            {
                return true;
            }
        }

        return false;

    }

    public boolean findOneItemCoverage(MboRemote mbo, String assetid, Date reportDate, UserInfo userInfo)
            throws MXException, RemoteException
    {

        return findItemCoverage(mbo, assetid, reportDate, userInfo, null, true, null);
    }

    public void findAllItemCoverage(MboRemote mbo, String assetid, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans) throws MXException, RemoteException
    {
        findItemCoverage(mbo, assetid, reportDate, userInfo, srcForPlustWarrTrans, false, null);
    }

    /**
     * Needs an itemnum that resolves to an ITEM; the item's component and the record's position
     * then narrow the PLUSTITEMWARR search.
     */
    private boolean findItemCoverage(MboRemote mbo, String assetid, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans, boolean findOne, Vector validLines) throws MXException, RemoteException
    {

        String itemnum = mbo.getString("itemnum");

        if ((itemnum != null) && (itemnum.length() > 0) && (!mbo.getMboSet("ITEM").isEmpty()))
        {

            MboRemote item = mbo.getMboSet("ITEM").getMbo(0);
            String plustcomp = item.getString("plustcomp");
            String plustpos = mbo.getString("plustpos");

            if (isAnyValidItemCvr(mbo, itemnum, plustcomp, plustpos, assetid, reportDate, userInfo,
                    srcForPlustWarrTrans, findOne, validLines))
            {
                return true;
            }
        }

        return false;

    }

    /**
     * Writes a claim for every valid full-coverage line on the record's asset and, through
     * plustacceptwarr, on its ancestors at the report date.
     */
    public void findAllFullCoverage(MboRemote mbo, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans) throws java.rmi.RemoteException, MXException
    {

        MboRemote asset = mbo.getMboSet("$warrantyAsset", "ASSET", "assetnum=:assetnum and siteid=:siteid").getMbo(0);

        recfindAllFullCoverage(asset, reportDate, userInfo, srcForPlustWarrTrans, false, 0, null);

    }

    /**
     * Unlike checkIterAssetFllCvr, this never stops early: it visits every line on the asset, then
     * climbs to the parent whatever was found. A null asset yields a null set and ends the
     * recursion.
     */
    private void recfindAllFullCoverage(MboRemote asset, Date reportDate, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans, boolean findOne, long flags, Vector validLines) throws RemoteException,
            MXException
    {

        // This method looks for all active warranties, also inheriting warranties from parent assets if
        // the plustacceptwarr field in asset is active.

        MboSetRemote cLASet = getCovContLineAssetSet(asset, null, flags);

        if (cLASet != null)
        {
            for (MboRemote cLARemote = cLASet.moveFirst(); cLARemote != null; cLARemote = cLASet.moveNext())
            {
                checkAssetWarrDuration(cLARemote, reportDate, userInfo, srcForPlustWarrTrans, findOne, validLines);
            }

            // At each level the climb follows that asset's own plustacceptwarr flag, and each
            // higher level adds COVERSCHILDREN, so ancestors contribute only lines that cover
            // children.
            if (asset.getBoolean("plustacceptwarr"))
            {
                int assetID = asset.getInt("assetid");
                String assetid = new Integer(assetID).toString();

                MboRemote parent = getParentAsset(reportDate, assetid, userInfo);
                if (parent != null)
                {
                    recfindAllFullCoverage(parent, reportDate, userInfo, srcForPlustWarrTrans, findOne,
                            flags | COVERSCHILDREN, validLines);
                }
            }
        }

    }

    /**
     * Collects the valid full-coverage CONTLINEASSET lines into validLines instead of writing
     * claims.
     */
    public void viewAllFullCoverage(MboRemote mbo, Date reportDate, UserInfo userInfo, Vector validLines)
            throws RemoteException, MXException
    {

        MboRemote asset = mbo.getMboSet("$warrantyAsset", "ASSET", "assetnum=:assetnum and siteid=:siteid").getMbo(0);
        recfindAllFullCoverage(asset, reportDate, userInfo, null, false, 0, validLines);
    }

    /**
     * Collects the valid component CONTLINEASSET lines into validLines, with no claims written.
     */
    public void viewAllComponentCoverage(MboRemote mbo, String component, Date reportDate, UserInfo userInfo,
            Vector validLines) throws RemoteException, MXException
    {

        findComponentCoverage(mbo, component, reportDate, userInfo, null, false, validLines);
    }

    /**
     * Collects the valid PLUSTITEMWARR rows into validLines, with no claims written.
     */
    public void viewAllItemCoverage(MboRemote mbo, String assetid, Date reportDate, UserInfo userInfo, Vector validLines)
            throws RemoteException, MXException
    {

        findItemCoverage(mbo, assetid, reportDate, userInfo, null, false, validLines);

    }

    /**
     * Finds the parent at the report date from movement history: the latest ASSETTRANS row for the
     * asset, dated on or before the report date, that has a toparent or a fromparent. If that row
     * has a toparent, the parent is that asset at the row's site. If the latest move only left a
     * parent, or there is no such row, the result is null; for example, an asset moved under
     * another and later moved out again has no parent after the second move.
     */
    private MboRemote getParentAsset(Date reportDate, String assetid, UserInfo userInfo) throws MXException,
            RemoteException
    {

        SqlFormat sqf = new SqlFormat(userInfo, "assetid = :1 and datemoved <= :2 and (toparent is not null or "
                + "fromparent is not null)");
        sqf.setObject(1, "ASSET", "ASSETID", assetid);
        sqf.setTimestamp(2, reportDate);

        MboSetRemote assetTransSet = getMboSet("ASSETTRANS", userInfo);
        assetTransSet.setWhere(sqf.format());
        assetTransSet.setOrderBy("datemoved desc");
        assetTransSet.reset();

        MboRemote parent = null;

        MboRemote lastAssetTrans = assetTransSet.getMbo(0);

        if ((lastAssetTrans != null) && (!lastAssetTrans.isNull("toparent")))
        {

            parent = lastAssetTrans.getMboSet("$parAsset", "ASSET", "assetnum = :toparent and siteid = :siteid").getMbo(
                    0);
        }

        return parent;

    }

    /**
     * Find-one-first version of the full-coverage climb. It checks the asset's own lines and, only
     * if none is valid, moves to the parent with COVERSCHILDREN added. It stops when the asset is
     * null, does not accept inherited warranties, or has no parent at the report date.
     */
    private boolean checkIterAssetFllCvr(Date reportDate, MboRemote asset, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans, boolean findOne, long flags, Vector validLines) throws MXException,
            RemoteException
    {

        // First check the asset warranty Lines in asset. If one warranty Line is good, stop.
        // Otherwise go on with the parent asset when the asset accepts inherited warranties.
        if (isAnyValidCvr(asset, null, reportDate, userInfo, srcForPlustWarrTrans, findOne, flags, validLines))
        {

            return true;
        }

        if (asset != null && asset.getBoolean("plustacceptwarr"))
        {

            int assetID = asset.getInt("assetid");
            String assetid = new Integer(assetID).toString();

            MboRemote parent = getParentAsset(reportDate, assetid, userInfo);
            if (parent != null)
            {
                return checkIterAssetFllCvr(reportDate, parent, userInfo, srcForPlustWarrTrans, findOne, flags
                        | COVERSCHILDREN, validLines);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Keeps the asset fixed and climbs the component tree through PLUSTCOMP_PARENT, adding
     * CHILDCOMP from the first parent on, until a valid line is found or the top component is
     * reached.
     */
    private boolean checkIterComponentFixAssetCvr(Date reportDate, MboRemote asset, MboRemote component,
            UserInfo userInfo, String orgid, MboRemote srcForPlustWarrTrans, boolean findOne, long flags,
            Vector validLines) throws MXException, RemoteException
    {

        if (isAnyValidCvr(asset, component.getString("component"), reportDate, userInfo, srcForPlustWarrTrans,
                findOne, flags, validLines))
        {
            return true;
        }

        MboRemote parent = component.getMboSet("PLUSTCOMP_PARENT").getMbo(0);

        if (parent == null)
        {
            return false;

        }
        else
        {
            return checkIterComponentFixAssetCvr(reportDate, asset, parent, userInfo, orgid, srcForPlustWarrTrans,
                    findOne, CHILDCOMP | flags, validLines);
        }
    }

    /**
     * Outer loop of the component search. It tries every component level on the current asset,
     * then moves to the parent asset with the original component and COVERSCHILDREN added. Unlike
     * the full-coverage climb, this step is taken only when the parent itself has plustacceptwarr
     * set.
     */
    private boolean checkIterAssetIterCompCvr(Date reportDate, MboRemote asset, MboRemote component, UserInfo userInfo,
            String orgid, MboRemote srcForPlustWarrTrans, boolean findOne, long flags, Vector validLines)
            throws MXException, RemoteException
    {

        if (asset != null)
        {
            if (checkIterComponentFixAssetCvr(reportDate, asset, component, userInfo, orgid, srcForPlustWarrTrans,
                    findOne, flags, validLines))
            {
                return true;
            }

            // The CHILDCOMP bit added during the component climb is not carried over, so each
            // parent asset starts again from the exact component.
            int assetID = asset.getInt("assetid");
            String assetid = new Integer(assetID).toString();

            MboRemote parent = getParentAsset(reportDate, assetid, userInfo);

            if (parent != null && parent.getBoolean("plustacceptwarr"))
            {
                return checkIterAssetIterCompCvr(reportDate, parent, component, userInfo, orgid, srcForPlustWarrTrans,
                        findOne, COVERSCHILDREN | flags, validLines);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

}
