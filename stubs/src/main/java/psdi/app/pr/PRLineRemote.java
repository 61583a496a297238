/* Stand-in for the host's psdi.app.pr.PRLineRemote: plain, written from the add-on's callers. */
package psdi.app.pr;

import psdi.mbo.MboRemote;

public interface PRLineRemote extends MboRemote
{
}
