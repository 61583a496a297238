package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import psdi.app.labor.LaborCraftRateRemote;
import psdi.app.workorder.Assignment;
import psdi.app.workorder.AssignmentRemote;
import psdi.app.workorder.AssignmentSetRemote;
import psdi.app.workorder.WMAssignmentRemote;
import psdi.app.workorder.WMAssignmentSet;
import psdi.app.workorder.WORemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This class extends WMAssignmentSet. When no labor has been selected manually,
 * selectLabor selects the labor of the assignment, or the labor of the current
 * user; when several are selected, only the first one is kept.
 */
public class PlusTWMAssignmentSet extends WMAssignmentSet implements PlusTWMAssignmentSetRemote {

    /**
     * constructor
     * @throws MXException
     * @throws RemoteException
     */
    public PlusTWMAssignmentSet(MboServerInterface msi) throws MXException, RemoteException {
        super(msi);
    }

    /**
     * override to change mbo type
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTWMAssignment(ms);
    }

    /**
     * This method checks that exactly one record has been selected.
     * When "start assignment" action, the actual assigned labor will be 
     * automatically retrieved. Throws exception if the record is 
     * already been started or completed
     * @param  actionStr   assignment action
     * @throws MXException
     */
    public void checkPlusTAssignSet(MboSetRemote laborCraftRateSet, String actionStr) throws MXException, RemoteException{
        Vector v = getSelection();
        MboRemote mbo = null;
        int numAssigns = v.size();
        // Zero or more than one selected assignment raise the same message, so later steps can
        // take element 0.
        if (v.isEmpty() || (!v.isEmpty() && numAssigns > 1)) {
            throw new MXApplicationException("plustwrkmn", 
                    "selectOnlyOneAssignment");
        } else {
            if (actionStr.equals("STARTED")) {
                mbo = (MboRemote) v.elementAt(0);
                // The status is compared by its internal ASSTAT value, so synonyms of STARTED and
                // COMPLETE are blocked too.
                String internalStatus = getTranslator().toInternalString("ASSTAT", mbo.getString("assignstatus"));
                if ("STARTED".equals(internalStatus) || "COMPLETE".equals(internalStatus)) {
                    String[] param = new String[] {internalStatus.equals("STARTED")? "started" : "completed"};
                    throw new MXApplicationException("plustwrkmn", "canNotStartAssignment", param);
                }
                // Only the STARTED action selects labor; other actions end after the count check.
                selectLabor(laborCraftRateSet);
            }            
        }
    }

    /**
     * selected Labor vector
     */
    private Vector selectedLaborList = null;
    
    /**
     * get selected Labor vector
     */
    public Vector getSelectedLaborSet() throws RemoteException{
        return selectedLaborList;
    }
    
    /**
     * set selected Labor vector
     */
    public void setSelectedLaborSet(Vector amSelectedLaborList) throws RemoteException{
        selectedLaborList = amSelectedLaborList;
    }
    /**
     * Selects the labor in the LaborCraftRate set.
     * If nothing is selected, selects the labor of the assignment, or the
     * labor of the current user when the assignment has none.
     * If labor has been selected, unselects all but the first one.
     */
    public void selectLabor(MboSetRemote laborCraftRateSet) throws MXException, RemoteException {
        String laborCode = null;
        Vector laborSelVector = null;
        laborSelVector = laborCraftRateSet.getSelection();
        // Takes the first selected assignment; checkPlusTAssignSet has already required exactly
        // one.
        WMAssignmentRemote wmAssignMbo = (WMAssignmentRemote) getSelection().get(0);
        if (laborSelVector.isEmpty()) {
            if (wmAssignMbo.isNull("laborcode")) {
                UserInfo userinfo = getUserInfo();
                String personid = userinfo.getPersonId();
                MboSetRemote laborSet = MXServer.getMXServer().getMboSet("LABOR",
                        userinfo);
                SqlFormat sql = new SqlFormat("personid=:1");
                sql.setObject(1, "PERSON", "PERSONID", personid);
                laborSet.setWhere(sql.format());
                // When several labor records share the person id, only the first is used. When
                // none match, laborCode stays null.
                MboRemote labor = laborSet.getMbo(0);
                if (labor != null) {
                    laborCode = labor.getString("laborcode");
                }
                laborSet.close();
            } else {
                laborCode = wmAssignMbo.getString("laborcode");
            }
            // A null or blank labor code leaves the craft rate set with nothing selected.
            if ((laborCode != null &&
                    !laborCode.trim().equals(""))) {
                // Stops at the first craft rate row with a matching code, so a labor with several
                // crafts gets only its first row selected.
                for (int i = 0; i < laborCraftRateSet.count(); i++) {
                    MboRemote mboRemote = laborCraftRateSet.getMbo(i);
                    if (mboRemote.getString("laborcode").equals(laborCode)) {
                        mboRemote.select();
                        break; // only a single labor is selected
                    }
                }
            }
        } else if (laborSelVector.size() > 0) {
            // Keeps the first selected row and unselects the rest, e.g. three selected rows leave
            // only the first selected.
            LaborCraftRateRemote labor = (LaborCraftRateRemote) laborSelVector.
                    elementAt(0);
            laborCode = labor.getString("laborcode");
            for (int i = 1; i < laborSelVector.size(); i++) {
                MboRemote mboRemote = (MboRemote)laborSelVector.elementAt(i);
                mboRemote.unselect();
            }
        }
        return;
    }
    
    /*
     * Returns the assignment set, falling back to the labor assignment set
     * when it is empty. The first assignment gets the assign status when it
     * has no status or is waiting for assignment or interrupted.
     */
    public MboSetRemote getAssignSet() throws MXException, RemoteException {
        PlusTAssignmentSetRemote assignSet = 
            (PlusTAssignmentSetRemote) super.getAssignSet();
        if (assignSet.count() == 0){
            assignSet = (PlusTAssignmentSetRemote) getAssignLaborSet();
        }
        assignSet.setQualOwner(getMbo());
        AssignmentRemote assignment = (AssignmentRemote)assignSet.getMbo(0);
        // Only the first assignment's status is compared. Any status other than null, WAITASGN or
        // INTERPT is kept.
        if (assignment.isNull("status") || 
                getTranslator().toInternalString("ASSTAT", 
                assignment.getString("status")).equals("WAITASGN") || 
                getTranslator().toInternalString("ASSTAT", 
                assignment.getString("status")).equals("INTERPT")) {
            assignment.setValue("status", getString("assignstatus"), 
                                NOACCESSCHECK);
        }
        return assignSet;
    }
    /*
     * return the wonum of the started assignment of the labor, or the wonum
     * of its parent if it is a task. Otherwise return null if no assignment
     * has been started.
     */
    public String checkIfHasStartedAssignment(String laborCode) throws MXException, RemoteException{        
        AssignmentSetRemote assignmentSet = (AssignmentSetRemote)MXServer.getMXServer().getMboSet("ASSIGNMENT", getUserInfo());
        String escapedLaborCode = laborCode == null ? null : laborCode.replace("'", "''");
        // toExternalList supplies every external value synonymous with STARTED. Quotes in the
        // labor code are doubled so it fits the SQL literal.
        assignmentSet.setWhere(" status in ( " + getTranslator().toExternalList("ASSTAT", "STARTED") + ")  and laborcode='" + escapedLaborCode + "'");
        assignmentSet.reset();
        // With several started assignments, only the first returned is reported.
        MboRemote assignment = assignmentSet.getMbo(0);
        if(assignment != null) {
            String retString = assignment.getString("wonum");
            MboRemote wo = assignment.getMboSet("WORKORDER").getMbo(0);
            if (wo != null) {
                // For a task the parent field is returned, which is one level up.
                if (wo.getBoolean("istask")){
                    retString = wo.getString("parent");
                }
            }
            assignmentSet.close();
            return retString;
        } else {
            assignmentSet.close();
            return null;
        }
    }    
    
    /**
     * Validates only the mbos that are to be validated and have an
     * assignment id.
     */
    public void validate() throws MXException, RemoteException {
        Enumeration e = mboVec.elements();
        while (e.hasMoreElements()) {
            Mbo mbo = (Mbo) e.nextElement();           
            if (!((mbo != null) && mbo.toBeValidated())) {
                continue;
            }
            // Records without an assignmentid are skipped even when flagged for validation.
            if (mbo.isNull("assignmentid")) {
                continue;
            }
            mbo.validate();
        }
    }
    
    /**
     * get the value of the variable PLUSTWORKLISTVIEW
     */
    public String getPLUSTWORKLISTVIEW() throws MXException, RemoteException {
        // Read for the profile's insert organization, so the value can differ per organization.
        return getMboServer().getMaxVar().getString("PLUSTWORKLISTVIEW", getProfile().getInsertOrg());
    }

    public void init() throws MXException, RemoteException {
        super.init();
        // Flag 8 is cleared after super.init(). From here on, setNoSaveFlag below ignores every
        // request to clear the no-save flag until flag 8 is set again.
        setFlag(8L, false);
        // The base mbo info comes from an ASSIGNMENT set whose where clause 1=2 never returns
        // rows, so only its metadata is used.
        getMboSetInfo().setBaseMboInfo(
                getZombie().getMboSet("$dummySetInfo", "ASSIGNMENT", "1=2").getMboSetInfo());
        // if invoked from plustclip, detach the set from its transaction
        if (getApp() != null && getApp().equalsIgnoreCase("plustclip")) {
            setMXTransaction(null);
        }
    }

    protected void setNoSaveFlag(boolean state) {
        // the no-save flag is only cleared while flag 8 is set on this set
        if (!state && !isFlagSet(8L)) {
            return;
        }
        super.setNoSaveFlag(state);
    }
    
    /**
     * Assign Labor to selected Tasks
     * Selected records that already have an assignment are assigned through
     * their ASSIGNMENT records; for the others a new assignment is added.
     * isShowPage will be true when new assignments were added.
     */
    public MboSetRemote assignLabor(MboSetRemote laborCraftRateSet, String selectedday) throws MXException ,RemoteException {
        PlusTAssignmentSet assignSet = null;
        MboRemote mbo = null;
        StringBuffer strBuf = new StringBuffer();
        String assignIds = null;
        // reset here, set again below
        wmShowPage = false;
        
        // Labor and selection are checked before the selection vector is altered below.
        LaborCraftRateRemote laborCraftRateMbo = checkAssignLabor(laborCraftRateSet);
        SqlFormat sqftmp =  new SqlFormat(getUserInfo(), " assignmentid = :1");
        Vector v = getSelection();
        int size = v.size();
        // save the first mbo, used as owner when the assignment set has none
        WMAssignmentRemote ownerWMAssignMbo = (WMAssignmentRemote)v.elementAt(0);
        // Walks the selection backwards and replaces each record that already has an assignmentid
        // with null. The add loop below then creates assignments only for the remaining records.
        // For example, ids 10 and 12 build "10,12,".
        for(int ii=size-1; ii>=0; ii--)
        {
            mbo = (MboRemote) v.elementAt(ii);
            // collect the ids of records that already have an assignment
            if (!mbo.isNull("assignmentid")) {
                v.setElementAt(null, ii);
                strBuf.append(sqftmp.getFieldValue("assignmentid", mbo));
                strBuf.append(",");
            }
        }
        if (strBuf != null && strBuf.length() != 0) {
            // Drops the trailing comma, so "10,12," becomes "10,12".
            assignIds = strBuf.substring(0, strBuf.length()-1);
        }
        assignSet = (PlusTAssignmentSet)MXServer.getMXServer().getMboSet("ASSIGNMENT", getUserInfo());
        assignSet.setQualOwner(getMbo());
        if (assignIds != null)
        {
            SqlFormat sqf = new SqlFormat(getUserInfo(), "assignmentid in (" + assignIds + ")");
            assignSet.setWhere(sqf.format());
        }
        else
            //does not include any assignment records
            assignSet.setWhere("assignmentid is null");
        assignSet.reset();
        assignSet.moveLast();
        Assignment assignMbo = null;
        for(int ii=0; ii<size; ii++) {
            mbo = (MboRemote) v.elementAt(ii);
            if(mbo!=null) {
                // add a new assignment owned by the work order of the record
                WORemote woMbo = (WORemote)((WMAssignmentRemote)mbo).getMboSet("WORKORDER").getMbo(0);
                assignSet.setOwner(woMbo);
                // Each new assignment is inserted at the index of its record and owned by that
                // record's own work order.
                assignMbo = (Assignment)assignSet.addAtIndex(ii);
                wmShowPage = true;
                assignMbo.setValue("wonum", mbo.getString("wonum"), NOACCESSCHECK);
                assignMbo.setValue("craft", laborCraftRateMbo.getString("craft"), NOACCESSCHECK);
                // A null or zero estdur gives 1 labor hour; otherwise estdur is copied, e.g. 2.5
                // gives 2.5.
                if (mbo.isNull("estdur") || mbo.getDouble("estdur") == 0)
                    assignMbo.setValue("laborhrs", 1, NOACCESSCHECK);
                else
                    assignMbo.setValue("laborhrs", mbo.getDouble("estdur"), NOACCESSCHECK);
            }
        }
        // if the assignment set has no owner, use the work order of the first selected record
        MboRemote owner = assignSet.getOwner();
        if (owner == null){
            WORemote woMbo = (WORemote)ownerWMAssignMbo.getMboSet("WORKORDER").getMbo(0);
            assignSet.setOwner(woMbo);
        }
        assignSet.assignLabor(laborCraftRateMbo, selectedday);
        // Stays true when new assignments were added here. Otherwise it takes the assignment set's
        // own showPage. That flag is then cleared so it does not carry into a later call.
        if (!wmShowPage == true)
            wmShowPage = assignSet.showPage;
        assignSet.showPage=false;
        
        return assignSet;

    }
    // whether a page should be shown after assigning labor, returned by isShowPage()
    private boolean wmShowPage = false;

    public boolean isShowPage() throws MXException, RemoteException{
        return wmShowPage;
    }
    
    /**
     * Check whether the selected labor is available to be assigned
     */
    private LaborCraftRateRemote checkAssignLabor(MboSetRemote laborCraftRateSet) throws MXException, RemoteException {
        Vector v = laborCraftRateSet.getSelection();
        if (v.isEmpty())
            throw new MXApplicationException("workman", "NoLabor");
        else if (v.size() > 1)
            throw new MXApplicationException("workman", "TooManyLabor");
        LaborCraftRateRemote laborCraftRateMbo = (LaborCraftRateRemote) v.elementAt(0);

        // The labor must have both a calendar and a shift through its person calendar.
        if (laborCraftRateMbo.isNull("LABOR.PERSONCAL.calnum"))
            throw new MXApplicationException("workman", "LaborWithNoCalendar");
        if (laborCraftRateMbo.isNull("LABOR.PERSONCAL.shiftnum"))
            throw new MXApplicationException("workman", "LaborWithNoShift");

        // Labor errors are reported before NoAssignment.
        v = getSelection();// be sure to check this AFTER checking the labor!
        if (v.isEmpty())
            throw new MXApplicationException("workman", "NoAssignment");
        return laborCraftRateMbo;
    }
    /**
     * Excludes work orders whose class maps to PLUSTVR.
     */       
    public String appendToWhere() throws MXException, RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append(super.appendToWhere());
        // " and " is added only when the base clause is not empty.
        if (sb.length() > 0)
            sb.append(" and ");
        // Excludes every work order class whose synonym maps to PLUSTVR.
        sb.append("woclass not in (select value from synonymdomain where domainid='WOCLASS' and maxvalue= 'PLUSTVR')");
        return sb.toString();
    }
        
}
