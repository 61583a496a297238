package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.security.ProfileRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Holds a PlusTWOSetRemote and mirrors PlusTWOSet's methods on it. Base WOSet behaviour is reached
 * through the super_ accessors.
 */
public class PlusTWOSetCommon {

	/**
	 * Set once in the constructor. Several methods declare a local named woSet that hides this
	 * field, which is why this.woSet appears there.
	 */
	PlusTWOSetRemote woSet = null;
	/**
	 * @param woSet the work order set this object works for
	 */
	public PlusTWOSetCommon(PlusTWOSetRemote woSet) {
		this.woSet = woSet;
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTWOMAINTALERT MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTWOMAINTALERT(MboRemote mboRemote) throws MXException, RemoteException {
		// The MAXVAR is read for the organization of the given MBO.
		return woSet.super_getMboServer().getMaxVar().getBoolean("PLUSTWOMAINTALERT", mboRemote.getString("orgid"));
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATAPPR MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATAPPR(MboRemote mboRemote) throws MXException, RemoteException {
		return woSet.super_getMboServer().getMaxVar().getBoolean("PLUSTMAWOSTATAPPR", mboRemote.getString("orgid"));
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATINPRG MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATINPRG(MboRemote mboRemote) throws MXException, RemoteException {
		return woSet.super_getMboServer().getMaxVar().getBoolean("PLUSTMAWOSTATINPRG", mboRemote.getString("orgid"));
	}

	/**
	 * @param mboRemote the MBO whose organization is used
	 * @return the PLUSTMAWOSTATWAPPR MAXVAR value
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATWAPPR(MboRemote mboRemote) throws MXException, RemoteException {
		return woSet.super_getMboServer().getMaxVar().getBoolean("PLUSTMAWOSTATWAPPR", mboRemote.getString("orgid"));
	}

	/**
	 *  Get the internal value of a given work order status
	 *  @param status String external status value
	 *  @return String internal status value
	 */
	public String getInternalStrForStatus(String status)
			throws MXException, RemoteException {
		return woSet.super_getTranslator().toInternalString("WOSTATUS", status);
	}

	/**
	 * Whether a maintenance alert applies to the work order in its current status
	 * @param mboRemote the work order
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean checkforMaintAlert(MboRemote mboRemote)
			throws MXException, RemoteException 
			{
				boolean bWAPPR, bAPPR, bINPRG, bMaintALert = false;
				String assetnum="";
				String status="";
				bWAPPR = getPlusTMAWOSTATWAPPR(mboRemote);
				bAPPR = getPlusTMAWOSTATAPPR(mboRemote);
				bINPRG = getPlusTMAWOSTATINPRG(mboRemote);
				bMaintALert = mboRemote.getBoolean("plustmalert");
				assetnum = mboRemote.getString("assetnum");
				status = mboRemote.getString("status");
		
				// try to prevent a null assetnum
				if (assetnum != null && assetnum.length()>= 1)
				{
					// With the alert flag off the result is false before the status is translated.
					// An empty asset number gives false at the end.
					if (bMaintALert == false)
						return false;
					// Compares the internal WOSTATUS value, so synonyms count as their base
					// status. Only WAPPR, APPR and INPRG can give true.
					String internalStatus = getInternalStrForStatus(status);
					
					if (internalStatus.equals("WAPPR") && bWAPPR)
						return true;
					else if	(internalStatus.equals("APPR") && bAPPR)
						return true;
					else if(internalStatus.equals("INPRG") && bINPRG)
						return true;
					else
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
			throws MXException, RemoteException {
		int count = woSetRemote.count();
		if (count > 0)
		{
			String inclause = "";
			for(int i=0; i<count; i++)
			{
				// Embedded single quotes are doubled, and each entry ends with ", ".
				inclause += "'" + woSetRemote.getMbo(i).getString("wonum").replace("'", "''") + "', ";
			}
			// The closing '' takes up the last comma. For example, two wonums give "'1001',
			// '1002', ''".
			inclause += "''";
			PlusTWOSetRemote woSet = (PlusTWOSetRemote)parentWORemote.getMboSet("$workorder", "workorder", "wonum in (" + inclause + ")");
			String parentWONum = parentWORemote.getString("wonum");
			PlusTWORemote wo = null;
			// Reads as many rows by index as the source set holds, then saves all changes at once.
			for(int i=0; i<count; i++)
			{
				wo = (PlusTWORemote) woSet.getMbo(i);
				wo.setValue("plustmalert",false);
				wo.setValue("parent",parentWONum);
			}
			woSet.save();
		}	
	}
	
	public void findTopLevel() throws MXException, RemoteException {
		// cleanup clears the loaded rows so that reset requeries with the new where clause.
		woSet.cleanup();
		woSet.setWhere(" parent is null ");
		woSet.reset();
	}
	
	
	/**
	 * @return whether the user has the PLUSTLOCKIT option in the application
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean canUpdateLock() throws MXException, RemoteException
	{
		ProfileRemote userProfile = 
			woSet.super_getMboServer().getProfile(woSet.getUserInfo());
			HashSet appInfo = 
		userProfile.getAppOptions(woSet.getMbo(0).getThisMboSet().getApp());
			if (appInfo.contains("PLUSTLOCKIT")) return true;
			else return false;
	}
	  	
	/**
	 * This method returns the value of the PLUSTWORKTYPECMP MAXVAR in the insert organization of the first MBO of the set
	 * @return String of the PLUSTWORKTYPECMP MAXVAR 
	 * @throws MXException
	 * @throws RemoteException
	 */
    public String getPlusTWORKTYPECMP() throws MXException, RemoteException 
    {
		// Needs a loaded first row in the wrapped set, unlike PlusTWOSet, which uses the zombie.
		String orgId = woSet.getMbo(0).getInsertOrganization();
    	return woSet.super_getMboServer().getMaxVar().getString("PLUSTWORKTYPECMP", orgId);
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
		MboSetRemote woSet;
		
		// An unknown id gives null here and then a NullPointerException on wo.getString.
		MboRemote wo = getWOForUniqueId(key);
		SqlFormat sqf = new SqlFormat(this.woSet.getUserInfo(), " parent in (select wonum from workorder where workorderid = :1)");
		sqf.setObject(1, "WORKORDER", "WORKORDERID", key);
		// The relationship name carries the parent's wonum, so each parent keeps its own related
		// set.
		woSet = ((Mbo) wo).getMboSet("$_childrenOf" + wo.getString("wonum"), "WORKORDER", sqf.format());
	    // Returns up to maxRows + 1 rows. For example, maxRows 20 gives at most 21.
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
		String orgId = woSet.getMbo(0).getInsertOrganization();
    	return woSet.super_getMboServer().getMaxVar().getString("PLUSWORKTYPEDC", orgId);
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
    public MboRemote getWOForUniqueId(String key) throws RemoteException, MXException {  
		// Builds a new WORKORDER set for the wrapped set's user. The id is bound as a WORKORDERID
		// value.
		MboSetRemote woDetailSet = MXServer.getMXServer().getMboSet("WORKORDER", woSet.getUserInfo());

		SqlFormat sqf = new SqlFormat(woSet.getUserInfo(), "workorderid = :1");
		sqf.setObject(1, "WORKORDER", "workorderid", key);
		woDetailSet.setWhere(sqf.format());

		woDetailSet.reset();
        
		if(!woDetailSet.isEmpty()) {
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
		MboSetRemote woSet;
		MboValueData[][] result;
		
		int i = 0;
		// only the digits of the key are used in the where clause
		String bareKey = key.replaceAll("[^\\d]", "");
		MboSetRemote woancestor = MXServer.getMXServer().getMboSet("WOANCESTOR", this.woSet.getUserInfo());	
		if(woancestor != null) {
		
			// bareKey goes in as text. For example, key "WO-1234" gives "workorderid = 1234".
			woancestor.setWhere("wonum in (select wonum from workorder where workorderid = " + bareKey + ")");
			woancestor.setOrderBy("hierarchylevels");
		  
			woancestor.reset();
			int size = woancestor.count();
			// There is one slot per ancestor, in hierarchylevels order. Slots for ancestors that
			// are not found stay null.
			result = new MboValueData[size][];
			MboRemote woanc = null;
			
			while((woanc = woancestor.moveNext()) != null)
			{
				MboRemote wo1 = getWOForUniqueId(bareKey);
				SqlFormat sqf = new SqlFormat(this.woSet.getUserInfo(), " wonum = :1");
				sqf.setObject(1, "WORKORDER", "WONUM", woanc.getString("ANCESTOR"));
				woSet = ((Mbo) wo1).getMboSet("$_childrenOf", "WORKORDER", sqf.format());
				MboRemote wo = woSet.getMbo(0);
				if (wo != null)
				{
					result[i++] = wo.getMboValueData(attrs);
				}
				wo1.getThisMboSet().close();
				// Leaves the loop after maxRows + 1 filled entries, and the remaining slots stay
				// null.
				if(i >= maxRows + 1)	
					break;
			}
			woancestor.close();
			return result;
		}
		return null;
	}
	
	/**
	 * Stays -1 until it is set. Only the latest id is kept.
	 */
	private long lastWarrantySituationMbo = -1;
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
		if(lastWarrantySituationMbo != uniqueID) return false;
		return true;
	}
	public void validate() throws MXException, RemoteException
	{
		// In the PLUSTCMP application the WOSet validation is skipped.
		if (!"PLUSTCMP".equalsIgnoreCase(woSet.getApp()))
			woSet.super_validate();

		// Walks the wrapped set with moveFirst and moveNext, so the set's current position ends up
		// moved.
		MboRemote wo = woSet.moveFirst();
	
		while (wo != null) 
		{
			if (wo.toBeValidated()) 
			{
				// A row to be validated that has no wonum throws the system "null" message naming
				// Campaign.
				if (wo.isNull("wonum"))
					throw new MXApplicationException("system", "null",new String[] { "Campaign" });
				wo.validate();
			}
			wo = woSet.moveNext();
		}
	}
	
	/**
	 * @param objectName
	 * @param relationship
	 * @return the shared set; a LABTRANS set gets the work order set's owner
	 * @throws MXException
	 * @throws RemoteException
	 */
	public MboSetRemote getSharedMboSet(String objectName, String relationship) throws MXException, RemoteException
	{
		MboSetRemote shared = woSet.super_getSharedMboSet(objectName, relationship);
		
		// Only a LABTRANS set gets the wrapped set's owner, and only when that owner exists.
		if(shared != null && "LABTRANS".equals(objectName))
		{
			MboRemote owner = woSet.getOwner();
			if(owner != null)
				shared.setOwner(owner);
		}
		
		return shared;
	}
}
