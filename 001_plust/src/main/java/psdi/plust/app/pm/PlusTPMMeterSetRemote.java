/*
 * Remote interface for PM meter sets, adding nothing to the base.
 */
package psdi.plust.app.pm;

import psdi.app.pm.PMMeterSetRemote;

public interface PlusTPMMeterSetRemote extends PMMeterSetRemote {

}
