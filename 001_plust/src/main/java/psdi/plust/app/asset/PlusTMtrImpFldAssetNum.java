/*
 * A table-domain field class that adds nothing to MAXTableDomain.
 */
package psdi.plust.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTMtrImpFldAssetNum extends MAXTableDomain
{
    public PlusTMtrImpFldAssetNum(MboValue mbv)
    {
        super(mbv);
    }
}
