package psdi.plust.app.plustmaintcode;

import psdi.mbo.HierarchicalMboRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;

/**
 * Specific business objects with overidden methods
 * 		Component code
 *		The status of a component code is changed through PlusTCompStatusHandler
 *		Deletion of a component code, need to consider if it is being used in any records
 * implement hierarchial remote
 */
public interface PlusTComponentCodeRemote extends StatefulMboRemote , MboRemote, HierarchicalMboRemote {

	
}
