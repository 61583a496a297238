/* Stand-in for the host's psdi.app.labor.LaborCraftRateSetRemote: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MboSetRemote;

public interface LaborCraftRateSetRemote extends MboSetRemote
{
}
