/* Stand-in for the host's psdi.app.meter.FldGroupName: plain, written from the add-on's callers. */
package psdi.app.meter;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A meter group: a METERGROUP of that name. */
public class FldGroupName extends MAXTableDomain
{
	public FldGroupName(MboValue mbv)
	{
		super(mbv);
		setRelationship("METERGROUP", "groupname = :" + mbv.getName());
	}
}
