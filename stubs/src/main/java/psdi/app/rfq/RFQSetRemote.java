/* Stand-in for the host's psdi.app.rfq.RFQSetRemote: plain, written from the add-on's callers. */
package psdi.app.rfq;

import psdi.mbo.MboSetRemote;

public interface RFQSetRemote extends MboSetRemote
{
}
