/*
 * Validates a qualification ID against qualification rows of the record's organization and maps
 * the chosen qualificationid back into this field.
 */
package psdi.plust.app.common;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldQualificationID extends MAXTableDomain
	{


	/**
	*
	*
	* @param mbv MboValue
	*/
	public PlusTFldQualificationID(MboValue mbv)
		{
		super(mbv);
		setRelationship("qualification", "qualificationid=:" +getMboValue().getAttributeName()+ " and orgid=:orgid");
		// Extra list where keyed on orgid, restricting the lookup to the record's organization.
		addConditionalListWhere("orgid", "1", "orgid=:orgid");
		String[] keyTarget = new String[1];
		String[] keySource = new String[1];
		keyTarget[0] = getMboValue().getAttributeName();
		keySource[0] = "qualificationid";

		setLookupKeyMapInOrder(keyTarget, keySource);
		}

	}
