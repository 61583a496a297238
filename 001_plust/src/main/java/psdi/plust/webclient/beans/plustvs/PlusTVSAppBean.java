/*
 * Web application bean for the main record. Its status actions SCHEDDISP, STARTDISP and COMPDISP
 * check the record's internal status before the change goes ahead. SCHEDDISP also asks the user to
 * confirm asset and driver conflicts, read from the selected rows of two other beans of the same
 * app whose ids are POOL_RESOURCE_BEAN and DRIVER_LIST_BEAN. The filter actions rewrite the pool
 * resource bean's where clause to list assets with or without overlapping open work orders. The
 * flipConflictsTest field carries state between the two rounds of questions in SCHEDDISP. Through
 * PlusTMtrReadingReference it also supplies a reference id and text for meter readings.
 */
package psdi.plust.webclient.beans.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSession;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTVSAppBean extends AppBean implements PlusTMtrReadingReference
{
    /**
     * Default constructor.
     */
    public PlusTVSAppBean()
    {
    }

    /**
     * Yields the current record's WONUM, or an empty string when no record is selected or the
     * record is not a PlusTVSRemote.
     */
    public String getReferenceId() throws MXException, RemoteException {
        MboRemote mbo = getMbo();
        if (mbo == null || !(mbo instanceof PlusTVSRemote))
        {
            return "";
        }
        return mbo.getString("WONUM");
    }

    public String getReference() throws MXException, RemoteException {
        MboRemote mbo = getMbo();
        if (mbo == null || !(mbo instanceof PlusTVSRemote))
        {
            return "";
        }
        // Converts the internal value WO of the PLUSTMTRS domain to its external default value in
        // the context of this record, so the text follows the configured synonym.
        return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "WO",mbo);
    }

    // set while the driver conflict question is pending, so the asset check is skipped on the answer
    boolean flipConflictsTest = false;

    /**
     * Only WAPPR or APPR records pass; any other status throws cannotSchedDisp. Returns 2 to let
     * the action go on and 1 to stop it. Trace with conflicts on both asset and driver: the first
     * call has no answer (-1) and throws the asset question. A yes (8) is then reset to -1, so the
     * driver check still sees no answer, sets flipConflictsTest and throws its own question. A
     * second yes skips the asset check because of the flag, clears the flag and returns 2.
     */
    public int SCHEDDISP() throws MXException, RemoteException
    {
        StatefulMboRemote dispatch = (StatefulMboRemote)getMbo();

        if (dispatch != null)
        {
            String status = dispatch.getInternalStatus();
            if (status != null && (status.equals("WAPPR") || status.equals("APPR")))
            {
                // The asset check runs only while the record has no asset, meaning the asset
                // picked in the pool list is about to be used.
                if(!flipConflictsTest && dispatch.isNull("assetnum"))
                {
                    MboRemote selecAsset = (app.getDataBean(POOL_RESOURCE_BEAN)).getMbo();
                    // With no asset selected in the pool list, the action stops.
                    if(selecAsset == null)
                        return 1;
                    // The message shows the sum of both conflict counts, e.g. 1 + 2 gives 3.
                    Integer conflicts = new Integer(selecAsset.getInt("PLUSTVSWOCONF") + selecAsset.getInt("PLUSTVSWODISPCONF"));
                    if(conflicts.intValue() != 0)
                    {
                        WebClientEvent event = sessionContext.getCurrentEvent();
                        int msgRet = event.getMessageReturn();
                        // Clears the answer so that the driver question below does not treat this
                        // yes as its own answer.
                        event.setMessageReturn(-1);
                        if(msgRet < 0)
                        {
                            String[] params = {
                                selecAsset.getString("assetnum"),
                                selecAsset.getString("status"),
                                conflicts.toString()
                            };
                            throw new MXApplicationException("plustvs","dispatchAssetConflicts",params);
                        }
                        else if(msgRet != 8)
                            return 1;
                    }
                }
                // A record that already has a driver returns 2 at once. If no driver is selected
                // in the list, the action returns 1.
                if(dispatch.isNull("plustdriver"))
                {
                    MboRemote selecDriver = (app.getDataBean(DRIVER_LIST_BEAN)).getMbo();
                    if(selecDriver != null)
                    {
                        Integer conflicts = new Integer(selecDriver.getInt("PLUSTVSASSIGNCONF")+ selecDriver.getInt("PLUSTVSDISPASSCONF"));
                        if(conflicts.intValue() != 0)
                        {
                            WebClientEvent event = sessionContext.getCurrentEvent();
                            int msgRet = event.getMessageReturn();
                            if(msgRet < 0)
                            {
                                // Marks the asset question as already answered, so the re-entered
                                // call skips it.
                                flipConflictsTest = true;
                                String[] params = {
                                    selecDriver.getString("laborcode"),
                                    conflicts.toString()
                                };
                                throw new MXApplicationException("plustvs","dispatchLaborConflicts",params);
                            }
                            else if (msgRet != 8)
                            {
                                // Any answer other than yes (8) clears the flag and stops the
                                // action.
                                flipConflictsTest = false;
                                return 1;
                            }
                        }
                        // When there are no conflicts or the answer was yes, the flag is cleared
                        // for the next run and the action goes on.
                        flipConflictsTest = false;
                        return 2;
                    }
                    else
                        return 1;
                }
                else
                    return 2;
            }
            else
                throw new MXApplicationException("plustvs","cannotSchedDisp",new String[] { dispatch.getString("status")});
        }
        return 1;
    }

    /**
     * Starting needs APPR or INPRG; otherwise cannotStartDisp is thrown. It is blocked when the
     * same asset has another in-progress work order whose class synonym maps to PLUSTVR at the
     * same site. It is also blocked when the driver has a STARTED assignment on another work order
     * in the org. Each message names the first clashing work order. Returns 2 when nothing blocks.
     */
    public int STARTDISP() throws MXException, RemoteException
    {
        StatefulMboRemote dispatch = (StatefulMboRemote)getMbo();

        if (dispatch != null)
        {
            String status = dispatch.getInternalStatus();
            if(status != null && (status.equals("APPR")||status.equals("INPRG")))
            {
                if(!dispatch.isNull("assetnum"))
                {
                    // The bind variables :wonum, :assetnum and :siteid take their values from this
                    // record.
                    MboSetRemote inprgWOSet = dispatch.getMboSet("$INPRGASSETWO","WORKORDER","wonum!=:wonum and assetnum=:assetnum and siteid=:siteid and woclass in (select value from synonymdomain where domainid='WOCLASS' and maxvalue= 'PLUSTVR') and status in (select value from synonymdomain where domainid='WOSTATUS' and maxvalue = 'INPRG')");
                    if(!inprgWOSet.isEmpty())
                    {
                        throw new MXApplicationException("plustvs","haveInprgWO", new String[] {dispatch.getString("assetnum"),inprgWOSet.getMbo(0).getString("wonum")});
                    }
                }
                if(!dispatch.isNull("plustdriver"))
                {
                    MboSetRemote startedDispSet = dispatch.getMboSet("$STARTEDDRIVERDISP","PLUSTDISPASSIGN","wonum!=:wonum and laborcode=:plustdriver and orgid=:orgid and status in (select value from synonymdomain where domainid='ASSTAT' and maxvalue = 'STARTED')");
                    if(!startedDispSet.isEmpty())
                    {
                        throw new MXApplicationException("plustvs","haveStartedDisp", new String[] {dispatch.getString("plustdriver"),startedDispSet.getMbo(0).getString("wonum")});
                    }
                }
                return 2;
            }
            else
                throw new MXApplicationException("plustvs","cannotStartDisp",new String[] {dispatch.getString("status")});
        }
        return 1;
    }

    /**
     * Completion is allowed only from INPRG; otherwise cannotCompDisp is thrown with the displayed
     * status.
     */
    public int COMPDISP() throws MXException, RemoteException
    {
        StatefulMboRemote dispatch = (StatefulMboRemote)getMbo();
        if (dispatch != null)
        {
            String status = dispatch.getInternalStatus();
            if(status != null && status.equals("INPRG"))
            {
                return 2;
            }
            else
                throw new MXApplicationException("plustvs","cannotCompDisp",new String[] {dispatch.getString("status")});
        }
        return 1;
    }

    public int FTNOCONFRC() throws MXException, RemoteException
    {
        return filterResourceList(false, false);
    }

    /**
     * Removes the asset and type QBE filters from the pool list and queues a page refresh.
     * filterResourceList calls this first, so each filter starts from a cleared list.
     */
    public int CLRPOOLFTR() throws MXException, RemoteException
    {
        DataBean poolRscr = app.getDataBean(POOL_RESOURCE_BEAN);
        poolRscr.reloadTable();
        poolRscr.setQbe("assetnum", "");
        poolRscr.setQbe("assettype", "");
        sessionContext.queueRefreshEvent();

        return 1;
    }

    public int REFRESHDL() throws MXException, RemoteException
    {
        // Resets this bean and queues a refresh so the page redraws with current data.
        this.reset();
        sessionContext.queueRefreshEvent();
        return 1;
    }

    public int FTMTHRSC() throws MXException, RemoteException
    {
        return filterResourceList(true, false);
    }

    public int FTSHOWCONF() throws MXException, RemoteException
    {
        return filterResourceList(true, true);
    }

    /**
     * The flags map to the three filter actions. FTNOCONFRC (false, false) lists all types without
     * conflicts. FTMTHRSC (true, false) lists the matching type without conflicts. FTSHOWCONF
     * (true, true) lists the matching type with conflicts. Nothing happens without a current
     * record.
     */
    private int filterResourceList(boolean matchType, boolean showConflicts) throws MXException, RemoteException
    {
        MboRemote dispatch = getMbo();

        if (dispatch != null)
        {
            CLRPOOLFTR();
            PlusTPoolResourceListBean poolResources  = (PlusTPoolResourceListBean) app.getDataBean(POOL_RESOURCE_BEAN);
            StringBuffer    filterStatmnt = new StringBuffer();

            // Type matching applies only when the record has a plustassettype; otherwise all types
            // remain.
            if(matchType && !dispatch.isNull("plustassettype"))
            {
                poolResources.setQbe("assettype", dispatch.getString("plustassettype"));
            }

            // The subquery counts other work orders on the same asset and site whose scheduled or
            // actual window contains the target start or target completion date. It excludes those
            // whose status is a completed, cancelled, closed or history-edit synonym.
            filterStatmnt.append("( select count(1) from workorder where workorder.assetnum = asset.assetnum and workorder.siteid = asset.siteid and ");
            filterStatmnt.append(" wonum != :wonum and ( ( ( :targstartdate >= schedstart and :targstartdate <= schedfinish) or ( :targstartdate >= actstart and :targstartdate <= actfinish ) or ( :targcompdate >= schedstart and :targcompdate <= schedfinish) or ( :targcompdate >= actstart and :targcompdate <= actfinish ) ) and status not in (select value from synonymdomain where domainid='WOSTATUS' and maxvalue in ('COMP','CAN','CLOSE','HISTEDIT')) )");
            filterStatmnt.append(") ");

            // Turns the test into "!= 0", e.g. "(select count(1) ...) != 0", which keeps only
            // assets with at least one overlap.
            if(showConflicts)
                filterStatmnt.append("!");

            poolResources.applyAssetQbe(!showConflicts);
            filterStatmnt.append("= 0");
            // SqlFormat fills :wonum, :targstartdate and :targcompdate from the current record.
            SqlFormat sql = new SqlFormat(dispatch, filterStatmnt.toString());

            // Replaces the pool set's where clause, and reset makes the bean query again with it.
            poolResources.getMboSet().setWhere(sql.format());
            poolResources.reset();

            sessionContext.queueRefreshEvent();
        }
        return 1;
    }

    /**
     * intialize the app
     * @throws psdi.util.MXException if error
     * @throws java.rmi.RemoteException if error
     */
    public void initializeApp() throws MXException, RemoteException
    {
        // Limits queries to the site and, by default, to records whose historyflag equals the
        // localized display value for no.
        super.initializeApp();
        setQueryBySiteQbe();

        MXSession mxsession = sessionContext.getMXSession();
        setQbe("historyflag", "=" +
                   MXFormat.getDisplayNoValue(mxsession.getLocale()));
    }

    /**
     * Unsaved changes must be saved or dropped before this action goes on. Returns 1 when there is
     * no record and 2 when nothing is unsaved. Non-interactive sessions save without asking. An
     * interactive user is asked a yes/no/cancel question: yes saves and returns 2, while no or any
     * other answer returns 1 without saving.
     */
    public int plustviewQualReq() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if (mbo == null)
            return 1;

        if (!mbo.toBeSaved())
        {
            return 2;
        }
        else
        {
            UserInfo userInfo = getMXSession().getUserInfo();

            /* unmon account */
            boolean saveRecord = false;

            if (!userInfo.isInteractive())
            {
                saveRecord = true;

            }
            else
            {
                int userInput;

                userInput = MXApplicationYesNoCancelException.getUserInput(
                                this.getClass().getName() + ".plustviewQualReq()",
                                MXServer.getMXServer(), userInfo);

                switch (userInput)
                {
                    // Throwing this exception puts the UnsavedNoUsage question to the user; the
                    // answer comes back through getUserInput when the action runs again.
                    case -1: // cancel
                    {
                        throw new MXApplicationYesNoCancelException(
                                                                    this.getClass().getName() + ".plustviewQualReq()",
                                                                    "plustcommon", "UnsavedNoUsage");
                    }
                    case 8: // yes
                    {
                        saveRecord = true;
                        break;
                    }

                    case 16: // no
                    {
                        saveRecord = false;
                        break;
                    }
                }
            }

            if (saveRecord == true)
            {
                SAVE();
                return 2;
            }
            else
                return 1;
        }
    }

    /**
     * Bean ids for the pool resource list and the driver list. The conflict detail beans look up
     * the same ids as string literals.
     */
    public static final String POOL_RESOURCE_BEAN = "pool_resources";
    public static final String DRIVER_LIST_BEAN = "select_labor_table";
}
