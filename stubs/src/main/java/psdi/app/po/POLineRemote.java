/* Stand-in for the host's psdi.app.po.POLineRemote: plain, written from the add-on's callers. */
package psdi.app.po;

import psdi.mbo.MboRemote;

public interface POLineRemote extends MboRemote
{
}
