package psdi.plust.app.tool;

import java.rmi.RemoteException;

import psdi.app.tool.FldToolTransWonum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldToolTransWonum extends FldToolTransWonum
{

	/**
	 * @param mbv
	 * @throws MXException
	 * When a wonum is set on the tool transaction, the plustcomp, plustpos, plustreason, plustaccomp
	 * and plustfailure attributes are copied from the referenced work order.
	 */
	public PlusTFldToolTransWonum(MboValue mbv) throws MXException 
	{
		super(mbv);
	}
	

	/* 
	 * Runs the parent action first, then copies the attributes from the work order
	 * referenced by refwo and siteid onto the tool transaction line.
	 * 
	 * (non-Javadoc)
	 * @see psdi.app.tool.FldToolTransWonum#action()
	 */
	public void action() throws MXException, RemoteException 
	{
		//let parent method execute first
		super.action();
				
		// With an empty work order number nothing is copied, so earlier values stay.
		if (!getMboValue().isNull())
		{
			MboRemote tooltrans = getMboValue().getMbo();
			// Keys on refwo and siteid of this transaction, not on this field's value directly.
			String queryString = "wonum=:refwo and siteid=:siteid";
			MboSetRemote mbosetremote = tooltrans.getMboSet("__work", "WORKORDER", queryString);
			MboRemote wo = mbosetremote.getMbo(0);
			// No matching work order leaves the five attributes untouched.
			if (wo!=null)
			{
				//copy component, position, reason, accomplishment and failure attributes from the workorder
				//into the tooltrans mbo
				tooltrans.setValue("plustcomp",wo.getString("plustcomp"),NOACCESSCHECK);
				tooltrans.setValue("plustpos",wo.getString("plustpos"),NOACCESSCHECK);
				tooltrans.setValue("plustreason",wo.getString("plustreason"),NOACCESSCHECK);
				tooltrans.setValue("plustaccomp",wo.getString("plustaccomp"),NOACCESSCHECK);
				tooltrans.setValue("plustfailure",wo.getString("plustfailure"),NOACCESSCHECK);
			}
		}

	}
}
