/*
 * Validates a field against COMPANIES where company equals this field's value, and maps the chosen
 * company from a lookup back into the same attribute.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldLicenseAuthority
    extends MAXTableDomain
{
    public PlusTFldLicenseAuthority(MboValue mbv)
    {
        super(mbv);
        String attribute = getMboValue().getAttributeName();
        setRelationship("COMPANIES", new StringBuffer().append("company=:").append(attribute).toString());
        String source[] = {
            "company"
        };
        String target[] = {
            attribute
        };
        setLookupKeyMapInOrder(target, source);
    }
}
