/* Stand-in for the host's psdi.app.meter.FldDeployedMeterRollover: plain, written from the add-on's callers. */
package psdi.app.meter;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** A field of a meter or reading whose checks are the add-on's; the host's part is plain. */
public class FldDeployedMeterRollover extends MboValueAdapter
{
	public FldDeployedMeterRollover(MboValue mbv)
	{
		super(mbv);
	}
}
