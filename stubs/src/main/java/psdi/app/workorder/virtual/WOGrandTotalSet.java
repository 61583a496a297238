/* Stand-in for the host's psdi.app.workorder.virtual.WOGrandTotalSet: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/**
 * The cost totals of the owning work order (relation WOGRANDTOTAL): one line per kind of cost
 * (labor, material, tool, service) from the work order's estimated and actual cost attributes,
 * and a last line with the sums.
 */
public class WOGrandTotalSet extends NonPersistentMboSet
{
	private static final String[] KINDS = { "LAB", "MAT", "TOOL", "SERV" };

	public WOGrandTotalSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WOGrandTotal(ms);
	}

	/** Builds the lines again from the owner; returns the totals line. */
	public MboRemote setup() throws MXException, RemoteException
	{
		clear();
		MboRemote wo = getOwner();
		double est = 0;
		double act = 0;
		MboRemote line = null;
		for (int i = 0; i < KINDS.length && wo != null; i++)
		{
			double e = wo.getDouble("est" + KINDS[i].toLowerCase() + "cost");
			double a = wo.getDouble("act" + KINDS[i].toLowerCase() + "cost");
			line = addAtEnd(NOACCESSCHECK);
			line.setValue("type", KINDS[i], NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			line.setValue("est", e, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			line.setValue("act", a, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			est += e;
			act += a;
		}
		line = addAtEnd(NOACCESSCHECK);
		line.setValue("type", "TOTAL", NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		line.setValue("est", est, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		line.setValue("act", act, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		return line;
	}
}
