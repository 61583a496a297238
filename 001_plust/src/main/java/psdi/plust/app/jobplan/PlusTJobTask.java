/*
 * Job task Mbo that keeps its PLUSTJPQUALREQ qualification rows in step with the task. Deleting
 * the task marks them all for deletion with the same access modifier, and undeleting restores
 * them, in each case after the base call.
 */
package psdi.plust.app.jobplan;

import java.rmi.RemoteException;

import psdi.app.jobplan.JobTask;
import psdi.app.jobplan.JobTaskRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTJobTask extends JobTask implements JobTaskRemote {

	public PlusTJobTask(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	public void delete(long accessModifier) throws MXException,
			RemoteException {
		super.delete(accessModifier);
		getMboSet("PLUSTJPQUALREQ").deleteAll(accessModifier);
	}

	@Override
	public void undelete() throws MXException, RemoteException {
		super.undelete();
		getMboSet("PLUSTJPQUALREQ").undeleteAll();
	}

}
