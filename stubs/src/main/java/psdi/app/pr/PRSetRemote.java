/* Stand-in for the host's psdi.app.pr.PRSetRemote: plain, written from the add-on's callers. */
package psdi.app.pr;

import psdi.mbo.MboSetRemote;

public interface PRSetRemote extends MboSetRemote
{
}
