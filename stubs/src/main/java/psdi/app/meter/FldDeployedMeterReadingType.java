/* Stand-in for the host's psdi.app.meter.FldDeployedMeterReadingType: plain, written from the add-on's callers. */
package psdi.app.meter;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;

/** A reading type: a value of the READINGTYPE domain (ACTUAL, DELTA, ...). */
public class FldDeployedMeterReadingType extends SynonymDomain
{
	public FldDeployedMeterReadingType(MboValue mbv)
	{
		super(mbv);
		setDomainId("READINGTYPE");
	}
}
