/*
 * Validates a commodity code against COMMODITIES, matching on whichever attribute this class is
 * attached to, so one class serves any field holding a commodity.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMeterCommodity extends MAXTableDomain
{

	public PlusTFldMeterCommodity(MboValue mbv) throws MXException, RemoteException 
	{
		super(mbv);
		
		String attribute = this.getMboValue().getAttributeName();
		
		setRelationship("COMMODITIES", "commodity = :"+attribute);
		
		// A lookup copies the chosen commodity back into this same attribute.
		setLookupKeyMapInOrder(new String[] {attribute}, new String[] {"commodity"});
		
		setErrorMessage("commodity", "invalidcode");
		
	}
}
