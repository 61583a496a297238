/*
 * Validates the field against PERSON and offers a PERSON lookup.
 */
package psdi.plust.app.plustcount;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldCountBy extends MAXTableDomain
{
	/**
	 * @param mbv
	 * @throws MXException
	 */
	public PlusTFldCountBy(MboValue mbv) throws MXException
	{
		super(mbv);
		String attrName = getMboValue().getAttributeName();
		// The field name is read at run time, so the class fits any column it is bound to, and the
		// chosen personid is copied back into that column.
		setRelationship("person", "personid=:" + attrName);
		setLookupKeyMapInOrder(new String[] { attrName }, new String[] { "personid" });
	}

}
