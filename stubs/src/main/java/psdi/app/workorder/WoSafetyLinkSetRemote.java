/* Stand-in for the host's psdi.app.workorder.WoSafetyLinkSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

public interface WoSafetyLinkSetRemote extends MboSetRemote
{
}
