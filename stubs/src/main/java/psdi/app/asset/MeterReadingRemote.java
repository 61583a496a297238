/* Stand-in for the host's psdi.app.asset.MeterReadingRemote: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MboRemote;

public interface MeterReadingRemote extends MboRemote
{
}
