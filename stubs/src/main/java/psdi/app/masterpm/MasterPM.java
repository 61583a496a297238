/* Stand-in for the host's psdi.app.masterpm.MasterPM: plain, written from the add-on's callers. */
package psdi.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A master PM (object MASTERPM), the template of its PMs. */
public class MasterPM extends Mbo implements MasterPMRemote
{
	public MasterPM(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
