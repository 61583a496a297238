/* Stand-in for the host's psdi.app.tool.ToolTransSetRemote: plain, written from the add-on's callers. */
package psdi.app.tool;

import psdi.mbo.MboSetRemote;

public interface ToolTransSetRemote extends MboSetRemote
{
}
