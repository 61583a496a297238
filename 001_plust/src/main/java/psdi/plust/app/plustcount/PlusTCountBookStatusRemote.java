/*
 * Remote view of a status history record; it adds no methods.
 */
package psdi.plust.app.plustcount;

import psdi.mbo.MboRemote;

public interface PlusTCountBookStatusRemote extends MboRemote {

}
