/* Stand-in for the host's psdi.app.po.POSetRemote: plain, written from the add-on's callers. */
package psdi.app.po;

import psdi.mbo.MboSetRemote;

public interface POSetRemote extends MboSetRemote
{
}
