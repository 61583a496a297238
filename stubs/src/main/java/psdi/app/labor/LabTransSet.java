/* Stand-in for the host's psdi.app.labor.LabTransSet: plain, written from the add-on's callers. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class LabTransSet extends MboSet implements LabTransSetRemote
{
	public LabTransSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new LabTrans(ms);
	}

	/**
	 * Copying planned labor to actuals: each selected row of the given planned labor set becomes a
	 * new row of this set, the source attributes (REL.ATTR allowed) set into the destination ones.
	 */
	public void copy(MboSetRemote planLaborSet, String[] src, String[] dst) throws MXException, RemoteException
	{
		for (int i = 0; planLaborSet.getMbo(i) != null; i++)
		{
			MboRemote s = planLaborSet.getMbo(i);
			if (!s.isSelected())
				continue;
			MboRemote t = add();
			for (int j = 0; j < src.length; j++)
				if (!s.isNull(src[j]))
					t.setValue(dst[j], s.getString(src[j]));
		}
	}

	/**
	 * Actuals are charged to a work order only while it is out of history (workorder/WOHistory),
	 * approved (workorder/ActualsAppr) and accepting charges (workorder/WOAcceptsChargesNo).
	 */
	public void canAdd() throws MXException
	{
		super.canAdd();
		try
		{
			MboRemote wo = getOwner();
			if (wo == null || !wo.isBasedOn("WORKORDER"))
				return;
			Object[] p = { wo.getString("wonum") };
			if (wo.getBoolean("historyflag"))
				throw new MXApplicationException("workorder", "WOHistory", new Object[] { wo.getString("wonum"), wo.getString("woclass") });
			if (wo instanceof StatefulMboRemote && "WAPPR".equals(((StatefulMboRemote) wo).getInternalStatus()))
				throw new MXApplicationException("workorder", "ActualsAppr", p);
			if (!wo.getBoolean("woacceptscharges"))
				throw new MXApplicationException("workorder", "WOAcceptsChargesNo", p);
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}
}
