/* Stand-in for the host's psdi.app.pm.PMSetRemote: plain, written from the add-on's callers. */
package psdi.app.pm;

import psdi.mbo.MboSetRemote;

public interface PMSetRemote extends MboSetRemote
{
}
