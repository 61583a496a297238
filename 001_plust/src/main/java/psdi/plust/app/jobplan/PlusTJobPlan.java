/*
 * Job plan Mbo that carries plust data along when job plan rows are built from a work order and
 * when a plan is duplicated. Each create…From… override lets the base class build the row and then
 * copies the same five plust fields from the source row. The task copy also recreates each work
 * order qualification requirement as a job plan qualification row. duplicate adds qualification
 * rows to the copy's tasks, pairing each new task with its source by jptask number.
 */
package psdi.plust.app.jobplan;

import java.rmi.RemoteException;

import psdi.app.jobplan.JobPlan;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTJobPlan extends JobPlan implements PlusTJobPlanRemote {

	public PlusTJobPlan(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	public Mbo createJPToolFromWOTool(Mbo fromWO, Mbo fromWOTool, MboSet jpTools)
			throws MXException, RemoteException
	{
		Mbo toJPTool = super.createJPToolFromWOTool(fromWO, fromWOTool, jpTools);
		toJPTool.setValue("plustcomp", fromWOTool.getString("plustcomp"));
		toJPTool.setValue("plustpos", fromWOTool.getString("plustpos"));
		toJPTool.setValue("plustaccomp", fromWOTool.getString("plustaccomp"));
		toJPTool.setValue("plustfailure", fromWOTool.getString("plustfailure"));
		toJPTool.setValue("plustreason", fromWOTool.getString("plustreason"));
		return toJPTool;
	}

	@Override
	public Mbo createJPTaskFromWOTask(Mbo fromWO, Mbo fromWOTask, MboSet jpTasks)
			throws MXException, RemoteException
	{
		Mbo toJPTask = super.createJPTaskFromWOTask(fromWO, fromWOTask, jpTasks);
		toJPTask.setValue("plustcomp", fromWOTask.getString("plustcomp"));
		toJPTask.setValue("plustpos", fromWOTask.getString("plustpos"));
		toJPTask.setValue("plustaccomp", fromWOTask.getString("plustaccomp"));
		toJPTask.setValue("plustfailure", fromWOTask.getString("plustfailure"));
		toJPTask.setValue("plustreason", fromWOTask.getString("plustreason"));
		// These qualification rows belong to the task just returned by super, so that call must
		// come first. If PLUSTWOQUALREQ is empty, moveFirst yields null and no rows are added.
		MboSetRemote jpQualReqSet = toJPTask.getMboSet("PLUSTJPQUALREQ");
		MboSetRemote woQualReqSet = fromWOTask.getMboSet("PLUSTWOQUALREQ");
		MboRemote woQualReq = woQualReqSet.moveFirst();
		while (woQualReq != null) {
			// Each source requirement produces one row appended at the end of the set, and
			// qualificationid is the only value copied onto it.
			MboRemote jpQualReq = jpQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK);
			// Flag 3L is used here, unlike the NOACCESSCHECK used when adding the row.
			jpQualReq.setValue("qualificationid", woQualReq.getString("qualificationid"), 3L);
			woQualReq = woQualReqSet.moveNext();
		}
		return toJPTask;
	}

	@Override
	public Mbo createJPServiceFromWPService(Mbo fromWO, Mbo fromWPService,
			MboSet jpServiceSet) throws MXException, RemoteException
			{
		Mbo toJPService = super.createJPServiceFromWPService(fromWO, fromWPService, jpServiceSet);
		toJPService.setValue("plustcomp", fromWPService.getString("plustcomp"));
		toJPService.setValue("plustpos", fromWPService.getString("plustpos"));
		toJPService.setValue("plustaccomp", fromWPService.getString("plustaccomp"));
		toJPService.setValue("plustfailure", fromWPService.getString("plustfailure"));
		toJPService.setValue("plustreason", fromWPService.getString("plustreason"));
		return toJPService;
	}

	@Override
	public Mbo createJPMaterialFromWOMaterial(Mbo fromWO, Mbo fromWOMaterial,
			MboSet jpMaterials) throws MXException, RemoteException
			{
		Mbo toJPMaterial = super.createJPMaterialFromWOMaterial(fromWO, fromWOMaterial, jpMaterials);
		toJPMaterial.setValue("plustcomp", fromWOMaterial.getString("plustcomp"));
		toJPMaterial.setValue("plustpos", fromWOMaterial.getString("plustpos"));
		toJPMaterial.setValue("plustaccomp", fromWOMaterial.getString("plustaccomp"));
		toJPMaterial.setValue("plustfailure", fromWOMaterial.getString("plustfailure"));
		toJPMaterial.setValue("plustreason", fromWOMaterial.getString("plustreason"));
		return toJPMaterial;
	}

	@Override
	public Mbo createJPLaborFromWOLabor(Mbo fromWO, Mbo fromWOLabor,
			MboSet jpLabors) throws MXException, RemoteException
			{
		// Only labor copies its five fields with the NOACCESSCHECK flag. Tool, task, service and material use the
		// default flags.
		Mbo toJPLabor = super.createJPLaborFromWOLabor(fromWO, fromWOLabor, jpLabors);
		toJPLabor.setValue("plustcomp", fromWOLabor.getString("plustcomp"), MboConstants.NOACCESSCHECK);
		toJPLabor.setValue("plustpos", fromWOLabor.getString("plustpos"), MboConstants.NOACCESSCHECK);
		toJPLabor.setValue("plustaccomp", fromWOLabor.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
		toJPLabor.setValue("plustfailure", fromWOLabor.getString("plustfailure"), MboConstants.NOACCESSCHECK);
		toJPLabor.setValue("plustreason", fromWOLabor.getString("plustreason"), MboConstants.NOACCESSCHECK);
		return toJPLabor;
	}

	@Override
	public MboRemote duplicate() throws MXException, RemoteException {
		// The loop below walks the copy's JOBTASK rows and fills each task's PLUSTJPQUALREQ set
		// from the task with the same jptask on this plan.
		MboRemote dupMbo = super.duplicate();
		MboSetRemote newJobTaskSet = dupMbo.getMboSet("JOBTASK");
		MboSetRemote oldJobTaskSet = getMboSet("JOBTASK");
		MboRemote task = newJobTaskSet.moveFirst();
		int i = 0;
		while (task != null) {
			// i is the task's position in the new set, passed as a hint. When both sets list tasks
			// in the same order, the match is found without a scan. For example, the third new
			// task (i = 2) with jptask 30 is taken from index 2 of the old set if that row's
			// jptask is 30.
			MboRemote srcTask = getCorrespondingJobTask(oldJobTaskSet, task.getInt("jptask"), i++);
			// A new task with no source carrying the same number is left without qualification
			// rows.
			if (srcTask != null) {
				MboSetRemote jobQualSet = srcTask.getMboSet("PLUSTJPQUALREQ");
				MboSetRemote addToJobQualSet = task.getMboSet("PLUSTJPQUALREQ");
				MboRemote toBeAdded = jobQualSet.moveFirst();
				while (toBeAdded != null) {
					// Here add() uses default access, unlike the NOACCESSCHECK addAtEnd used when
					// copying from a work order.
					MboRemote added = addToJobQualSet.add();
					added.setValue("qualificationid", toBeAdded.getString("qualificationid"), 3L);
					toBeAdded = jobQualSet.moveNext();
				}
			}
			task = newJobTaskSet.moveNext();
		}
		return dupMbo;
	}

	/**
	 * Returns the row whose jptask matches, trying index hint first and otherwise scanning from
	 * the first row, or null if none matches. The scan moves only msr's cursor, so the caller's
	 * moveNext over the new task set is not disturbed. With duplicate numbers, the hint row wins
	 * if it matches, otherwise the earliest one does.
	 */
	private MboRemote getCorrespondingJobTask(MboSetRemote msr, int jptask,
			int hint) throws RemoteException, MXException {
		MboRemote hintMbo = msr.getMbo(hint);
		if (hintMbo!=null && hintMbo.getInt("jptask")==jptask)
			return hintMbo;
		MboRemote task = msr.moveFirst();
		while (task != null) {
			if (task.getInt("jptask")==jptask) {
				return task;
			}
			task = msr.moveNext();
		}
		return null;
	}


}
