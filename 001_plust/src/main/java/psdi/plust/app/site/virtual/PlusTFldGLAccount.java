/*
 * Validates plustglaccount against active CHARTOFACCOUNTS rows of the owning record's
 * organization, and copies the chosen row's glaccount into plustglaccount.
 */
package psdi.plust.app.site.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldGLAccount extends MAXTableDomain
{

    public PlusTFldGLAccount(MboValue mbv)
    {
        super(mbv);
        setRelationship("CHARTOFACCOUNTS", "orgid = :orgid and active = :yes");
        String source[] = {
            "glaccount"
        };
        String target[] = {
            "plustglaccount"
        };
        setLookupKeyMapInOrder(target, source);
    }
}
