package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Mbo class for the PlusTVendorTmp.
 */
public class PlusTVendorTmp extends Mbo implements PlusTVendorTmpRemote
{


	public PlusTVendorTmp(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Runs super.add first so that default values exist before orgid is overwritten.
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();

		// take the orgid from an owning organization
		if(this.getOwner() != null && this.getOwner().getName().equals("ORGANIZATION"))
		{
			// When the owner is not an ORGANIZATION, orgid keeps whatever value super.add gave it.
			setValue("orgid", this.getOwner().getString("orgid"));
		}
	}
}
