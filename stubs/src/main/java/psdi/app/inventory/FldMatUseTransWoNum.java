/* Stand-in for the host's psdi.app.inventory.FldMatUseTransWoNum: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work order of an issue: a WORKORDER of the site. */
public class FldMatUseTransWoNum extends MAXTableDomain
{
	public FldMatUseTransWoNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
