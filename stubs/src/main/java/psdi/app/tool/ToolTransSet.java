/* Stand-in for the host's psdi.app.tool.ToolTransSet: plain, written from the add-on's callers. */
package psdi.app.tool;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ToolTransSet extends MboSet implements ToolTransSetRemote
{
	public ToolTransSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new ToolTrans(ms);
	}
}
