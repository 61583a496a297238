/*
 * Remote interface for PlusTLogProb, adding nothing to MboRemote.
 */
package psdi.plust.app.plustlogs;

import psdi.mbo.MboRemote;

public interface PlusTLogProbRemote extends MboRemote {

}
