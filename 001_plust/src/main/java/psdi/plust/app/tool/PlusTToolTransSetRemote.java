package psdi.plust.app.tool;

import psdi.app.tool.ToolTransSetRemote;

/**
 * Remote type for PlusTToolTransSet; declares nothing beyond ToolTransSetRemote.
 */
public interface PlusTToolTransSetRemote extends ToolTransSetRemote
{
	// No methods here
}
