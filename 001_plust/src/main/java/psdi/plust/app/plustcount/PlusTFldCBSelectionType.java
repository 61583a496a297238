package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldCBSelectionType extends MboValueAdapter
{

	public PlusTFldCBSelectionType(MboValue mbv)
	{
		super(mbv);

	}

	/**
	 * sets the read-only state from the storeroom and the count book status
	 */
	public void init() throws MXException, RemoteException
	{
		super.init();
		MboRemote cb = getMboValue().getMbo();
		String s = cb.getString("storeroom");
		// A stored count book is first made editable; the status check below may lock it again.
		if (!cb.toBeAdded())
		{
			// count book already stored
			getMboValue().setFlag(MboConstants.READONLY, false);
		}
		else if (s == null || s.equals(""))
		{
			getMboValue().setFlag(MboConstants.READONLY, true);
		}
		else if (s.equals(""))
		{
			getMboValue().setFlag(MboConstants.READONLY, true);
		}
		// A stored count book is locked in APPR, INPRG, COMP or CAN, so only WAPPR or an unlisted
		// status leaves it editable.
		if (!cb.toBeAdded())
		{
			String status = getTranslator().toInternalString("PLUSTCB_STATUS", cb.getString("STATUS"));
			if ("APPR".equals(status))
			{
				getMboValue().setFlag(MboConstants.READONLY, true);
			}
			else if ("INPRG".equals(status))
			{
				getMboValue().setFlag(MboConstants.READONLY, true);
			}
			else if ("COMP".equals(status))
			{
				getMboValue().setFlag(MboConstants.READONLY, true);
			}
			else if ("CAN".equals(status))
			{
				getMboValue().setFlag(MboConstants.READONLY, true);
			}
		}
	}

	/*Action method when selection is chnaged. the parent set needs to be reset */
	public void action() throws MXException, RemoteException
	{

		PlusTCountBook cb = (PlusTCountBook) getMboValue().getMbo();
		String option = getMboValue().getString();
		PlusTCountBookLinesSet ln = (PlusTCountBookLinesSet) cb.getMboSet("PLUSTCBALLITM");
		PlusTCountBookServiceRemote service = (PlusTCountBookServiceRemote) MXServer.getMXServer().lookup("PLUSTCOUNTBOOK");
		PlusTCountBookSelSetRemote cbse = (PlusTCountBookSelSetRemote) cb.getMboSet("PLUSTCBSELTYPE");
		/** When the selection type is changed on a new count book, the lines and the selection set are reset.
		 * For a count book that is already stored (toBeAdded() returns false), a reset would erase
		 * the stored selection objects, so the lines and selections are cleared through the service instead.
		 */
		if (cb.toBeAdded())
		{
			// On a new count book the lines are always reset, the selections only when present.
			ln.reset();
			if (!cbse.isEmpty())
			{
				cbse.reset();
			}
		}
		else
		{
			ln = (PlusTCountBookLinesSet) service.clearSet((MboSet) ln);
			cbse = (PlusTCountBookSelSet) service.clearSet(cbse);
		}
		// An empty selection type leaves no selection row, so clearing the type clears every
		// selection.
		if (option != null && option.length() > 0)
		{
			/*add a selection entry for the chosen selection type*/
			cbse.add();
		}

	}

}
