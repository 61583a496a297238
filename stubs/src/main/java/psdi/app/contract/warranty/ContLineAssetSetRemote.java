/* Stand-in for the host's psdi.app.contract.warranty.ContLineAssetSetRemote: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MboSetRemote;

public interface ContLineAssetSetRemote extends MboSetRemote
{
}
