/* Stand-in for the host's psdi.app.workorder.FldWOTargetDate: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** A target start or completion date of a work order. */
public class FldWOTargetDate extends MboValueAdapter
{
	public FldWOTargetDate(MboValue mbv)
	{
		super(mbv);
	}
}
