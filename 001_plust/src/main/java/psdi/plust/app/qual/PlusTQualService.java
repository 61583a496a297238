/*
 * Decides whether labor, crew and tool records meet the qualifications their work order, asset or
 * tool requires, and writes the outcome into each record's plustqualmet field. Single checks go
 * through validateQualification, which queries LABORQUAL with the VALIDQUALIFICATIONS filter for
 * one labor code, organization and work date. evalMboWOQual finds the record's work order with
 * getWOFromRecord and checks each live PLUSTWOQUALREQ row. For each one it replaces the record's
 * detail row under the relationship for its type. It folds the results through
 * dealWithPlusTQualFlag into NONE, PARTIAL or FULLY, or gives N/A. resetWOQualReqQualMetFlag later
 * rolls those detail rows up into the requirement and work-order flags, and internalEvalWOQual
 * runs evaluation before roll-up for each chosen record type.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

import psdi.app.qual.QualService;
import psdi.app.workorder.WORemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.workorder.PlusTAssignmentSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusTQualService extends QualService implements PlusTQualServiceRemote {

    //////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// XXX  ATTN  XXX ////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    // Don't forget to duplicate changes here to PlusTQualServiceRemote!!!!     //
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////

    public PlusTQualService() throws RemoteException {
        super();
    }

    public PlusTQualService(MXServer mxServerA) throws RemoteException {
        super(mxServerA);
    }

    /**
     * Returns an open LABORQUAL set holding the labor's qualifications that pass
     * VALIDQUALIFICATIONS on workDate. The caller owns the set and must close it, unlike in
     * validateQualification.
     */
    public MboSetRemote getValidQualifications(UserInfo userInfo, String laborcode, String orgid,
                    Date workDate) throws RemoteException, MXException {
        SqlFormat sql = new SqlFormat(VALIDQUALIFICATIONS);
        sql.setObject(1, "LABOR", "LABORCODE", laborcode);
        sql.setObject(2, "ORGANIZATION", "ORGID", orgid);
        // The marker :3 appears twice in the filter, as the lower bound against effdate and the
        // upper bound against enddate, so one timestamp decides both ends of the validity window.
        sql.setTimestamp(3, workDate);
        MboSetRemote msr = getMboSet("LABORQUAL", userInfo);
        msr.setWhere(sql.format());
        msr.reset();
        return msr;
    }

    /**
     * Adds a qualificationid condition to the same filter and answers whether any row matches. The
     * set is closed before returning, so callers can run this once per requirement without holding
     * sets open.
     */
    public boolean validateQualification(UserInfo userInfo, String laborcode, String orgid, String qualificationid, Date workDate) throws RemoteException, MXException {
        StringBuffer sb = new StringBuffer(VALIDQUALIFICATIONS);
        sb.append(" and qualificationid=:4");
        SqlFormat sql = new SqlFormat(sb.toString());
        sql.setObject(1, "LABOR", "LABORCODE", laborcode);
        sql.setObject(2, "ORGANIZATION", "ORGID", orgid);
        sql.setTimestamp(3, workDate);
        sql.setObject(4, "QUALIFICATION", "QUALIFICATIONID", qualificationid);
        MboSetRemote msr = getMboSet("LABORQUAL", userInfo);
        msr.setWhere(sql.format());
        msr.reset();
        // Only the first row is read; with no match it is null, which the check below turns into
        // false.
        MboRemote qual = msr.getMbo(0);
        msr.close();
        if(qual != null) {
            return true;
        }
        return false;
    }

    /**
     * Finds the work order a record belongs to. Assignment sets can name a qualification owner,
     * and it is used first. Otherwise the record's owner chain is walked to its top. With
     * forceParent, a task is replaced by its parent work order. Returns null for a null record or
     * an empty chain.
     */
    public MboRemote getWOFromRecord(MboRemote mbo, boolean forceParent) throws RemoteException, MXException {
        if(mbo == null) {
            return null;
        }
        MboRemote fromMbo = null;
        if(mbo.isBasedOn("ASSIGNMENT")) {
            fromMbo = ((PlusTAssignmentSetRemote) mbo.getThisMboSet()).getQualOwner();
        }
        if(fromMbo == null) {
            // Falls back to the top of the owner chain, which gives the related sets below a
            // holder to hang on.
            fromMbo = getTopMbo(mbo, new ArrayList());
        }
        if(fromMbo == null) {
            return null;
        }

        // Labor transactions keep the work order number in refwo; every other record type here
        // reads wonum.
        String fieldName = "wonum";

        if(mbo.isBasedOn("LABTRANS")) {
            fieldName = "refwo";
        }

        String siteid = mbo.getString("siteid");

        MboRemote owner = mbo.getOwner();

        // When a work order directly owns the record and the chain also ends at a work order, the
        // answer comes from objects already loaded, where possible, rather than from a new query.
        if(owner != null && owner.isBasedOn("WORKORDER") && fromMbo.isBasedOn("WORKORDER")) {
            if(forceParent) {
                // A task owner is swapped for its parent: first the task's own owner if that is a
                // work order, else a query by the task's parent number and the record's site.
                if(owner.getBoolean("istask")) {
                    MboRemote superOwner = owner.getOwner();
                    if(superOwner != null && superOwner.isBasedOn("WORKORDER")) {
                        return superOwner;
                    }

                    SqlFormat sql = new SqlFormat("wonum=:1 and siteid=:2");
                    sql.setObject(1, "WORKORDER", "WONUM", owner.getString("parent"));
                    sql.setObject(2, "SITE", "SITEID", siteid);
                    // The set name joins the parent number and site, so each pair gets its own
                    // named set on fromMbo instead of reusing one set with a different where
                    // clause.
                    return fromMbo.getMboSet("$qualWO"+owner.getString("parent")+mbo.getString("siteid"), "WORKORDER", sql.format()).getMbo(0);
                }
                else {
                    return owner;
                }
            }
            else {
                // Without forceParent the owner is returned when its number matches the record's.
                // Otherwise the number is looked up among the owner's combined work orders.
                String wonumToGet = mbo.getString(fieldName);
                if(wonumToGet.equals(owner.getString("wonum"))) {
                    return owner;
                }

                return ((WORemote) owner).getWoFromCombined(wonumToGet);
            }
        }

        String wonumValue = null;
        // A record owned by a WMASSIGNMENT takes the work order number from that owner, not from
        // its own field.
        if(owner != null && owner.isBasedOn("WMASSIGNMENT")) {
            wonumValue = owner.getString("wonum");
        }
        else {
            wonumValue = mbo.getString(fieldName);
        }

        SqlFormat sql = new SqlFormat("wonum=:1 and siteid=:2");
        sql.setObject(1, "WORKORDER", "WONUM", wonumValue);
        sql.setObject(2, "SITE", "SITEID", siteid);
        MboRemote woRemote = null;

        // Labor transactions read through a shared WORKORDER set of their own set. Other types use
        // a named set on fromMbo, keyed by number and site.
        if(mbo.isBasedOn("LABTRANS")) {
            woRemote = ((MboSet) mbo.getThisMboSet()).getSharedMboSet("WORKORDER", sql.format()).getMbo(0);
        }
        else {
            woRemote = fromMbo.getMboSet("$qualWO"+wonumValue+siteid, "WORKORDER", sql.format()).getMbo(0);
        }
        // Any task found by query is replaced by the first row of WO_PARENT when forceParent is
        // set; a null result passes through unchanged.
        if(woRemote != null && woRemote.getBoolean("istask") && forceParent) {
            woRemote = woRemote.getMboSet("WO_PARENT").getMbo(0);
        }

        return woRemote;
    }

    /**
     * Climbs owner links, adding each object it visits to touchedPath, and returns the last one
     * reached. It stops at an object with no owner or with an owner already visited, so a circular
     * chain ends. Example: A owned by B owned by A; A is recorded, B is recorded, B's owner A is
     * already in the path, so B is returned.
     */
    private MboRemote getTopMbo(MboRemote mbo, ArrayList touchedPath) throws RemoteException {
        if(mbo == null) {
            return null;
        }

        touchedPath.add(mbo);

        MboRemote owner = mbo.getOwner();

        if(owner != null && !touchedPath.contains(owner)) {
            return getTopMbo(owner, touchedPath);
        }

        return mbo;
    }

    /**
     * Marks for deletion the first row of deletingSet whose column, named after the source's
     * unique ID field, holds the source's unique ID value. Rows already marked are skipped, so
     * repeated calls each remove a further match. At most one row goes per call, and an empty set
     * is left as it is.
     */
    private void deleteRelatedUniqueIDMbo(MboRemote uniqueIDSrc, MboSetRemote deletingSet) throws RemoteException, MXException {
        long srcUniqIDValue = uniqueIDSrc.getUniqueIDValue();
        String uniqIDName = uniqueIDSrc.getUniqueIDName();
        MboRemote toDelete = deletingSet.moveFirst();
        long uniqueIDValue = 0;
        while(toDelete != null) {
            uniqueIDValue = toDelete.getLong(uniqIDName);
            if(uniqueIDValue != srcUniqIDValue || toDelete.toBeDeleted()) {
                toDelete = deletingSet.moveNext();
                continue;
            }
            toDelete.delete(MboConstants.NOACCESSCHECK);
            break;
        }
    }

    /**
     * Converts an internal PLUSTQUALMET value to its external default for the record. A null
     * translation becomes an empty string, so setValue gets a string.
     */
    public String transQualMet(String qualMet, MboRemote mbo) throws RemoteException, MXException {
        String ret = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTQUALMET", qualMet, mbo);
        if(ret == null) {
            ret = "";
        }
        return ret;
    }

    /**
     * Counts a set as empty when every row left is marked for deletion. A set with rows and
     * nothing pending to save returns false without scanning. Otherwise each row is checked, so
     * pending rows that are all deleted still count as empty.
     */
    public boolean isMboSetEmpty(MboSetRemote msr) throws RemoteException, MXException {
        if(!msr.isEmpty() && !msr.toBeSaved()) return false;
        MboRemote mbo = msr.moveFirst();
        while(mbo != null) {
            if(!mbo.toBeDeleted()) return false;
            mbo = msr.moveNext();
        }
        return true;
    }

    /**
     * Works out one record's qualification status against its work order and returns the internal
     * value it also writes into plustqualmet. The record type chooses the work date, the detail
     * relationship and whether skill-level matching is possible. Detail rows left on a previous
     * work order are removed first.
     */
    public String evalMboWOQual(MboRemote mbo) throws RemoteException, MXException {
        MboRemote actWORemote = getWOFromRecord(mbo, false);
        MboRemote prevWORemote = null;
        UserInfo userInfo = mbo.getUserInfo();
        String orgid = mbo.getString("orgid");
        String retString = "NONE";
        Date workDate = null;
        String relShip = null;
        String laborcode = mbo.getString("laborcode");
        String skilllevel = null;
        // Dispatch assignments and labor transactions use their own startdate and have no previous
        // work order. Planned labor and assignments fall back through the work order's dates.
        if(!(mbo.isBasedOn("PLUSTDISPASSIGN") || mbo.isBasedOn("LABTRANS"))) {
            if(mbo.isBasedOn("WPLABOR")) {
                // Planned labor tries schedstart, then targstartdate, then the server date. Only
                // this branch sets skilllevel, so craft-and-skill matching applies to planned
                // labor alone.
                workDate = actWORemote.getDate("schedstart");
                if(workDate == null) {
                    workDate = actWORemote.getDate("targstartdate");
                }
                if(workDate == null) {
                    workDate = MXServer.getMXServer().getDate();
                }
                skilllevel = mbo.getString("skilllevel");
                relShip = "PLUSTWPLABORWOQUAL";
                // A set plustprevwonum names the work order the record came from; it is found
                // among the combined work orders of the record's parent.
                if(!mbo.isNull("plustprevwonum")) {
                    prevWORemote = ((WORemote) getWOFromRecord(mbo, true)).getWoFromCombined(mbo.getString("plustprevwonum"));
                }
            }
            else {
                // Types other than the four listed here return NONE without writing plustqualmet.
                if(!mbo.isBasedOn("ASSIGNMENT")) {
                    return retString;
                }
                // An assignment's own scheduledate comes before the work order's dates.
                workDate = mbo.getDate("scheduledate");
                if(workDate == null) {
                    workDate = actWORemote.getDate("schedstart");
                }
                if(workDate == null) {
                    workDate = actWORemote.getDate("targstartdate");
                }
                if(workDate == null) {
                    workDate = MXServer.getMXServer().getDate();
                }
                relShip = "PLUSTASSIGNWOQUAL";
                if(!mbo.isNull("plustprevwonum")) {
                    prevWORemote = ((WORemote) getWOFromRecord(mbo, true)).getWoFromCombined(mbo.getString("plustprevwonum"));
                }
            }
        }
        else {
            workDate = mbo.getDate("startdate");
            if(mbo.isBasedOn("PLUSTDISPASSIGN")) {
                relShip = "PLUSTDISPASSWOQUAL";
            }
            else {
                relShip = "PLUSTLABTRANSWOQUAL";
            }
        }

        // The objects are compared by reference. When the previous work order is a different
        // object, this record's detail rows are removed from its requirements, so the record is
        // not counted on both orders.
        if(prevWORemote != null && prevWORemote != actWORemote) {
            MboSetRemote woQualReqSet = prevWORemote.getMboSet("PLUSTWOQUALREQ");
            for(MboRemote woQualReq = woQualReqSet.moveFirst(); woQualReq != null; woQualReq = woQualReqSet.moveNext()) {
                if(!woQualReq.toBeDeleted()) {
                    deleteRelatedUniqueIDMbo(mbo, woQualReq.getMboSet(relShip));
                }
            }
        }

        MboSetRemote woQualReqSet = actWORemote.getMboSet("PLUSTWOQUALREQ");
        woQualReqSet.validate();

        // The class is read as its internal value, so the PLUSTVR test below holds whatever
        // external value is stored.
        String woclass = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOCLASS", actWORemote.getString("woclass"));

        // N/A is given when the record is being deleted, no live requirements remain, the class
        // has no internal value, or a non-task work order is not PLUSTVR. Tasks with a known class
        // go on to evaluation. Each of these cases clears this record's detail rows from every
        // live requirement.
        if(mbo.toBeDeleted() || isMboSetEmpty(woQualReqSet) || woclass == null || (!actWORemote.getBoolean("istask") && !woclass.equals("PLUSTVR"))) {
            for(MboRemote woQualReq = woQualReqSet.moveFirst(); woQualReq != null; woQualReq = woQualReqSet.moveNext()) {
                if(!woQualReq.toBeDeleted()) {
                    deleteRelatedUniqueIDMbo(mbo, woQualReq.getMboSet(relShip));
                }
            }
            mbo.setValue("plustqualmet", transQualMet("N/A", mbo), 3L);
            return "N/A";
        }

        boolean hadOneInvalid = false;
        for(MboRemote woQualReq = woQualReqSet.moveFirst(); woQualReq != null; woQualReq = woQualReqSet.moveNext()) {
            if(!woQualReq.toBeDeleted()) {
                boolean qualMet = false;
                String qualificationid = woQualReq.getString("qualificationid");
                // A labor code is checked directly. Without one, only planned labor (which has
                // skilllevel) can be matched by craft; otherwise qualMet stays false.
                if(!laborcode.equals("")) {
                    qualMet = validateQualification(userInfo, laborcode, orgid, qualificationid, workDate);
                }
                else if(skilllevel != null) {
                    // Builds a query for the record's organization and craft, narrowed by contract
                    // when one is set. Any labor with the planned skill level who holds the
                    // qualification meets it.
                    StringBuffer baseQuery = new StringBuffer("orgid=:orgid and craft=:craft");
                    if(!mbo.isNull("contractnum")) {
                        baseQuery.append(" and contractnum=:contractnum");
                    }
                    // SqlFormat with the record fills :orgid, :craft and :contractnum from the
                    // record's own fields.
                    baseQuery = new StringBuffer(new SqlFormat(mbo, baseQuery.toString()).format());
                    // The set name includes the record's unique ID, so each planned labor row gets
                    // its own craft-rate set.
                    MboSetRemote laborCraftRateSet = mbo.getMboSet("$wpLaborLaborCraft"+mbo.getUniqueIDValue(), "LABORCRAFTRATE", baseQuery.toString());
                    laborCraftRateSet.setQbe("skilllevel", skilllevel);
                    laborCraftRateSet.reset();
                    MboRemote laborCraftRate = laborCraftRateSet.moveFirst();
                    while(laborCraftRate != null && !qualMet) {
                        qualMet = validateQualification(userInfo, laborCraftRate.getString("laborcode"), orgid, qualificationid, workDate);
                        laborCraftRate = laborCraftRateSet.moveNext();
                    }
                    // When the PLUSTQUALSKILL setting is on for the organization, labor at skill
                    // levels with a smaller rank value can also meet the requirement.
                    MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
                    if(!qualMet && maxVarServ.getBoolean("PLUSTQUALSKILL", orgid)) {
                        MboSetRemote skillRankSet = mbo.getMboSet("$wpLaborCraftSkillRank"+mbo.getUniqueIDValue(), "CRAFTSKILL", "craft=:craft and orgid=:orgid");
                        skillRankSet.setOrderBy("rank asc");
                        skillRankSet.setQbe("skilllevel", skilllevel);
                        skillRankSet.reset();
                        // Takes the smallest rank value for the planned skill level; it stays 0 if
                        // the level has no row. Example: planned rank 3 reads rows with rank below
                        // 3 in ascending order, so rank 1 labor is tried before rank 2.
                        MboRemote rankMbo = skillRankSet.getMbo(0);
                        long rank = 0;
                        if(rankMbo != null) {
                            rank = rankMbo.getLong("rank");
                        }
                        skillRankSet.resetQbe();
                        skillRankSet.setWhere("rank < "+rank);
                        skillRankSet.reset();
                        rankMbo = skillRankSet.moveFirst();
                        while(rankMbo != null && !qualMet) {
                            // The lower level is held apart, so the detail row and later
                            // requirements keep the planned level.
                            String lowerSkillLevel = rankMbo.getString("skilllevel");
                            laborCraftRateSet.setQbe("skilllevel", lowerSkillLevel);
                            laborCraftRateSet.reset();
                            MboRemote lowerLaborCraftRate = laborCraftRateSet.moveFirst();
                            while(lowerLaborCraftRate != null && !qualMet) {
                                qualMet = validateQualification(userInfo, lowerLaborCraftRate.getString("laborcode"), orgid, qualificationid, workDate);
                                lowerLaborCraftRate = laborCraftRateSet.moveNext();
                            }
                            rankMbo = skillRankSet.moveNext();
                        }
                    }
                }
                // The invalid mark is set before folding, so a later met requirement turns the
                // result into PARTIAL rather than FULLY.
                if(!qualMet) {
                    hadOneInvalid = true;
                }
                retString = dealWithPlusTQualFlag(retString, qualMet, hadOneInvalid);
                long srcUniqIDValue = mbo.getUniqueIDValue();
                String uniqIDName = mbo.getUniqueIDName();
                MboSetRemote woQualSet = woQualReq.getMboSet(relShip);
                // This record's old detail row is removed before a new one is added, leaving at
                // most one current row per record and requirement. When neither a labor code nor a
                // skill level is known, the old row goes and none is added.
                deleteRelatedUniqueIDMbo(mbo, woQualSet);
                MboRemote added = null;
                if(!laborcode.equals("") || skilllevel != null) {
                    added = woQualSet.addAtEnd(MboConstants.NOACCESSCHECK);
                    added.setValue(uniqIDName, srcUniqIDValue, 3L);
                    added.setValue("qualificationmet", qualMet, 3L);
                }
                if(added != null) {
                    // The detail row names the labor when it is known; otherwise it stores the
                    // craft and skill level that were matched.
                    if(!laborcode.equals("")) {
                        added.setValue("laborcode", laborcode, 3L);
                    }
                    else {
                        added.setValue("craft", mbo.getString("craft"), 3L);
                        added.setValue("skilllevel", skilllevel, 3L);
                    }
                }
            }
        }

        mbo.setValue("plustqualmet", transQualMet(retString, mbo), 3L);
        return retString;
    }

    /**
     * Evaluates every row of the set in order, including rows marked for deletion, which take the
     * N/A path and lose their detail rows.
     */
    public void evalMboWOQual(MboSetRemote msr) throws RemoteException, MXException {
        MboRemote mbo = msr.moveFirst();
        while(mbo != null) {
            evalMboWOQual(mbo);
            mbo = msr.moveNext();
        }
    }

    /**
     * Folds one requirement's result into the running value. From NONE, a met requirement gives
     * FULLY, or PARTIAL if one failed earlier. From FULLY, a failure gives PARTIAL; PARTIAL does
     * not change. Example: unmet, met gives NONE then PARTIAL; met, unmet, met gives FULLY,
     * PARTIAL, PARTIAL; all unmet stays NONE.
     */
    private String dealWithPlusTQualFlag(String now, boolean qualMet, boolean hadOneInvalid) {
        if(qualMet) {
            if(now.equals("NONE")) {
                if(hadOneInvalid) {
                    now = "PARTIAL";
                }
                else {
                    now = "FULLY";
                }
            }
        }
        else if(now.equals("FULLY")) {
            now = "PARTIAL";
        }
        return now;
    }

    /**
     * Each of the four public wrappers pairs a work order flag field, a requirement flag and the
     * detail relationship for one record type, then rolls that type's detail rows up.
     */
    public String resetWOQualReqQualPlanFlag(MboRemote woRemote) throws RemoteException, MXException {
        return resetWOQualReqQualMetFlag(woRemote, "PLUSTWOQUALFLG.WPLABORMET", "QUALPLANMET", "PLUSTWPLABORWOQUAL");
    }

    public String resetWOQualReqQualAssignFlag(MboRemote woRemote) throws RemoteException, MXException {
        return resetWOQualReqQualMetFlag(woRemote, "PLUSTWOQUALFLG.ASSIGNMENTMET", "QUALASSIGNMET", "PLUSTASSIGNWOQUAL");
    }

    public String resetWOQualReqQualDriverFlag(MboRemote woRemote) throws RemoteException, MXException {
        return resetWOQualReqQualMetFlag(woRemote, "PLUSTWOQUALFLG.DISPATCHASSIGNMET", "QUALDRIVERMET", "PLUSTDISPASSWOQUAL");
    }

    public String resetWOQualReqQualActFlag(MboRemote woRemote) throws RemoteException, MXException {
        return resetWOQualReqQualMetFlag(woRemote, "PLUSTWOQUALFLG.LABTRANSMET", "QUALACTMET", "PLUSTLABTRANSWOQUAL");
    }

    /**
     * Rolls detail rows up without checking qualifications again. A live requirement counts as met
     * when any live detail row under relShip has qualificationmet set; one with no detail rows
     * counts as unmet. Each requirement's flag gets the external Y or N, and the work order field
     * gets the folded value, or N/A when no live requirements remain.
     */
    private String resetWOQualReqQualMetFlag(MboRemote woRemote, String woField, String flag, String relShip) throws RemoteException, MXException {
        MboSetRemote woQualReqSet = woRemote.getMboSet("PLUSTWOQUALREQ");
        String retString = "NONE";
        if(isMboSetEmpty(woQualReqSet)) {
            retString = "N/A";
        }
        else {
            boolean hadOneInvalid = false;
            MboRemote woQualReq = woQualReqSet.moveFirst();
            while(woQualReq != null) {
                if(!woQualReq.toBeDeleted()) {
                    boolean qualMetFlag = false;
                    MboSetRemote woQualDtlSet = woQualReq.getMboSet(relShip);
                    MboRemote woQualDtl = woQualDtlSet.moveFirst();
                    while(woQualDtl != null && !qualMetFlag) {
                        if(!woQualDtl.toBeDeleted()) {
                            qualMetFlag = woQualDtl.getBoolean("qualificationmet");
                        }
                        woQualDtl = woQualDtlSet.moveNext();
                    }
                    if(!qualMetFlag) {
                        hadOneInvalid = true;
                    }
                    retString = dealWithPlusTQualFlag(retString, qualMetFlag, hadOneInvalid);
                    woQualReq.setValue(flag, MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTYORN", qualMetFlag ? "Y" : "N", woQualReq), 3L);
                }
                woQualReq = woQualReqSet.moveNext();
            }
        }
        woRemote.setValue(woField, transQualMet(retString, woRemote), 3L);
        return retString;
    }

    /**
     * Each index, 0 to 3, selects the same position in the four parallel arrays: planned labor,
     * assignment, labor transaction, dispatch assignment. Each type is evaluated before its
     * roll-up, so the roll-up reads the detail rows just written.
     */
    private void internalEvalWOQual(MboRemote woRemote, short [] evaluationIndexes) throws RemoteException, MXException {
        String [] woFlagsFields = { "PLUSTWOQUALFLG.WPLABORMET", "PLUSTWOQUALFLG.ASSIGNMENTMET", "PLUSTWOQUALFLG.LABTRANSMET", "PLUSTWOQUALFLG.DISPATCHASSIGNMET" };
        String [] woQualReqFlags = { "QUALPLANMET", "QUALASSIGNMET", "QUALACTMET", "QUALDRIVERMET" };
        String [] woQualReqRelShips = { "PLUSTWPLABORWOQUAL", "PLUSTASSIGNWOQUAL", "PLUSTLABTRANSWOQUAL", "PLUSTDISPASSWOQUAL" };
        String [] toEvaluate = { "WPLABOR", "ASSIGNMENT", "LABTRANS", "PLUSTDISPASSIGN" };
        for(int i=0;i<evaluationIndexes.length;i++) {
            evalMboWOQual(woRemote.getMboSet(toEvaluate[evaluationIndexes[i]]));
            resetWOQualReqQualMetFlag(woRemote, woFlagsFields[evaluationIndexes[i]], woQualReqFlags[evaluationIndexes[i]], woQualReqRelShips[evaluationIndexes[i]]);
        }
        // Runs only when the number of indexes equals the four flag fields. An unknown class gives
        // N/A on every listed field. Another known class gives N/A on the dispatch field only.
        // PLUSTVR gives N/A on the first three fields.
        if(evaluationIndexes.length == woFlagsFields.length) {
            String woclass = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOCLASS", woRemote.getString("woclass"));
            if(woclass == null) {
                for(int i=0;i<evaluationIndexes.length;i++) {
                    woRemote.setValue(woFlagsFields[evaluationIndexes[i]], transQualMet("N/A", woRemote), 3L);
                }
            }
            else if(!woclass.equals("PLUSTVR")) {
                woRemote.setValue(woFlagsFields[3], transQualMet("N/A", woRemote), 3L);
            }
            else {
                for(int i=0;i<3;i++) {
                    woRemote.setValue(woFlagsFields[i], transQualMet("N/A", woRemote), 3L);
                }
            }
        }
    }

    public void evalWOQual(MboRemote woRemote) throws RemoteException, MXException {
        // Evaluates all four record types in array order.
        internalEvalWOQual(woRemote, new short [] { 0, 1, 2, 3 });
    }

    public void evalWOQual(MboRemote woRemote, short [] evaluationIndexes) throws RemoteException, MXException {
        internalEvalWOQual(woRemote, evaluationIndexes);
    }

    /**
     * Rebuilds a log entry's qualification rows from the asset's qualifications, checked for the
     * driver on startdate. Old rows are deleted first, so a run with no asset qualifications
     * leaves none and gives N/A.
     */
    public String evalMboLogQual(MboRemote mbo) throws RemoteException, MXException {
        MboSetRemote assetQualSet = mbo.getMboSet("PLUSTASSETQUAL");
        MboSetRemote logEntryQualSet = mbo.getMboSet("PLUSTLOGQUAL");
        logEntryQualSet.deleteAll();

        if(assetQualSet.isEmpty()) {
            mbo.setValue("plustqualmet", transQualMet("N/A", mbo), 3L);
            return "N/A";
        }

        boolean hadOneInvalid = false;
        UserInfo userInfo = mbo.getUserInfo();
        String orgid = mbo.getString("orgid");
        String retString = "NONE";
        Date workDate = mbo.getDate("startdate");
        boolean hasDriver = true;
        String laborcode = mbo.getString("driver");
        // Without a driver, each requirement still gets a row with qualificationmet false, but the
        // result stays NONE because nothing is folded.
        if(laborcode.equals("")) {
            hasDriver = false;
        }
        for(MboRemote assetQual = assetQualSet.moveFirst(); assetQual != null; assetQual = assetQualSet.moveNext()) {
            boolean qualMet = false;
            String qualificationid = assetQual.getString("qualificationid");
            if(hasDriver) {
                qualMet = validateQualification(userInfo, laborcode, orgid, qualificationid, workDate);
                if(!qualMet) {
                    hadOneInvalid = true;
                }
                retString = dealWithPlusTQualFlag(retString, qualMet, hadOneInvalid);
            }
            MboRemote added = logEntryQualSet.addAtEnd(MboConstants.NOACCESSCHECK);
            added.setValue("qualificationmet", qualMet, 3L);
            added.setValue("qualificationid", qualificationid, 3L);
        }

        mbo.setValue("plustqualmet", transQualMet(retString, mbo), 3L);
        return retString;
    }

    /**
     * Evaluates every row of the set in order through the single-record method.
     */
    public void evalMboLogQual(MboSetRemote msr) throws RemoteException, MXException {
        MboRemote mbo = msr.moveFirst();
        while(mbo != null) {
            evalMboLogQual(mbo);
            mbo = msr.moveNext();
        }
    }

    /**
     * Returns null for a record marked for deletion and writes nothing. Only item lines whose
     * internal line type is TOOL are checked; others get N/A.
     */
    public String evalMboToolQual(MboRemote mbo) throws RemoteException, MXException {
        if(mbo.toBeDeleted()) {
            return null;
        }

        String lineType = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("LINETYPE", mbo.getString("linetype"));
        String retString = "N/A";

        if(!mbo.isNull("itemnum") && lineType != null && lineType.equals("TOOL")) {
            Date workDate = mbo.getDate("actualdate");
            MboSetRemote toolQualSet = mbo.getMboSet("$toolQual"+mbo.getUniqueIDValue(), "TOOLQUAL", "itemnum=:itemnum and itemsetid=:itemsetid and orgid=:orgid");
            // Once tool qualifications exist the result starts at NONE, so a missing issueto or a
            // person with no labor record leaves NONE, not N/A.
            if(!toolQualSet.isEmpty()) {
                boolean hadOneInvalid = false;
                retString = "NONE";
                if(!mbo.isNull("issueto")) {
                    // The issueto person is mapped to a labor record in the same organization; its
                    // first row supplies the labor code checked against each tool qualification.
                    MboRemote labor = mbo.getMboSet("$matusetransLabor"+mbo.getString("issueto"), "LABOR", "personid=:issueto and orgid=:orgid").getMbo(0);
                    if(labor != null) {
                        String laborcode = labor.getString("laborcode");
                        UserInfo userInfo = mbo.getUserInfo();
                        String orgid = mbo.getString("orgid");
                        for(MboRemote toolQual = toolQualSet.moveFirst(); toolQual != null; toolQual = toolQualSet.moveNext()) {
                            boolean qualMet = false;
                            qualMet = validateQualification(userInfo, laborcode, orgid, toolQual.getString("qualificationid"), workDate);
                            if(!qualMet) {
                                hadOneInvalid = true;
                            }
                            retString = dealWithPlusTQualFlag(retString, qualMet, hadOneInvalid);
                        }
                    }
                }
            }
        }

        mbo.setValue("plustqualmet", transQualMet(retString, mbo), 3L);
        return retString;
    }

    /**
     * Matches the labor's qualifications in one organization whose status maps to ACTIVE in the
     * QUALSTAT synonym domain, effective on or before the work date and not ended before it. A
     * null enddate means no end.
     */
    private static final String VALIDQUALIFICATIONS = "laborcode=:1 and orgid=:2 and exists (select 1 from synonymdomain where domainid = 'QUALSTAT' and maxvalue = 'ACTIVE' and value = laborqual.status) and effdate <= :3 and (enddate is null or enddate >= :3)";
    private static final String PLUSTWOQUALREQ = "PLUSTWOQUALREQ";
    private static final String PLUSTASSIGNWOQUAL = "PLUSTASSIGNWOQUAL";
    private static final String PLUSTDISPASSWOQUAL = "PLUSTDISPASSWOQUAL";
    private static final String PLUSTLABTRANSWOQUAL = "PLUSTLABTRANSWOQUAL";
    private static final String PLUSTWPLABORWOQUAL = "PLUSTWPLABORWOQUAL";
}
