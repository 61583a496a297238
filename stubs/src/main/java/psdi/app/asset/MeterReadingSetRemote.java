/* Stand-in for the host's psdi.app.asset.MeterReadingSetRemote: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MboSetRemote;

public interface MeterReadingSetRemote extends MboSetRemote
{
}
