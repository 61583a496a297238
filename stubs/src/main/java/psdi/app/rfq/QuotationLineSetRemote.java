/* Stand-in for the host's psdi.app.rfq.QuotationLineSetRemote: plain, written from the add-on's callers. */
package psdi.app.rfq;

import psdi.mbo.MboSetRemote;

public interface QuotationLineSetRemote extends MboSetRemote
{
}
