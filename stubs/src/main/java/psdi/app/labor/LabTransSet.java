/* Stand-in for the host's psdi.app.labor.LabTransSet: plain, written from the add-on's callers. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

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

	/** Actuals are charged to the owning work order only where WO.canChargeActuals allows. */
	public void canAdd() throws MXException
	{
		super.canAdd();
		WO.canChargeActuals(getOwner());
	}
}
