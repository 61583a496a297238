/* Stand-in for the host's psdi.app.contract.warranty.WarrantyViewRemote: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.StatefulMboRemote;

public interface WarrantyViewRemote extends StatefulMboRemote
{
}
