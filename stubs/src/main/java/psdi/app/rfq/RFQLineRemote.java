/* Stand-in for the host's psdi.app.rfq.RFQLineRemote: plain, written from the add-on's callers. */
package psdi.app.rfq;

import psdi.mbo.MboRemote;

public interface RFQLineRemote extends MboRemote
{
}
