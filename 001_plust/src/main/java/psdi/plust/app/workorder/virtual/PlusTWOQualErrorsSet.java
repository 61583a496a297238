/*
 * Collects the work orders from a caller-supplied selection that fail labor qualification checks
 * and holds them as in-memory rows instead of fetching from the database. init must run first,
 * because it borrows WORKORDER metadata, the zombie and default values from an empty related set.
 * setSelection then checks each work order against per-organization settings and the owner's
 * target status, sets flag fields on the failures and adds them to the inherited row vector.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.FauxMboSet;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusTWOQualErrorsSet extends FauxMboSet implements PlusTWOQualErrorsSetRemote
{
	public PlusTWOQualErrorsSet(MboRemote owner) throws RemoteException
	{
		super(owner);
	}
	public String getName() throws RemoteException
	{
		return "PLUSTWOQUALERRORS";
	}
	/**
	 * Left empty, so rows only ever come from setSelection.
	 */
	public void fetchMbos(int toPostion) throws MXException, RemoteException
	{
	}
	
	private MboSetRemote woSet = null;
	public void init(UserInfo ui) throws MXException, RemoteException
	{
		// The 1=2 clause matches no rows; the set is kept only as a source of WORKORDER metadata,
		// the zombie and defaults.
		woSet = ownerMbo.getMboSet("$fauxQualWOSet","WORKORDER","1=2");
		setMboSetInfo(woSet.getMboSetInfo());
	}
	
	public void setSelection(Vector woOwnerSet) 
	throws RemoteException, MXException
	{
		// nothing selected
		if (woOwnerSet.size() == 0)
		{
			return;
		}
		
		// Clearing makes each non-empty call replace the rows, while an empty selection returns
		// above and keeps the previous ones.
		if (mboVec.size() > 0)
		{
			mboVec.clear();
		}
		
		MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
		
		// The owner's status is converted once to its internal WOSTATUS value, so every work order
		// is checked against the same target.
		String targetMaxStat = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOSTATUS",getOwner().getString("status"));
		// examine WOs in selection set for qualification problems
		// and add summary data records to set
		Iterator iter = woOwnerSet.iterator();
		while (iter.hasNext())
		{
			PlusTWORemote element = (PlusTWORemote)iter.next();
			//here will should look up the variable values for the orgid of the wo
			addMboToMboVec(element, maxVarServ, targetMaxStat);
		}
	}
	private void addMboToMboVec(PlusTWORemote mbo, MaxVarServiceRemote maxVarServ, String targetMaxStat) 
	throws RemoteException, MXException
	{
		String maxWPLaborVar = maxVarServ.getString("PLUSTQUALWPLABOR",mbo.getString("orgid"));
		String maxActLaborVar = maxVarServ.getString("PLUSTQUALACTLABOR",mbo.getString("orgid"));
		
		// Both settings are read for the work order's own organization.
		if (maxWPLaborVar.equals("NONE") && maxActLaborVar.equals("NONE"))
		{
			//qualification checking should not occur for this work order company combination.
			return;
		}
		
		short errorCode = mbo.hasQualificationProblem(targetMaxStat);
			
		// 9: no qualification problem, 0: planned labor not met, 2: actual labor not met
		if (errorCode != 9)
		{
			boolean mayEditAllow = true;
			boolean addAndSetFlags = false;
    	
			// Example: code 0 with the planned setting ERROR sets PLUSTPLANNOTMET, adds the row,
			// and makes PLUSTALLOWCHGSTAT false and read-only. Any other value except NONE leaves
			// it true and editable. Code 0 with the planned setting NONE adds nothing, because the
			// else branch needs code 2.
			if ((errorCode == 0) && (!maxWPLaborVar.equals("NONE")))
			{
				addAndSetFlags = true;
				mayEditAllow = !maxWPLaborVar.equals("ERROR");
				// The flags are written with access checks, validation and actions suppressed, so
				// no field logic runs.
				mbo.setValue("PLUSTPLANNOTMET", true, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION|MboConstants.NOACTION);
			}
			else if ((errorCode == 2) && (!maxActLaborVar.equals("NONE")))
			{
				addAndSetFlags = true;
				mayEditAllow = !maxActLaborVar.equals("ERROR");
				mbo.setValue("PLUSTACTNOTMET", true, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION|MboConstants.NOACTION);
			}
			if (addAndSetFlags)
			{
				mboVec.add(mbo);
				mbo.setValue("PLUSTALLOWCHGSTAT", mayEditAllow, MboConstants.NOACCESSCHECK|MboConstants.NOVALIDATION|MboConstants.NOACTION);
				mbo.setFieldFlag("PLUSTALLOWCHGSTAT", MboConstants.READONLY, !mayEditAllow);
			}
		}	
	}
	/**
	 * Both delegates throw NullPointerException until init has set woSet.
	 */
	public MboRemote getZombie() throws RemoteException
	{
		return woSet.getZombie();
	}
	
	public String getDefaultValue(String attribute) throws MXException, RemoteException
	{
		return woSet.getDefaultValue(attribute);
	}
	
}
