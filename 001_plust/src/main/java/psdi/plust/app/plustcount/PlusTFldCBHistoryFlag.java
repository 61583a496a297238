/*
 * Field class whose constructor sets the value to 0 without an access check, so every new field
 * instance starts at 0.
 */
package psdi.plust.app.plustcount;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldCBHistoryFlag extends MboValueAdapter
{

	public PlusTFldCBHistoryFlag(MboValue mbv) throws MXException
	{
		super(mbv);
		MboValue historyflag = getMboValue();
		historyflag.setValue(0, MboConstants.NOACCESSCHECK);
	}

}
