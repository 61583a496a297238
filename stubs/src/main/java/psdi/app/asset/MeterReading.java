/* Stand-in for the host's psdi.app.asset.MeterReading: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/** A reading of a meter: READING and/or DELTA at READINGDATE, with who entered it. */
public class MeterReading extends Mbo implements MeterReadingRemote
{
	public MeterReading(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
