/*
 * Field class that, when the value is initialised, fills it with the CHANGEBY of the newest status
 * history record.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldCBChangeBy extends MboValueAdapter
{

	public PlusTFldCBChangeBy(MboValue mbv)
	{
		super(mbv);
	}

	/* Defaults the changeby from the latest status history entry */
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		MboValue changeby = getMboValue();
		PlusTCountBook cb = (PlusTCountBook) changeby.getMbo();
		MboSetRemote cbstatus = cb.getMboSet(PlusTCountBookSet.PLUSTCBSTATUS);
		// Sorting by changedate descending makes getMbo(0) the latest entry. With no history rows,
		// the value keeps what super.initValue() set.
		cbstatus.setOrderBy("changedate desc");
		if (!cbstatus.isEmpty())
		{
			changeby.setValue(cbstatus.getMbo(0).getString("CHANGEBY"), MboConstants.NOACCESSCHECK);
		}
	}
}
