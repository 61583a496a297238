/* Stand-in for the host's psdi.app.workorder.WPMaterialRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboRemote;

public interface WPMaterialRemote extends MboRemote
{
}
