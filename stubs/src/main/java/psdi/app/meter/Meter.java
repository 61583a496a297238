/* Stand-in for the host's psdi.app.meter.Meter: plain, written from the add-on's callers. */
package psdi.app.meter;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A meter definition; METERTYPE (domain METERTYPE) is CONTINUOUS, GAUGE or CHARACTERISTIC. */
public class Meter extends Mbo implements MeterRemote
{
	public Meter(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	private String getMeterType() throws MXException, RemoteException
	{
		if (isNull("metertype"))
			return null;
		return getTranslator().toInternalString("METERTYPE", getString("metertype"), this);
	}

	public boolean isContinuous() throws MXException, RemoteException
	{
		return "CONTINUOUS".equals(getMeterType());
	}

	public boolean isContinuousOrGauge() throws MXException, RemoteException
	{
		String type = getMeterType();
		return "CONTINUOUS".equals(type) || "GAUGE".equals(type);
	}
}
