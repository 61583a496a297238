/* Stand-in for the host's psdi.app.inventory.FldMatUseTransTaskID: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The task of the work order an issue is charged to: a WORKORDER whose parent is REFWO. */
public class FldMatUseTransTaskID extends MAXTableDomain
{
	public FldMatUseTransTaskID(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "parent = :refwo and taskid = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("parent = :refwo and siteid = :siteid");
	}
}
