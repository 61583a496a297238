package psdi.plust.app.asset;

import psdi.plust.app.plustvend.PlusTImportRemote;

/**
 * Remote view of the meter import row.
 */
public interface PlusTMtrImpRemote extends PlusTImportRemote
{
	//no extra behaviors here
}
