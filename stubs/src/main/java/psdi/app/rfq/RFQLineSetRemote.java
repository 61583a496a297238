/* Stand-in for the host's psdi.app.rfq.RFQLineSetRemote: plain, written from the add-on's callers. */
package psdi.app.rfq;

import psdi.mbo.MboSetRemote;

public interface RFQLineSetRemote extends MboSetRemote
{
}
