/*
 * Remote view of the position hierarchy set, which adds two string constants.
 */
package psdi.plust.app.plustmaintcode;

import psdi.mbo.HierarchicalMboSetRemote;

public interface PlusTPositionCodeSetRemote extends HierarchicalMboSetRemote {

	public static final String PLUSTPOSCHILDREN = "PLUSTPOS_CHILDREN";
	public static final String PLUSTPOSACTCHILD = "PLUSTPOSACTCHILD";

}
