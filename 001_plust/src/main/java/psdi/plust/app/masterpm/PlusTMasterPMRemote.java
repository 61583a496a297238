/*
 * Remote interface for PlusTMasterPM, adding nothing to the master PM interface.
 */
package psdi.plust.app.masterpm;

import psdi.app.masterpm.MasterPMRemote;

public interface PlusTMasterPMRemote extends MasterPMRemote {
}
