/*
 * Remote interface for a master PM relation row, adding no methods.
 */
package psdi.plust.app.masterpm;

import psdi.mbo.MboRemote;

public interface PlusTMasterPMRelRemote extends MboRemote{

}
