/*
 * End time field class that adds no behaviour to MboValueAdapter.
 */
package psdi.plust.app.plustlogs;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

public class PlusTFldEndTime extends MboValueAdapter
{
	public PlusTFldEndTime(MboValue mboValue)
    {
        super(mboValue);
    }
}
