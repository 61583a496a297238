/*
 * Remote interface for the log trip set, adding nothing to MboSetRemote.
 */
package psdi.plust.app.plustlogs;

import psdi.mbo.MboSetRemote;

public interface PlusTLogTripSetRemote extends MboSetRemote{

}
