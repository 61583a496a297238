/* Stand-in for the host's psdi.app.workorder.WPMaterialSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

public interface WPMaterialSetRemote extends MboSetRemote
{
}
