/* Stand-in for the host's psdi.app.masterpm.MasterPMSetRemote: plain, written from the add-on's callers. */
package psdi.app.masterpm;

import psdi.mbo.MboSetRemote;

public interface MasterPMSetRemote extends MboSetRemote
{
}
