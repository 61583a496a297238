package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashSet;

import psdi.app.workorder.WOSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.Translate;
import psdi.security.ProfileRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Work order set that creates PlusTWO MBOs and adds organization MAXVAR lookups, work order
 * hierarchy queries and a per-set warranty message marker.
 */
public class PlusTWOSet extends WOSet implements PlusTWOSetRemote {

	/**
	 * @param msi the MBO server
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTWOSet(MboServerInterface msi) throws MXException, RemoteException {
		super(msi);
	}

	/**
	 * @param ms the owning set
	 * @return a new PlusTWO
	 * @throws MXException
	 * @throws RemoteException
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// Every MBO this set creates is a PlusTWO, so callers may cast rows to PlusTWORemote, as
		// doWorkOrderAssociation does.
		return new PlusTWO(ms);
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTWOMAINTALERT MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTWOMAINTALERT(MboRemote mboRemote) throws MXException, RemoteException {
		// The MAXVAR is read for the organization of the given MBO, so work orders in different
		// organizations can get different answers.
		return getMboServer().getMaxVar().getBoolean("PLUSTWOMAINTALERT", mboRemote.getString("orgid"));
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATAPPR MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATAPPR(MboRemote mboRemote) throws MXException, RemoteException {
		return getMboServer().getMaxVar().getBoolean("PLUSTMAWOSTATAPPR", mboRemote.getString("orgid"));
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATINPRG MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATINPRG(MboRemote mboRemote) throws MXException, RemoteException {
		return getMboServer().getMaxVar().getBoolean("PLUSTMAWOSTATINPRG", mboRemote.getString("orgid"));
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATWAPPR MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATWAPPR(MboRemote mboRemote) throws MXException, RemoteException {
		return getMboServer().getMaxVar().getBoolean("PLUSTMAWOSTATWAPPR", mboRemote.getString("orgid"));
	}

	/**
	 * Get the internal value of a given work order status
	 * @param status external status value
	 * @throws MXException
	 * @throws RemoteException
	 */
	public String getInternalStrForStatus(String status)
			throws MXException, RemoteException {
		return getTranslator().toInternalString("WOSTATUS", status);
	}

	/**
	 * Whether a maintenance alert applies to the work order in its current status
	 * @param mboRemote the work order
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean checkforMaintAlert(MboRemote mboRemote)
			throws MXException, RemoteException {
		// All three status MAXVARs are read before any check, even when the work order has no
		// asset.
		boolean bWAPPR = getPlusTMAWOSTATWAPPR(mboRemote);
		boolean bAPPR = getPlusTMAWOSTATAPPR(mboRemote);
		boolean bINPRG = getPlusTMAWOSTATINPRG(mboRemote);
		boolean bMaintALert = mboRemote.getBoolean("plustmalert");
		String assetnum = mboRemote.getString("assetnum");
		String status = mboRemote.getString("status");
		// A null or empty asset number always gives false. The alert flag and status are looked at
		// only when an asset is set.
		if (assetnum != null && assetnum.length() >= 1) {
			if (!bMaintALert) {
				return false;
			}
			// Compares the internal WOSTATUS value, so a synonym status counts as its base status.
			// Only WAPPR, APPR and INPRG can give true, each only when its own MAXVAR is on.
			String internalStatus = getInternalStrForStatus(status);
			if (internalStatus.equals("WAPPR") && bWAPPR) {
				return true;
			}
			if (internalStatus.equals("APPR") && bAPPR) {
				return true;
			}
			if (internalStatus.equals("INPRG") && bINPRG) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Makes the given work orders children of the parent work order
	 * @param woSetRemote the work orders to associate
	 * @param parentWORemote the parent work order
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void doWorkOrderAssociation(MboSetRemote woSetRemote, MboRemote parentWORemote)
			throws MXException, RemoteException 
	{
		int count = woSetRemote.count();
		if (count > 0) {
			String inclause = "";
			for (int i = 0; i < count; i++) {
				// Each wonum is quoted with embedded single quotes doubled, and every entry ends
				// with ", ".
				inclause = new StringBuffer().append(inclause).append("'")
						.append(woSetRemote.getMbo(i).getString("wonum").replace("'", "''")).append("', ").toString();
			}
			// The closing '' takes up the trailing comma. For example, wonums 1001 and 1002 give
			// "'1001', '1002', ''".
			inclause = new StringBuffer().append(inclause).append("''").toString();
			PlusTWOSetRemote woSet = (PlusTWOSetRemote) parentWORemote.getMboSet("$workorder", "workorder",
					new StringBuffer().append("wonum in (").append(inclause).append(")").toString());
			String parentWONum = parentWORemote.getString("wonum");
			PlusTWORemote wo = null;
			// Rows are read by index up to the source set's count, so the query must bring back
			// that many rows.
			for (int i = 0; i < count; i++) {
				wo = (PlusTWORemote) woSet.getMbo(i);
				// Every row gets its alert flag cleared and its parent set before the single save,
				// so all changes are written together.
				wo.setValue("plustmalert", false);
				wo.setValue("parent", parentWONum);
			}
			woSet.save();
		}
	}
	
	/**
	 * Restricts the set to work orders without a parent
	 * @throws MXException
	 * @throws RemoteException
	 */			
	public void findTopLevel() throws MXException, RemoteException {
		// cleanup drops the rows already loaded, so reset reruns the query with only the new where
		// clause.
		cleanup();
		setWhere(" parent is null ");
		reset();
	}
	
	/**
	 * @return whether the user has the PLUSTLOCKIT option in the application
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean canUpdateLock() throws MXException, RemoteException
	{
		ProfileRemote userProfile = getMboServer().getProfile(getUserInfo());
		// Needs a loaded first row, because the application name comes from the set of getMbo(0).
		HashSet appInfo = userProfile.getAppOptions(getMbo(0).getThisMboSet().getApp());
		if (appInfo.contains("PLUSTLOCKIT")) {
			return true;
		}
		return false;
	}
      	
	/**
	 * This method returns the value of the PLUSTWORKTYPECMP MAXVAR in the insert organization of the zombie MBO
	 * @return String of the PLUSTWORKTYPECMP MAXVAR 
	 * @throws MXException
	 * @throws RemoteException
	 */
    public String getPlusTWORKTYPECMP() throws MXException, RemoteException 
    {
    	// Takes the organization from the zombie MBO, while getPlusTWORKTYPEDC takes it from the
    	// first loaded row.
    	String orgId = getZombie().getInsertOrganization();
    	return getMboServer().getMaxVar().getString("PLUSTWORKTYPECMP", orgId);
    }
    
	/**
	 * Returns the first level of children of the work order with the given work order id
	 * @param object the name of the object
	 * @param key the work order id
	 * @param attrs the attributes to bring back
	 * @param maxRows the maximum number of rows
	 * @throws MXException
	 * @throws RemoteException
	 */
    public MboValueData[][] getChildren(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException
	{
    	// Returns null for an unknown id, and wo.getString below then throws a
    	// NullPointerException. The key must therefore match an existing work order.
    	MboRemote wo = getWOForUniqueId(key);
    	SqlFormat sqf = new SqlFormat(getUserInfo(), " parent in (select wonum from workorder where workorderid = :1)");
    	sqf.setObject(1, "WORKORDER", "WORKORDERID", key);
    	// Putting the parent's wonum into the relationship name keeps a separate related set for
    	// each parent.
    	MboSetRemote woSet = ((Mbo) wo)
    			.getMboSet(new StringBuffer().append("$_childrenOf").append(wo.getString("wonum")).toString(),
    			"WORKORDER", sqf.format());
    	// Reads from index 0 up to maxRows + 1 rows. For example, maxRows 20 gives at most 21
    	// rows.
    	return woSet.getMboValueData(0, maxRows + 1, attrs);
	}
      
	/**
	 * This method returns the value of the PLUSWORKTYPEDC MAXVAR in the insert organization of the first MBO of the set
	 * @return String of the PLUSWORKTYPEDC MAXVAR 
	 * @throws MXException
	 * @throws RemoteException
	 */
    public String getPlusTWORKTYPEDC() throws MXException, RemoteException 
    {
    	// Needs at least one loaded row, because the organization is taken from the first MBO.
    	String orgId = getMbo(0).getInsertOrganization();
    	return getMboServer().getMaxVar().getString("PLUSWORKTYPEDC", orgId);
    }
    
	/**
	 * This method copies the type, length and scale values from one MboValueInfo to another
	 * @param mvInfo the MboValueInfo that needs to be updated
	 * @param mvInfo1 the MboValueInfo that holds the properties to be copied
	 */
    public void setAttrProperty(MboValueInfo mvInfo, MboValueInfo mvInfo1)
    {
    	mvInfo.setMaxType(mvInfo1.getType());
    	mvInfo.setLength(mvInfo1.getLength());
    	mvInfo.setScale(mvInfo1.getScale());
	}
    
	/**
	 * Does nothing.
	 * @throws MXException
	 * @throws RemoteException
	 */
    public void setHierarchy(String object, String key, String hierarchy) throws MXException, RemoteException
    {
    }
  
	/**
	 * @param key the work order id
	 * @return MboRemote for the selected work order, or null
	 * @throws RemoteException
	 * @throws MXException
	 */
    public MboRemote getWOForUniqueId(String key) throws RemoteException, MXException 
    {
    	// Builds a new WORKORDER set for the current user, independent of this set's rows. The id
    	// is bound through SqlFormat as a WORKORDERID value.
    	MboSetRemote woDetailSet = MXServer.getMXServer().getMboSet("WORKORDER", getUserInfo());
    	SqlFormat sqf = new SqlFormat(getUserInfo(), "workorderid = :1");
    	sqf.setObject(1, "WORKORDER", "workorderid", key);
    	woDetailSet.setWhere(sqf.format());
    	woDetailSet.reset();
    	if (!woDetailSet.isEmpty()) {
    		return woDetailSet.getMbo(0);
    	}
    	return null;
	}
      
	/**
	 * @param key the work order id
	 * @return the values of all ancestors in the hierarchy
	 * @throws MXException
	 * @throws RemoteException
	 */
	public MboValueData[][] getPathToTop(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException
	{
		int i = 0;
		// only the digits of the key are used in the where clause
		String bareKey = key.replaceAll("[^\\d]", "");
		MboSetRemote woancestor = MXServer.getMXServer().getMboSet("WOANCESTOR", getUserInfo());
		if (woancestor != null) {
			// bareKey goes into the subselect as text. For example, key "WO-1234" gives
			// "workorderid = 1234".
			woancestor.setWhere(new StringBuffer().append("wonum in (select wonum from workorder where workorderid = ")
					.append(bareKey).append(")").toString());
			// Ancestors come back in hierarchylevels order, which fixes the order of entries in
			// the result.
			woancestor.setOrderBy("hierarchylevels");
			woancestor.reset();
			int size = woancestor.count();
			// There is one slot per ancestor row. Slots for ancestors whose work order is not
			// found stay null at the end.
			MboValueData[][] result = new MboValueData[size][];
			MboRemote woanc = null;
			while ((woanc = woancestor.moveNext()) != null) {
				MboRemote wo1 = getWOForUniqueId(bareKey);
				SqlFormat sqf = new SqlFormat(getUserInfo(), " wonum = :1");
				sqf.setObject(1, "WORKORDER", "WONUM", woanc.getString("ANCESTOR"));
				// The relationship name is reused, but the where clause selects the ancestor work
				// order by its wonum.
				MboSetRemote woSet = ((Mbo) wo1).getMboSet("$_childrenOf", "WORKORDER", sqf.format());
				MboRemote wo = woSet.getMbo(0);
				if (wo != null) {
					result[i++] = wo.getMboValueData(attrs);
				}
				wo1.getThisMboSet().close();
				// Stops once maxRows + 1 entries are filled. For example, 5 ancestors with maxRows
				// 2 give 3 filled slots and 2 null ones.
				if (i >= maxRows + 1) {
					woancestor.close();
					return result;
				}
			}
			woancestor.close();
			return result;
		}
		return (MboValueData[][]) null;
	}

	/**
	 * Stays -1 until setLastWarrantySituationMbo is called. Only the most recent id is kept.
	 */
	private long lastWarrantySituationMbo = -1L;

	/**
	 * 
	 * @see psdi.plust.app.workorder.PlusTWOSetRemote#setLastWarrantySituationMbo(long)
	 */
	public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException {
		lastWarrantySituationMbo = uniqueID;
	}
	
	/**
	 * 
	 * @see psdi.plust.app.workorder.PlusTWOSetRemote#didShowWarrantyMessage(long)
	 */
	public boolean didShowWarrantyMessage(long uniqueID) 
	throws RemoteException
	{	
		// Gives true only for the id last recorded, so recording another id makes the earlier one
		// report false again.
		if (lastWarrantySituationMbo != uniqueID) {
			return false;
		}
		return true;
	}
	public void validate() throws MXException, RemoteException
	{
		// In the PLUSTCMP application the WOSet validation is skipped and only the per-row checks
		// below run.
		if (!"PLUSTCMP".equalsIgnoreCase(getApp())) {
			super.validate();
		}
		Enumeration e = mboVec.elements();
		while (e.hasMoreElements()) {
			Mbo wo = (Mbo) e.nextElement();
			// Null entries and rows not marked for validation are passed over.
			if (wo == null || !wo.toBeValidated()) {
				continue;
			}
			// A row to be validated that has no wonum stops validation with the system "null"
			// message naming Campaign.
			if (wo.isNull("wonum")) {
				throw new MXApplicationException("system", "null", new String[]{"Campaign"});
			}
			wo.validate();
		}
	}
	
	/**
	 * @param objectName
	 * @param relationship
	 * @return the shared set; a LABTRANS set gets this set's owner
	 * @throws MXException
	 * @throws RemoteException
	 */
	public MboSetRemote getSharedMboSet(String objectName, String relationship) throws MXException, RemoteException
	{
		MboSetRemote shared = super.getSharedMboSet(objectName, relationship);
		// Only a LABTRANS shared set gets this set's owner, and only when this set has an owner.
		if (shared != null && "LABTRANS".equals(objectName)) {
			MboRemote owner = getOwner();
			if (owner != null) {
				shared.setOwner(owner);
			}
		}
		return shared;
	}
	
	/**
	 * The super_ methods expose the WOSet implementations so a PlusTWOSetCommon can call them
	 * through PlusTWOSetRemote, bypassing the overrides in this class.
	 */
	@Override
	public MboServerInterface super_getMboServer() {
		return super.getMboServer();
	}
	
	@Override
	public Translate super_getTranslator() {
		return super.getTranslator();
	}
	
	@Override
	public MboSetRemote super_getSharedMboSet(String objectName,
			String relationship) throws RemoteException, MXException {
		return super.getSharedMboSet(objectName, relationship);
	}
	
	@Override
	public void super_validate() throws RemoteException, MXException {
		
		super.validate();
	}
	
}
