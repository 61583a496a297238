/*
 * Remote interface for position codes that combines the stateful and hierarchical mbo contracts
 * and adds no members.
 */
package psdi.plust.app.plustmaintcode;

import psdi.mbo.HierarchicalMboRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;

public interface PlusTPositionCodeRemote extends StatefulMboRemote, MboRemote, HierarchicalMboRemote {

	
}
