/* Stand-in for the host's psdi.app.tool.ToolTransRemote: plain, written from the add-on's callers. */
package psdi.app.tool;

import psdi.mbo.MboRemote;

public interface ToolTransRemote extends MboRemote
{
}
