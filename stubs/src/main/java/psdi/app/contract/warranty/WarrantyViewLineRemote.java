/* Stand-in for the host's psdi.app.contract.warranty.WarrantyViewLineRemote: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MboRemote;

public interface WarrantyViewLineRemote extends MboRemote
{
}
