/* Stand-in for the host's psdi.app.location.FldLocation: plain, written from the add-on's callers. */
package psdi.app.location;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 * A location: a LOCATIONS row of that name at the row's site. Given a location type, the list
 * offers the site's locations of that type.
 */
public class FldLocation extends MAXTableDomain
{
	public FldLocation(MboValue mbv)
	{
		this(mbv, null);
	}

	public FldLocation(MboValue mbv, String type)
	{
		super(mbv);
		setRelationship("LOCATIONS", "location = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria(type == null ? "siteid = :siteid" : "siteid = :siteid and type = '" + type + "'");
	}
}
