/* Stand-in for the host's psdi.webclient.beans.asset.SelectMoreAssetsMoveBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.MultiselectDataBean;

/** The dialog choosing more assets to move. */
public class SelectMoreAssetsMoveBean extends MultiselectDataBean
{
	/** OK on the dialog: the dialog's rows (with their selection) go to execute(MboSetRemote). */
	public int execute() throws MXException, RemoteException
	{
		return execute(getMboSet());
	}

	/** Takes the chosen assets into the move; the host's own dialog adds nothing more here. */
	public int execute(MboSetRemote mboset) throws MXException, RemoteException
	{
		return 1;
	}
}
