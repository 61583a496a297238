/*
 * Set interface for component codes, naming the two child relationships that PlusTComponentCode
 * uses when checking deletion and reporting children.
 */
package psdi.plust.app.plustmaintcode;

import psdi.mbo.HierarchicalMboSetRemote;

/**
 * Specific MboSet definition for component codes
 */
public interface PlusTComponentCodeSetRemote extends HierarchicalMboSetRemote {

	public static final String PLUSTCOMPCHILDREN= "PLUSTCOMP_CHILDREN";
	public static final String PLUSTCOMPACTCHILD="PLUSTCOMPACTCHILD";


	
}
