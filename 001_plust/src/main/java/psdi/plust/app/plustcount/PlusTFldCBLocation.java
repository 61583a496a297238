package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.app.location.FldLocation;
import psdi.app.location.LocationRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXException;

/* overrides the base functionality
 * storeroom field of the count book
 */
public class PlusTFldCBLocation extends FldLocation
{
	public PlusTFldCBLocation(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv, "STOREROOM");
	}

	/* overrides the base functionality
	 * authorize the location here == STOREROOM */
	public void validate() throws MXException, RemoteException
	{
		// An empty storeroom skips the base location checks too.
		if (getMboValue().isNull())
		{
			// nothing to validate when empty
			return;
		}
		super.validate();
		PlusTCountBookRemote cb = (PlusTCountBookRemote) getMboValue().getMbo();
		String userName = cb.getUserName();
		// Row 0 of this field's set is taken as the location just entered.
		LocationRemote loc = (LocationRemote) getMboSet().getMbo(0);
		// Only storeroom locations are checked against the count book's user.
		if (loc.isStore())
		{
			loc.authorizeUserStore(userName); // check permission
		}
	}

	/*Action method when Storeroom is changed */
	public void action() throws MXException, RemoteException
	{
		super.action();
		PlusTCountBook cb = (PlusTCountBook) getMboValue().getMbo();
		String location = getMboValue().getString();
		cb.getString("SELECTIONTYPE");
		String storeroomitems = "ALL";
		PlusTCountBookServiceRemote service = (PlusTCountBookServiceRemote) MXServer.getMXServer().lookup("PLUSTCOUNTBOOK");

		PlusTCountBookLinesSet ln = (PlusTCountBookLinesSet) cb.getMboSet("PLUSTCBALLITM");
		PlusTCountBookSelSet cbse = (PlusTCountBookSelSet) cb.getMboSet("PLUSTCBSELTYPE");


		/** When storeroom is changed on a new count book, the selection set is reset.
		 * For a count book that is already stored (toBeAdded() returns false), a reset would erase
		 * the stored selection objects, so the lines and selections are cleared through the service instead.
		 */

		if (cb.toBeAdded())
		{
			// For a new count book only the selection set is reset here, and only when it has
			// rows.
			if (!cbse.isEmpty())
			{
				cbse.reset();
			}
		}

		else
		{
			// The returned sets replace the local ones for the rest of this method.
			ln = (PlusTCountBookLinesSet) service.clearSet((MboSet) ln);
			cbse = (PlusTCountBookSelSet) service.clearSet((MboSet) cbse);
		}

		// Both null and "" count as no storeroom.
		if (location != null && !location.equals(""))
		{
			/*
			 * enable FIELD selectiontype if storeroom has value... 
			 * 
			 * as we already reseted the fields AND we reset the set also, delete the field value
			 * of selectiontype
			 */
			cb.setFieldFlag("selectiontype", MboConstants.READONLY, false);
			cb.setValue("selectiontype", "", 3L);

			// Single quotes are doubled so the code stays one SQL literal; O'B becomes 'O''B'.
			MboSetRemote locations = cb.getMboSet("$locations", "LOCATIONS", "LOCATION = '" + location.replace("'", "''") + "'");
			MboRemote loc = locations.getMbo(0);
			/*get the glcreditaccount and glaccount from the location*/

			cb.setValue("GLCREDITACCOUNT", loc.getString("CONTROLACC"), 3L);

			// The storeroom's CONTROLACC becomes the credit account and its SHRINKAGEACC the debit
			// account.
			cb.setValue("GLDEBITACCOUNT", loc.getString("SHRINKAGEACC"), 3L);
		}
		else
		{
			// The selection type is always cleared when the storeroom is emptied.
			cb.setValue("selectiontype", "", 3L);
			/**
			 * if storeroom is empty, disable the selection type..
			 */
			cb.setFieldFlag("selectiontype", MboConstants.READONLY, true);
		}

	}

	/**
	 * filter for locations: only enabled storerooms when the mbo is a zombie
	 */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		MboRemote mbo = getMboValue().getMbo();
		// For a zombie record the lookup lists every enabled storeroom instead of the base list.
		if (mbo.isZombie())
		{
			String where = "(disabled = :no) and type in ('STOREROOM')";

			return mbo.getMboSet("$temp", "LOCATIONS", where);
		}
		else
		{
			return super.getList();
		}
	}

}
