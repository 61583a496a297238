/* Stand-in for the host's psdi.app.pm.virtual.PmWorkGeneration: plain, written from the add-on's callers. */
package psdi.app.pm.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

/** The options of a PM work generation (object PMWORKGENERATION): ASYNC, USEFREQUENCY, LEADTIME. */
public class PmWorkGeneration extends NonPersistentMbo
{
	public PmWorkGeneration(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
