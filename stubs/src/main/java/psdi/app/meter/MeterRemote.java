/* Stand-in for the host's psdi.app.meter.MeterRemote: plain, written from the add-on's callers. */
package psdi.app.meter;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** A METER row: a meter definition (name, type, reading type). */
public interface MeterRemote extends MboRemote
{
	/** Whether the meter type is CONTINUOUS. */
	public boolean isContinuous() throws MXException, RemoteException;

	/** Whether the meter type is CONTINUOUS or GAUGE. */
	public boolean isContinuousOrGauge() throws MXException, RemoteException;
}
