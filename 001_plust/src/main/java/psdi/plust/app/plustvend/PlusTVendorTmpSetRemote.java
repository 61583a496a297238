/*
 * Remote marker interface for PlusTVendorTmpSet, adding nothing to MboSetRemote.
 */
package psdi.plust.app.plustvend;

import psdi.mbo.MboSetRemote;

public interface PlusTVendorTmpSetRemote extends MboSetRemote
{
		
}
