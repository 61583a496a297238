/* Stand-in for the host's psdi.app.contract.warranty.ContLineAssetRemote: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MboRemote;

public interface ContLineAssetRemote extends MboRemote
{
}
