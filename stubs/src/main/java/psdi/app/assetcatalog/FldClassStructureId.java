/* Stand-in for the host's psdi.app.assetcatalog.FldClassStructureId: plain, written from the add-on's callers. */
package psdi.app.assetcatalog;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A classification: a CLASSSTRUCTURE of that id. */
public class FldClassStructureId extends MAXTableDomain
{
	public FldClassStructureId(MboValue mbv)
	{
		super(mbv);
		setRelationship("CLASSSTRUCTURE", "classstructureid = " + ":" + mbv.getName());
	}
}
