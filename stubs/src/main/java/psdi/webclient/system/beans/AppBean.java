/* Stand-in for the host's psdi.webclient.system.beans.AppBean: plain, written from the add-on's callers. */
package psdi.webclient.system.beans;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * The bean of an application's main record (id MAINRECORD). Its toolbar actions are the event
 * methods SAVE, INSERT and DUPLICATE; the results bean lists the records the app finds.
 */
public class AppBean extends DataBean
{
	protected ResultsBean resultsBean;
	/** The set the quick find field searches, when the app has one. */
	protected MboSetRemote quickFindRemote;

	protected void initialize() throws MXException, RemoteException
	{
		resultsBean = app.getResultsBean();
		super.initialize();
	}

	/** The app's main records belong to the app: its options (STATUS and the like) apply to them. */
	protected MboSetRemote getMboSetRemote() throws MXException, RemoteException
	{
		MboSetRemote set = super.getMboSetRemote();
		if (set != null && app != null)
			set.setApp(app.getId());
		return set;
	}

	/** The host's call once the app and its beans are set up. */
	public void initializeApp() throws MXException, RemoteException
	{
	}

	public ResultsBean getResultsBean()
	{
		return resultsBean;
	}

	/** Limits the records to the user's insert site. */
	public void setQueryBySiteQbe() throws MXException, RemoteException
	{
		String site = getMXSession().getProfile().getInsertSite();
		if (site != null)
			setQbe("siteid", "=" + site);
	}

	/** Event: saves the main record with the records related to it. */
	public int SAVE() throws MXException, RemoteException
	{
		save();
		return 1;
	}

	/** Event: a new main record, shown on the main tab. */
	public int INSERT() throws MXException, RemoteException
	{
		insert();
		app.setCurrentTab("main");
		return 1;
	}

	/** Event: a copy of the current record becomes the current record. */
	public int DUPLICATE() throws MXException, RemoteException
	{
		MboRemote mbo = getMbo();
		if (mbo != null)
			setCurrentRecordData(mbo.duplicate());
		return 1;
	}

	/**
	 * Reads the records again, staying on the same record; changes not yet saved are kept, so the
	 * rows are then left as they are.
	 */
	public void reset() throws MXException
	{
		try
		{
			MboSetRemote set = getMboSet();
			if (set == null || set.toBeSaved())
				return;
			MboRemote current = getMbo();
			super.reset();
			if (current != null)
				getMboForUniqueId(current.getUniqueIDValue());
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}
}
