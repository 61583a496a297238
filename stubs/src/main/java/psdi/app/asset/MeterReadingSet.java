/* Stand-in for the host's psdi.app.asset.MeterReadingSet: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** Readings of a meter (METERREADING). */
public class MeterReadingSet extends MboSet implements MeterReadingSetRemote
{
	/** Index of the first reading that follows a new reading, for updateReadingsAfterNewReading. */
	protected int i = 0;

	public MeterReadingSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new MeterReading(ms);
	}

	/** Used by the owning meter once it has added a reading dated before the readings of this set. */
	public void updateReadingsAfterNewReading(int first) throws MXException, RemoteException
	{
		i = first;
		updateReadingsAfterNewReading();
	}

	/**
	 * The readings of this set follow, in date order from index i, the reading the owning meter has
	 * just added (its NEWMETERREADING row): the first of them, when it is an ACTUAL reading, takes its
	 * delta from the new reading.
	 */
	protected void updateReadingsAfterNewReading() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		MboRemote next = getMbo(i);
		if (owner == null || next == null)
			return;
		MboSetRemote added = owner.getMboSet("NEWMETERREADING");
		MboRemote newReading = null;
		for (int k = 0; (newReading = added.getMbo(k)) != null; k++)
			if (newReading.toBeAdded() && !newReading.toBeDeleted())
				break;
		if (newReading == null || next.isNull("readingtype"))
			return;
		if ("ACTUAL".equalsIgnoreCase(getTranslator().toInternalString("READINGTYPE", next.getString("readingtype"), next)))
			next.setValue("delta", next.getDouble("reading") - newReading.getDouble("reading"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
