/* Stand-in for the host's psdi.app.pr.PRLineSetRemote: plain, written from the add-on's callers. */
package psdi.app.pr;

import psdi.mbo.MboSetRemote;

public interface PRLineSetRemote extends MboSetRemote
{
}
