package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.security.ProfileRemote;
import psdi.util.MXException;

/**
 * This class represents the beanset of pluscountbooks
 */
public class PlusTCountBookSet extends MboSet implements PlusTCountBookSetRemote
{

	/**
	 * @param mboserver
	 * @throws RemoteException
	 */
	public PlusTCountBookSet(MboServerInterface mboserver) throws RemoteException
	{
		super(mboserver);
	}

	/**
	 * This method gets the MboInstance of this set
	 */
	protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
	{
		// Every member of this set is built as a PlusTCountBook.
		return new PlusTCountBook(mboset);
	}

	/**
	 *Function to get the Reconcilieanccess property.Access for this is allowed if the use has authority for Reconcile
	 *application whose value is set to Yes.
	 *@return boolean true/false
	 *To check secondary applicaton authority for Reconcile Application. 
	 * 
	 *      
	 */
	public boolean checkReconcileAccess() throws MXException, RemoteException
	{
		ProfileRemote curUserProfile = null;
		boolean accessVal = false;
		String appName = getApp();
		MboServerInterface mboserver = getMboServer();
		curUserProfile = mboserver.getProfile(getUserInfo());
		// With no application name the answer is false without asking the profile.
		if (appName != null)
		{
			// Reads the RECONACCS option for this application at the user's default site, not at
			// the count book's site.
			accessVal = curUserProfile.getAppOptionAuth(appName, "RECONACCS", curUserProfile.getDefaultSite());
		}
		return accessVal;
	}

}
