/*
 * Field class for a commodity attribute that checks the value against the commodities relationship
 * and ties the editability of itemnum to it. A non-null commodity locks itemnum, choosing one also
 * clears itemnum, and clearing the commodity unlocks it.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldATMeterCommodity extends MAXTableDomain
{
	   /**
     * Constructor that receives a MboValue object.
     */
     public PlusTFldATMeterCommodity(MboValue mbv)
     {
          super(mbv);
		String attr = getMboValue().getAttributeName();
          // The relationship is built from the name of whichever attribute this class is attached
          // to, so one class can serve differently named fields.
          setRelationship("commodities", "commodity = :" + attr);
		setLookupKeyMapInOrder(new String[]{attr}, new String[]{"commodity"});
     }

	public void initValue() throws MXException, RemoteException
	{
	    // On load this only locks itemnum; it never unlocks it.
	    if (!getMboValue().isNull()) 
		getMboValue("itemnum").setFlag(MboConstants.READONLY, true);
	}

     public void action() throws MXException, RemoteException
     {
         if (getMboValue().isNull()) {
			getMboValue("itemnum").setFlag(MboConstants.READONLY, false);
		} else {
			getMboValue("itemnum").setValueNull(3L);
			getMboValue("itemnum").setFlag(MboConstants.READONLY, true);
		}
     }
}
