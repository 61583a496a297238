/*
 * Ties the field to the PLUSTMTRS domain for validation and lookup.
 */
package psdi.plust.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTMtrImpFldMeterReason extends MAXTableDomain
{
    public PlusTMtrImpFldMeterReason(MboValue mbv)
    {
        super(mbv);
        setDomainId("PLUSTMTRS");
    }
}
