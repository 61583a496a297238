/*
 * Remote view of the status history set; it adds no methods.
 */
package psdi.plust.app.plustcount;

import psdi.mbo.MboSetRemote;

public interface PlusTCountBookStatusSetRemote extends MboSetRemote {

}
