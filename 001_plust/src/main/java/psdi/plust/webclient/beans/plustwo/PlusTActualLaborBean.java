package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.ActualLaborBean;

public class PlusTActualLaborBean extends ActualLaborBean
{

	/**
	 * Determines if the user is allowed to view the qualification usage
	 */
	public int plustviewQualUsage()
		throws MXException, RemoteException
	{

		MboRemote mbo = getMbo();

		if (mbo != null)
		{
			// Unsaved changes raise an error rather than returning a state, so usage is only ever
			// viewed against a record that has been saved.
			if (mbo.toBeSaved())
				throw new MXApplicationException("plustcomp", "UnsavedNoUsage");
			else
				return 2; //can only view full qual usage against a saved record
		}
		else
		{
			return 1; //this button is disabled
		}

	}
}
