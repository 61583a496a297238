/* Stand-in for the host's psdi.app.workorder.WPServiceRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboRemote;

public interface WPServiceRemote extends MboRemote
{
}
