/* Stand-in for the host's psdi.app.labor.LabTransSetRemote: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MboSetRemote;

public interface LabTransSetRemote extends MboSetRemote
{
}
