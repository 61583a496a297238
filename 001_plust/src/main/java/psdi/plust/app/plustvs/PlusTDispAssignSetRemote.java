/*
 * Remote set interface that also holds the PLUSTDISPASSIGN object name as a constant.
 */
package psdi.plust.app.plustvs;

import psdi.mbo.MboSetRemote;

public interface PlusTDispAssignSetRemote extends MboSetRemote {
    String PLUSTDISPASSIGN = "PLUSTDISPASSIGN";
}
