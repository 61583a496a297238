/* Stand-in for the host's psdi.app.contract.warranty.WarrantyViewLineSetRemote: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MboSetRemote;

public interface WarrantyViewLineSetRemote extends MboSetRemote
{
}
