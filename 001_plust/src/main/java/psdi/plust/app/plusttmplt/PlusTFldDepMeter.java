/*
 * Validates a dependent meter name against meters on the same template that have an average
 * calculation method set.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldDepMeter extends MAXTableDomain {
	public PlusTFldDepMeter(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSTTPMETER", "metername=:" + getMboValue().getName()
				+ " and templateid=:templateid"
				+ " and avgcalcmethod is not null");
	}
}
