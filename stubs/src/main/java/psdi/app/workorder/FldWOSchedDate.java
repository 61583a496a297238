/* Stand-in for the host's psdi.app.workorder.FldWOSchedDate: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** A scheduled start or finish date of a work order. */
public class FldWOSchedDate extends MboValueAdapter
{
	public FldWOSchedDate(MboValue mbv)
	{
		super(mbv);
	}
}
