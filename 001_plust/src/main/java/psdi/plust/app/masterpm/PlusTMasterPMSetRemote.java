/*
 * Remote interface for PlusTMasterPMSet, adding no methods of its own.
 */
package psdi.plust.app.masterpm;

import psdi.app.masterpm.MasterPMSetRemote;

public interface PlusTMasterPMSetRemote extends MasterPMSetRemote {
}
