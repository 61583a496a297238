/*
 * Remote interface for selection records that adds no methods to MboRemote.
 */
package psdi.plust.app.plustcount;

import psdi.mbo.MboRemote;

public interface PlusTCountBookSelRemote extends MboRemote {
	
	
}
