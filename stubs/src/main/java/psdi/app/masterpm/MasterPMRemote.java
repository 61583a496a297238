/* Stand-in for the host's psdi.app.masterpm.MasterPMRemote: plain, written from the add-on's callers. */
package psdi.app.masterpm;

import psdi.mbo.MboRemote;

public interface MasterPMRemote extends MboRemote
{
}
