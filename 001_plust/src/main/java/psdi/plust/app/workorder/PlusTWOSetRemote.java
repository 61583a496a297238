package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.util.MXException;

/**
 * Remote interface of the PLUST work order set. It also lets a PlusTWOSetCommon reach base WOSet
 * behaviour.
 */
public interface PlusTWOSetRemote extends WOSetRemote {

	/**
	 * Interface fields are implicitly public static final. Some values differ from their names,
	 * such as PLUSTSHOWACTUALSERVICE holding "SHOWACTUALSERVICE", so refer to the constant.
	 */
	static String PLUSTWO = "PLUSTWORKORDER";
	static String WO = "WORKORDER";
	static String PLUSTCONDITION = "PLUSTCONDITION";
	static String PLUSTDEPSCHEDULEWO = "PLUSTDEPSCHEDULEWO";
	static String PLUSTMETERREADINGWO = "PLUSTMETERREADINGWO";
	static String PLUSTSHOWACTUALSERVICE = "SHOWACTUALSERVICE";
	static String PLUSTSHOWPLANWPSERV = "PLUSTPLANREPAIRORDER";
	static String PLUSTSHOWALLPLANWPSERV = "PLUSTALLPLANREPAIRORDER";
	static String PLUSTASSETCHILD_WO="PLUSTASSETCHILD_WO";
	/**
	 * Makes the given work orders children of the parent work order
	 * @param woSet the work orders to associate
	 * @param parentWORemote the parent work order
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void doWorkOrderAssociation(MboSetRemote woSet, MboRemote parentWORemote)
			throws MXException, RemoteException;
	
	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTWOMAINTALERT MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTWOMAINTALERT(MboRemote mboRemote) throws MXException, RemoteException;

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATWAPPR MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATWAPPR(MboRemote mboRemote) throws MXException, RemoteException;

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATAPPR MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATAPPR(MboRemote mboRemote) throws MXException, RemoteException;

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATINPRG MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATINPRG(MboRemote mboRemote) throws MXException, RemoteException;

	/**
	 *  Get the internal value of a given work order status
	 *  @param status String external status value
	 *  @return String internal status value
	 */
	public String getInternalStrForStatus(String status)throws MXException, RemoteException;

	/**
	 * Whether a maintenance alert applies to the work order in its current status
	 * @param mboRemote the work order
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean checkforMaintAlert(MboRemote mboRemote)
			throws MXException, RemoteException;

	/**
	 * This method returns the value of the PLUSTWORKTYPECMP MAXVAR
	 * @return String of the PLUSTWORKTYPECMP MAXVAR 
	 * @throws MXException
	 * @throws RemoteException
	 */
    public String getPlusTWORKTYPECMP() throws MXException, RemoteException;
    
	/**
	 * This method returns the value of the PLUSWORKTYPEDC MAXVAR
	 * @return String of the PLUSWORKTYPEDC MAXVAR 
	 * @throws MXException
	 * @throws RemoteException
	 */
    public String getPlusTWORKTYPEDC() throws MXException, RemoteException;

	/**
	 * @param key the work order id
	 * @return MboRemote for the selected work order, or null
	 * @throws RemoteException
	 * @throws MXException
	 */
    public MboRemote getWOForUniqueId(String key) throws RemoteException, MXException;
	
	/**
	 * One id is remembered per set. didShowWarrantyMessage is true only for the id last passed
	 * here.
	 */
	void setLastWarrantySituationMbo(long uniqueID)
	throws RemoteException;
	boolean didShowWarrantyMessage(long uniqueID)
		throws RemoteException;
	/**
	 * The super_ methods return or run the WOSet implementations, bypassing the PLUST overrides.
	 */
	public MboServerInterface super_getMboServer()
			throws RemoteException;
	public Translate super_getTranslator()
			throws RemoteException;
	public MboSetRemote super_getSharedMboSet(String objectName,
			String relationship) throws RemoteException, MXException;
	public void super_validate() throws RemoteException, MXException;
}
