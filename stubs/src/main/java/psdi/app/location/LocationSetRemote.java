/* Stand-in for the host's psdi.app.location.LocationSetRemote: plain, written from the add-on's callers. */
package psdi.app.location;

import psdi.mbo.MboSetRemote;

public interface LocationSetRemote extends MboSetRemote
{
}
