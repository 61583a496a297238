/*
 * Remote marker interface for PlusTVendorTmp; it adds no methods to MboRemote.
 */
package psdi.plust.app.plustvend;

import psdi.mbo.MboRemote;

public interface PlusTVendorTmpRemote extends MboRemote
{
	
}
