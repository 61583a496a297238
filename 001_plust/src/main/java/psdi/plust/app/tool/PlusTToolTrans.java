/*
 * A tool transaction object that keeps all ToolTrans behavior and only adds the
 * PlusTToolTransRemote type, built by PlusTToolTransSet.
 */
package psdi.plust.app.tool;

import java.rmi.RemoteException;

import psdi.app.tool.ToolTrans;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTToolTrans extends ToolTrans implements PlusTToolTransRemote
{
	public PlusTToolTrans(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
