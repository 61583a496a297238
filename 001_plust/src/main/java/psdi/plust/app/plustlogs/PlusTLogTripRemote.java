/*
 * Remote interface for PlusTLogTrip, declaring no methods of its own.
 */
package psdi.plust.app.plustlogs;

import psdi.mbo.MboRemote;

public interface PlusTLogTripRemote extends MboRemote {

}
