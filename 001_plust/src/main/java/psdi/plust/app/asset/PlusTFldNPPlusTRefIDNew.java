/*
 * Field class for a non-persistent reference ID that adds nothing to the base adapter.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldNPPlusTRefIDNew extends MboValueAdapter {

	public PlusTFldNPPlusTRefIDNew(MboValue mbv) throws MXException {
		super(mbv);
	}
}
