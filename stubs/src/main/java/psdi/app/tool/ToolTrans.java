/* Stand-in for the host's psdi.app.tool.ToolTrans: plain, written from the add-on's callers. */
package psdi.app.tool;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ToolTrans extends Mbo implements ToolTransRemote
{
	public ToolTrans(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
