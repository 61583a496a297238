/*
 * Declares remote operations of the PlusT work order view set. It holds names used for related
 * sets and objects, maintenance alert checks driven by organization-level settings, and work type
 * lookups. It also declares a lookup by unique id, a remembered warranty-message marker and super_
 * forms of four set operations. PlusTWOViewSet in this package defines methods with these
 * signatures.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.util.MXException;

/**
 * PlusT extension of WO Mboset
 */
public interface PlusTWOViewSetRemote extends WOSetRemote
{
    String    PLUSTWO                  = "PLUSTWORKORDER";
    String    WO                       = "WORKORDER";
    String    PLUSTCONDITION           = "PLUSTCONDITION";
    String    PLUSTDEPSCHEDULEWO       = "PLUSTDEPSCHEDULEWO";
    String    PLUSTMETERREADINGWO      = "PLUSTMETERREADINGWO";
    String    PLUSTSHOWACTUALSERVICE   = "SHOWACTUALSERVICE";
    /**
     * PlusTWOStatusHandlerCommon reads a related set by this same name to refresh repair orders
     * after each status change.
     */
    String    PLUSTSHOWPLANWPSERV   = "PLUSTPLANREPAIRORDER";
    String    PLUSTSHOWALLPLANWPSERV   = "PLUSTALLPLANREPAIRORDER";
    String    PLUSTASSETCHILD_WO       = "PLUSTASSETCHILD_WO";


    void doWorkOrderAssociation(MboSetRemote records, MboRemote mai)
            throws MXException, RemoteException;
    
    // //////////////MAINTENANCE ALERT METHODS BELOW////////////
    boolean getPlusTWOMAINTALERT(MboRemote plustwo) throws MXException,
            RemoteException;

    boolean getPlusTMAWOSTATWAPPR(MboRemote plustwo) throws MXException,
            RemoteException;

    boolean getPlusTMAWOSTATAPPR(MboRemote plustwo) throws MXException,
            RemoteException;

    boolean getPlusTMAWOSTATINPRG(MboRemote plustwo) throws MXException,
            RemoteException;

    String getInternalStrForStatus(String status) throws MXException,
            RemoteException;

    /**
     * In PlusTWOViewSet this is true only when the record has an asset number and plustmalert is
     * set. The organization setting for its internal status (WAPPR, APPR or INPRG) must also be
     * true, and any other status gives false.
     */
    boolean checkforMaintAlert(MboRemote plustwo) throws MXException,
            RemoteException;
    
    // //////////////MAINTENANCE ALERT METHODS ABOVE////////////

    String getPlusTWORKTYPECMP() throws MXException, RemoteException;

    String getPlusTWORKTYPEDC() throws MXException, RemoteException;
    
    
    public MboRemote getWOForUniqueId(String key) throws RemoteException, MXException;

    /**
     * In PlusTWOViewSet the marker starts at -1 and holds one id only; didShowWarrantyMessage is
     * true exactly when its argument equals the last id set.
     */
    void setLastWarrantySituationMbo(long ref) throws RemoteException;

    boolean didShowWarrantyMessage(long ref) throws RemoteException;

    public MboServerInterface super_getMboServer() throws RemoteException;

    public MboSetRemote super_getSharedMboSet(String name, String relationship) throws RemoteException, MXException;

    public Translate super_getTranslator() throws RemoteException;

    public void super_validate() throws RemoteException, MXException;
}
