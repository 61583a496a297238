/* Stand-in for the host's psdi.app.pm.PMMeterRemote: plain, written from the add-on's callers. */
package psdi.app.pm;

import psdi.mbo.MboRemote;

public interface PMMeterRemote extends MboRemote
{
}
