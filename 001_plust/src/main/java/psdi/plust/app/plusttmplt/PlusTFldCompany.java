/*
 * Validates a company against the companies table and copies company back from a lookup pick. The
 * lookup list also gets a conditional orgid filter.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldCompany extends MAXTableDomain
{
	public PlusTFldCompany(MboValue mbv) throws MXException {
		super(mbv);
		String attribute = getMboValue().getAttributeName();
		setRelationship("companies", "company = :" + attribute);
		addConditionalListWhere("orgid", "1", "orgid = :orgid");
		setLookupKeyMapInOrder(new String[] {attribute}, new String[] {"company"});
	}
}
