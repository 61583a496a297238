package psdi.plust.app.tool;

import psdi.app.tool.ToolTransRemote;

/**
 * Remote type for PlusTToolTrans; declares nothing beyond ToolTransRemote.
 */
public interface PlusTToolTransRemote extends ToolTransRemote
{
	// No methods here
}
