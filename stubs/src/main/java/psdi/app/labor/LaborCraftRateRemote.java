/* Stand-in for the host's psdi.app.labor.LaborCraftRateRemote: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MboRemote;

public interface LaborCraftRateRemote extends MboRemote
{
}
