/* Stand-in for the host's psdi.app.labor.ServRecTransSetRemote: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MboSetRemote;

public interface ServRecTransSetRemote extends MboSetRemote
{
}
