/*
 * Job plan field on a route: a lookup fills plustjpnum from the plan's jpnum, and action copies
 * the plan's description into plustjpdesc.
 */
package psdi.plust.app.route;

import java.rmi.RemoteException;

import psdi.app.jobplan.FldJpnum;
import psdi.app.route.Route;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldPlusTJPNum extends FldJpnum {

	public PlusTFldPlusTJPNum(MboValue mbv) throws MXException {
		super(mbv);
		String[] source = { "jpnum" };
		String[] target = { "plustjpnum" };
		setLookupKeyMapInOrder(target, source);

	}

	public void action() throws MXException, RemoteException {
		// The cast requires this field to sit on a Route; an empty job plan set leaves plustjpdesc
		// unchanged.
		Route route = (Route) getMboValue().getMbo();
		MboSetRemote JobPlanSet = getMboSet();
		if (!JobPlanSet.isEmpty()) {
			MboRemote JobPlan = JobPlanSet.getMbo(0);
			route.setValue("plustjpdesc", JobPlan.getString("description"), 3L);
		}
		JobPlanSet.close();
	}

}
