/*
 * Work order field holding a route code used as an asset list. The constructor ties the lookup to
 * the ROUTES relationship and maps the chosen route into plustassetlist. action keeps
 * plustassetlistdesc in step: it copies the route's description when the route is found and blanks
 * it when the route is missing or the field is cleared.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldPlusTAssetList extends MAXTableDomain
{

	public PlusTFldPlusTAssetList(MboValue mbovalue) throws MXException
	{
		super(mbovalue);
		getMboValue().getAttributeName();
		setRelationship("ROUTES", "");
		String sources[] = {"route"};
		String targets[] = {"plustassetlist"};
		setLookupKeyMapInOrder(targets, sources);
	}

	public void action()
		throws MXException, RemoteException
	{
		PlusTWO wo = (PlusTWO)getMboValue().getMbo(); 
		if(!wo.isNull("plustassetlist"))
		{			
			// The route code is bound as a typed ROUTES.ROUTE parameter through SqlFormat instead
			// of being pasted into the where clause.
			SqlFormat sql = new SqlFormat(wo, "route = :1");
			sql.setObject(1, "ROUTES", "ROUTE", wo.getString("plustassetlist"));
			MboSetRemote routeSet = wo.getMboSet("$routes", "routes", sql.format());
			if(!routeSet.isEmpty())
				wo.setValue("plustassetlistdesc", routeSet.getMbo(0).getString("description") , MboConstants.NOVALIDATION);
			else
				wo.setValue("plustassetlistdesc", "", MboConstants.NOVALIDATION);
			// The temporary $routes set is closed once the description has been read.
			routeSet.close();		
		}
		else if(wo.getString("plustassetlist").equalsIgnoreCase(""))
			wo.setValue("plustassetlistdesc", "", MboConstants.NOVALIDATION);
	}
}
