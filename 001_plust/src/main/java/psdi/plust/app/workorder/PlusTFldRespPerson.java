/*
 * Validates respperson against PERSON by personid, and copies a looked-up personid back into
 * respperson.
 */
package psdi.plust.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldRespPerson extends MAXTableDomain
{	
	public PlusTFldRespPerson(MboValue mbovalue) {
		super(mbovalue);
		
		getMboValue().getAttributeName();
		setRelationship("PERSON", "personid = :respperson");
		String[] source = {"personid"},
			target = {"respperson"};
		setLookupKeyMapInOrder(target, source);	
	}
}
