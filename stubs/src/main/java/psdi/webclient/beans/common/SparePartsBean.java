/* Stand-in for the host's psdi.webclient.beans.common.SparePartsBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * The dialog that picks items as spare parts: its rows are the items, its parent the table of
 * spare parts it adds to. Its OK hands the selected items to that table's set (setSpareParts).
 */
public class SparePartsBean extends DataBean
{
	public synchronized int execute() throws MXException, RemoteException
	{
		MboSetRemote parts = getParent() == null ? null : getParent().getMboSet();
		if (parts == null)
			return 1;
		try
		{
			parts.getClass().getMethod("setSpareParts", MboSetRemote.class).invoke(parts, getMboSet());
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof MXException)
				throw (MXException) e.getCause();
			throw new MXApplicationException("system", "remoteexception", e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new MXApplicationException("system", "remoteexception", e);
		}
		getParent().refreshTable();
		return 1;
	}
}
