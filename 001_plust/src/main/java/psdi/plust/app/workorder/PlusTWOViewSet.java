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
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * PlusT extension of the WO Mboset
 */
public abstract class PlusTWOViewSet extends WOSet implements PlusTWOSetRemote {

	public PlusTWOViewSet(MboServerInterface m) throws MXException,
			RemoteException {
		super(m);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTWO(ms);
	}
	/**
	 * 
	 * @return PLUSTWOMAINTALERT
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean getPlusTWOMAINTALERT(MboRemote plustwo) throws MXException, RemoteException
	{
		// Each maintenance alert setting is read per organization, using the orgid of the record
		// passed in.
		MaxVarServiceRemote maxve = getMboServer().getMaxVar();
		return maxve.getBoolean("PLUSTWOMAINTALERT",plustwo.getString("orgid"));
	}
	
	/**
	 * 
	 * @return PLUSTMAWOSTATAPPR
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATAPPR(MboRemote plustwo) throws MXException, RemoteException
	{
		MaxVarServiceRemote maxve = getMboServer().getMaxVar();
		return maxve.getBoolean("PLUSTMAWOSTATAPPR",plustwo.getString("orgid"));
		
	}
	
	/**
	 * 
	 * @return PLUSTMAWOSTATINPRG
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATINPRG(MboRemote plustwo) throws MXException, RemoteException
	{
		MaxVarServiceRemote maxve = getMboServer().getMaxVar();
		return maxve.getBoolean("PLUSTMAWOSTATINPRG",plustwo.getString("orgid"));
		
	}
	
	/**
	 * 
	 * @return PLUSTMAWOSTATWAPPR
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean getPlusTMAWOSTATWAPPR(MboRemote plustwo) throws MXException, RemoteException
	{
		MaxVarServiceRemote maxve = getMboServer().getMaxVar();
		return maxve.getBoolean("PLUSTMAWOSTATWAPPR",plustwo.getString("orgid"));
		
	}
	
	/**
	 * Gets the internal String for the status given
	 * @param status
	 * @return the internal WOSTATUS value
	 * @throws MXException
	 * @throws RemoteException
	 */
	public String getInternalStrForStatus(String status) throws MXException, RemoteException
	{
		
		Translate trans = this.getTranslator();
		return trans.toInternalString("WOSTATUS", status );
	}
	
	/**
	 * Checks whether the work order has a maintenance alert for its current status
	 * @return true if the alert applies
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean checkforMaintAlert(MboRemote plustWO) throws MXException, RemoteException
	{
		boolean WAPPR = getPlusTMAWOSTATWAPPR(plustWO);
		boolean APPR = getPlusTMAWOSTATAPPR(plustWO);
		boolean INPRG = getPlusTMAWOSTATINPRG(plustWO);
		boolean maintalert = plustWO.getBoolean("plustmalert");
		
		
		String assetnum = plustWO.getString("assetnum");
		String statusAsString = plustWO.getString("status");
		
		if(assetnum != null && assetnum.length()>= 1)
		{
			
			if(maintalert == false)
			{
				return false;
			}
			else
			{
				String status = getInternalStrForStatus(statusAsString);
			
				if(status.equals("WAPPR") && WAPPR == true)
				{
					
					return true;
				}
				else if(status.equals("APPR") && APPR == true)
				{
					return true;
				}
				else if(status.equals("INPRG") && INPRG == true)
				{
					return true;
				}
				else
				{
					return false;
				}
				
			}
		}
		else
		{
			return false;
		}
	}
	

	/**
	 * Associates an existing work order with the 
	 * Maintenance Alert Parent Work Order
	 * @param records
	 * @param mai
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void doWorkOrderAssociation(MboSetRemote records, MboRemote mai) 
	throws MXException, RemoteException
	{
		// Nothing is queried or saved when records is empty.
		int size = records.count();
		
		
		if(size > 0)
		{
			String inclause = "";
			for(int i = 0; i < size;i++)
			{
				// Doubling single quotes keeps each wonum inside its SQL literal, e.g. O'NEIL
				// becomes 'O''NEIL'.
				inclause += "'" + records.getMbo(i).getString("wonum").replace("'", "''") + "', ";
			}
			
			//need to add null at end because just putting what we have will put 
			//an extra comma as far as oracle is concerned
			inclause+= "''";
			
			// For two records the clause reads wonum in ('A', 'B', ''), so the list never ends on
			// a comma.
			PlusTWOSetRemote woSet = (PlusTWOSetRemote)mai.getMboSet("$workorder", 
					"workorder", 
					"wonum in (" + inclause + ")");
			
			String parentWO = mai.getString("wonum");
			PlusTWORemote wo = null;
			// Rows are read by the position of the incoming records, and the whole set is saved
			// once after the loop.
			for (int i = 0; i < size; i++)
			{
				wo = (PlusTWORemote)woSet.getMbo(i);
				wo.setValue("plustmalert", false);
				wo.setValue("parent", parentWO);
				
				
			}
			woSet.save();
		}
	}
	
	/**
	 * Restricts the set to top level work orders
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void findTopLevel() throws MXException, RemoteException {
		// The new where clause takes effect only once reset fetches the rows again.
		cleanup();
		setWhere(" parent is null ");
		reset();
	}
	/**
	 * 
	 * @return true if the user has the PLUSTLOCKIT option for the application
	 * @throws MXException
	 * @throws RemoteException
	 */
	public boolean canUpdateLock() throws MXException, RemoteException {
		boolean flag = false;
		ProfileRemote profile = getMboServer().getProfile(getUserInfo());
		// The application name comes from the first record's set, so the set must hold at least
		// one record.
		HashSet appInfo = profile.getAppOptions(getMbo(0).getThisMboSet()
				.getApp());
		if (appInfo.contains("PLUSTLOCKIT"))
			flag = true;

		return flag;
	}
	/**
	 * 
	 * @return PLUSTWORKTYPECMP work type
	 * @throws MXException
	 * @throws RemoteException
	 */
	public String getPlusTWORKTYPECMP() throws MXException, RemoteException {
		// The work type is looked up for the insert organization of the first record in the set.
		MboRemote woMbo = getMbo(0);
		String orgid = woMbo.getInsertOrganization();
		return getMboServer().getMaxVar().getString("PLUSTWORKTYPECMP", orgid);
	}
	
	/**
	 * Adds Children information to the MaintAlert Viewer
	 * by returning the child work orders of the work order with the given unique id
	 */
	public MboValueData[][] getChildren(String tabName, String key, String[] attributes, 
			int maxresults) throws MXException, RemoteException {
    	
		MboRemote wo;
		wo = getWOForUniqueId(key);
		
		// Children are work orders whose parent is the wonum of the work order with the given
		// workorderid.
		SqlFormat sqf = new SqlFormat(this.getUserInfo(), " parent in (select wonum from workorder where workorderid = :1)");
		sqf.setObject(1, "WORKORDER", "WORKORDERID", key);
		
		MboSetRemote woSet = ((Mbo)wo).getMboSet("$_childrenOf" + wo.getString("wonum"), "WORKORDER", sqf.format());
		
        // Reads from row 0 and asks for up to maxresults plus one rows.
        return woSet.getMboValueData(0,maxresults+1,attributes);
    }
	
	/**
	 * 
	 * This methods returns PLUSWORKTYPEDC work type
	 * 
	 * @throws MXException,
	 *             RemoteException
	 */
	public String getPlusTWORKTYPEDC() throws MXException, RemoteException {

		MboRemote woMbo = getMbo(0);
		String orgid = woMbo.getInsertOrganization();
		// This reads the PLUSWORKTYPEDC variable, spelled without the T.
		return getMboServer().getMaxVar().getString("PLUSWORKTYPEDC", orgid);
	}
	
	public void setAttrProperty(MboValueInfo mvi, MboValueInfo mviAsset){
		mvi.setMaxType(mviAsset.getType());
		mvi.setLength(mviAsset.getLength());
		mvi.setScale(mviAsset.getScale());
	}

    public void setHierarchy(String tabName, String key, String attrPrefix) throws MXException, RemoteException 
    {
        // We have nothing to do here.
    }
    
	public MboRemote getWOForUniqueId(String key ) throws RemoteException,MXException
	{
		
		// Each call opens a fresh WORKORDER set apart from this one; returns null when no row has
		// that id.
		MboSetRemote woMboset = MXServer.getMXServer().getMboSet("WORKORDER",getUserInfo());
		SqlFormat sqf = new SqlFormat(this.getUserInfo(), "workorderid = :1");
		sqf.setObject(1, "WORKORDER", "workorderid", key);
		woMboset.setWhere(sqf.format());
		woMboset.reset();
		
		if(!woMboset.isEmpty())
		{
			return woMboset.getMbo(0);
		}
		return null;
	}
	
    public MboValueData[][] getPathToTop(String tabName, String key, String[] attributes, 
            int maxresults) throws MXException, RemoteException {

    	//keep only the digits of the key
    	String finalKeyValue = key.replaceAll("[^\\d]", "");
    	int i=0;
    	MboRemote wo = null;
    	MboRemote woanc = null;
    	MboSetRemote woancestor = MXServer.getMXServer().getMboSet("WOANCESTOR", this.getUserInfo());
    	
    	if(woancestor != null)
    	{
    		woancestor.setWhere("wonum in (select wonum from workorder where workorderid = " +finalKeyValue + ")");
    		// Ancestors come back ordered by hierarchylevels.
    		woancestor.setOrderBy("hierarchylevels");
    		woancestor.reset();
    		
	        int size =  woancestor.count();
	        // The array is sized to the ancestor count; an entry stays null when its ancestor work
	        // order is not found.
	        MboValueData[][] result = new MboValueData[size][];
	        while((woanc = woancestor.moveNext())!= null)
	        {
	        	wo = getWOForUniqueId(finalKeyValue);
	        	SqlFormat sqf = new SqlFormat(this.getUserInfo(), " wonum = :1");
	            sqf.setObject(1, "WORKORDER", "WONUM", woanc.getString("ANCESTOR"));
	        	MboSetRemote woSet = ((Mbo)wo).getMboSet("$_childrenOf", "WORKORDER", sqf.format());
	        	 wo = woSet.getMbo(0);
	        	 if(wo != null)
	        	 {
	                result[i++] = wo.getMboValueData(attributes);
	        	 }
	        	 // Returns early once maxresults plus one rows are filled.
	        	 if( i >= maxresults+1)
	                 break;
	        }
	    woancestor.close();
	    return result;
    	}
    	else
        {
            return null;
        }
    }
    
	/**
	 * Unique id of the last record for which the warranty message was shown.
	 */
    private long lastWarrantySituationMbo = -1;
    public void setLastWarrantySituationMbo(long ref) throws RemoteException
    {
    	lastWarrantySituationMbo = ref;
    }
    public boolean didShowWarrantyMessage(long ref) throws RemoteException
    {
    	if(lastWarrantySituationMbo == ref)
    		return true;
    	else
    		return false;
    }
    
	@Override
	public void validate() throws MXException, RemoteException {
		
		//exclude branches executed for campaign wos...
		if(!"PLUSTCMP".equalsIgnoreCase(this.getApp())){
			super.validate();	
		}
		
		for(Enumeration e = this.mboVec.elements(); e.hasMoreElements();){
			Mbo wo = (Mbo)e.nextElement();
			// Null records and records not marked for validation are skipped.
			if(wo == null || !wo.toBeValidated())
				continue;
			
			// A record to validate without a wonum fails with the "Campaign" message parameter.
			if(wo.isNull("wonum"))
				throw new MXApplicationException("system","null", new String[] { "Campaign" });
			
			wo.validate();
		}		
	}
	
	@Override
	public MboSetRemote getSharedMboSet(String name, String relationship)
	throws MXException, RemoteException {
	MboSetRemote result = super.getSharedMboSet(name, relationship);
	// The shared LABTRANS set takes this set's owner, so its records see the same owning record as
	// this set; a null owner leaves it unchanged.
	if (result != null && "LABTRANS".equals(name)){
		MboRemote owner = this.getOwner();
		if (owner != null) 
			result.setOwner(owner);
	  } 
	return result;
	}
	
	/*
	 * Give classes extending this class access to the superclass implementations
	 */	
	public MboServerInterface super_getMboServer()
	{
		return super.getMboServer();
	}

	public MboSetRemote super_getSharedMboSet(String name, String relationship)
			throws RemoteException, MXException {
		return super.getSharedMboSet(name, relationship);
	}

	public Translate super_getTranslator() 
	{
		return super.getTranslator();
	}

	public void super_validate() throws RemoteException, MXException 
	{
		super.validate();
	}
	
}
