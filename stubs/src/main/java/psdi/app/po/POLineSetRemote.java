/* Stand-in for the host's psdi.app.po.POLineSetRemote: plain, written from the add-on's callers. */
package psdi.app.po;

import psdi.mbo.MboSetRemote;

public interface POLineSetRemote extends MboSetRemote
{
}
