/* Stand-in for the host's psdi.app.meter.FldMeterReadingType: plain, written from the add-on's callers. */
package psdi.app.meter;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;

/** A reading type: a value of the READINGTYPE domain (ACTUAL, DELTA, ...). */
public class FldMeterReadingType extends SynonymDomain
{
	public FldMeterReadingType(MboValue mbv)
	{
		super(mbv);
		setDomainId("READINGTYPE");
	}
}
