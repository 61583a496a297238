/* Stand-in for the host's psdi.app.contract.warranty.WarrantyAssetRemote: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MboRemote;

public interface WarrantyAssetRemote extends MboRemote
{
}
