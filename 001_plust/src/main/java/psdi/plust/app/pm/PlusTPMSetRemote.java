/*
 * Remote interface for PM sets, holding the PLUSTPMREL name constant.
 */
package psdi.plust.app.pm;

import psdi.app.pm.PMSetRemote;

public interface PlusTPMSetRemote extends PMSetRemote
{

	public static final String PLUSTPMREL = "PLUSTPMREL";
}
