/*
 * Validates the owning field against the values of the PLUSTIMPTYPE domain.
 */
package psdi.plust.app.site.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldType extends MAXTableDomain
{

    public PlusTFldType(MboValue mbv)
    {
        super(mbv);
        setDomainId("PLUSTIMPTYPE");
    }
}
