/* Stand-in for the host's psdi.app.jobplan.JobPlan: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

/**
 * A job plan (object JOBPLAN) with its tasks (JOBTASK) and planned labor, materials, services
 * and tools. A job plan made from a work order gets one row per work order task or plan row.
 */
public class JobPlan extends Mbo implements JobPlanRemote
{
	public JobPlan(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** The job plan's rows of the component object (JOBTASK, JOBLABOR...). */
	public MboSetRemote getJobPlanComponentSet(String objectName, String orgid, String siteid) throws MXException, RemoteException
	{
		return getMboSet("$jpcomponent" + objectName, objectName, "jpnum = :jpnum");
	}

	private Mbo addComponent(Mbo from, MboSet to, String[] src, String[] dst) throws MXException, RemoteException
	{
		Mbo row = (Mbo) to.add(NOACCESSCHECK);
		row.setValue("jpnum", getString("jpnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		for (int i = 0; i < src.length; i++)
			if (!from.isNull(src[i]))
				row.setValue(dst[i], from.getString(src[i]), NOACCESSCHECK);
		return row;
	}

	/** A job task from a work order task: JPTASK = TASKID, same description. */
	public Mbo createJPTaskFromWOTask(Mbo fromWO, Mbo fromWOTask, MboSet jpTasks) throws MXException, RemoteException
	{
		return addComponent(fromWOTask, jpTasks, new String[] { "taskid", "description" }, new String[] { "jptask", "description" });
	}

	public Mbo createJPLaborFromWOLabor(Mbo fromWO, Mbo fromWOLabor, MboSet jpLabors) throws MXException, RemoteException
	{
		return addComponent(fromWOLabor, jpLabors, new String[] { "laborcode", "craft", "quantity", "laborhrs", "rate" },
			new String[] { "laborcode", "craft", "quantity", "laborhrs", "rate" });
	}

	public Mbo createJPMaterialFromWOMaterial(Mbo fromWO, Mbo fromWOMaterial, MboSet jpMaterials) throws MXException, RemoteException
	{
		return addComponent(fromWOMaterial, jpMaterials, new String[] { "itemnum", "itemsetid", "itemqty", "unitcost" },
			new String[] { "itemnum", "itemsetid", "itemqty", "unitcost" });
	}

	public Mbo createJPServiceFromWPService(Mbo fromWO, Mbo fromWPService, MboSet jpServiceSet) throws MXException, RemoteException
	{
		return addComponent(fromWPService, jpServiceSet, new String[] { "itemnum", "itemsetid", "itemqty", "unitcost", "vendor" },
			new String[] { "itemnum", "itemsetid", "itemqty", "unitcost", "vendor" });
	}

	public Mbo createJPToolFromWOTool(Mbo fromWO, Mbo fromWOTool, MboSet jpTools) throws MXException, RemoteException
	{
		return addComponent(fromWOTool, jpTools, new String[] { "itemnum", "itemsetid", "itemqty", "hours", "rate" },
			new String[] { "itemnum", "itemsetid", "itemqty", "hours", "rate" });
	}

	/** A copy keeps its own (new) JPNUM. */
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
	{
		return mvi.getName().equalsIgnoreCase("JPNUM") || super.skipCopyField(mvi);
	}

	/** A copy of the job plan with copies of its tasks. */
	public MboRemote duplicate() throws MXException, RemoteException
	{
		MboRemote jp = super.duplicate();
		MboSetRemote tasks = getMboSet("JOBTASK");
		MboSetRemote newTasks = jp.getMboSet("JOBTASK");
		for (MboRemote t = tasks.moveFirst(); t != null; t = tasks.moveNext())
		{
			MboRemote nt = ((Mbo) t).copy(newTasks);
			nt.setValue("jpnum", jp.getString("jpnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			nt.setValue("jobplanid", jp.getString("jobplanid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		return jp;
	}
}
