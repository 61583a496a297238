/* Stand-in for the host's psdi.app.masterpm.MasterPM: plain, written from the add-on's callers. */
package psdi.app.masterpm;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** A master PM (object MASTERPM), the template of its PMs. */
public class MasterPM extends Mbo implements MasterPMRemote
{
	public MasterPM(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/**
	 * New PMs of this master PM, in its set "$PMS1" (saved by the caller): one per selected asset of
	 * the asset set when the master PM names an item (ITEMNUM), one per selected location.
	 */
	public void createAssociatedPMs(MboSetRemote assetSet, MboSetRemote locationSet) throws MXException, RemoteException
	{
		MboSetRemote pms = getMboSet("$PMS1", "PM");
		if (assetSet != null && !isNull("itemnum"))
			addPMs(pms, assetSet.getSelection(), "assetnum");
		if (locationSet != null)
			addPMs(pms, locationSet.getSelection(), "location");
	}

	private void addPMs(MboSetRemote pms, Vector selection, String attr) throws MXException, RemoteException
	{
		for (int i = 0; i < selection.size(); i++)
		{
			MboRemote from = (MboRemote) selection.elementAt(i);
			MboRemote pm = pms.add();
			pm.setValue("masterpm", getString("masterpmnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			pm.setValue("description", getString("description"), NOACCESSCHECK);
			if (!isNull("jpnum"))
				pm.setValue("jpnum", getString("jpnum"), NOACCESSCHECK);
			pm.setValue("siteid", from.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			pm.setValue("orgid", from.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			pm.setValue(attr, from.getString(attr), NOACCESSCHECK);
		}
	}
}
