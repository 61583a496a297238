/* Stand-in for the host's psdi.app.inventory.FldMatUseTransActualDate: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The date an issue actually took place; a plain date. */
public class FldMatUseTransActualDate extends MboValueAdapter
{
	public FldMatUseTransActualDate(MboValue mbv)
	{
		super(mbv);
	}
}
