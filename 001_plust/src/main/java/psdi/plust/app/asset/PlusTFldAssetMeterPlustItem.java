package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * This field class will add plus T customizations to ASSETMETER and or ASSETMETERPLUSDI
 */
public class PlusTFldAssetMeterPlustItem extends MAXTableDomain {

    /**
     *  required constructor, give the MBO value that will have this domain attached
     * @param mboValue
     */
    public PlusTFldAssetMeterPlustItem(MboValue mboValue) {
        super(mboValue);
        // Items are limited to the item set of the record's organization. The INVENTORY key map
        // pairs the item with the record's site.
        setRelationship("ITEM", "itemnum=:plustitem and itemsetid=(select itemsetid from organization where orgid=:orgid)");
        String[] target = {"plustitem"};
        String[] source = {"itemnum"};
        setLookupKeyMapInOrder(target, source);
        setKeyMap("INVENTORY", new String[] { "plustitem", "siteid" }, new String[] { "itemnum", "siteid" });
    }
    
    public void initValue() throws MXException, RemoteException
    {
    	// When a record loads with a stored item, plustcommodity gets the READONLY flag.
    	if(!getMboValue().isNull())
    		getMboValue("plustcommodity").setFlag(MboConstants.READONLY, true);
    }

    /**
     * This mirrors the commodity field. A value here nulls plustcommodity and sets its READONLY flag;
     * clearing the item clears that flag.
     */
    public void action() throws MXException, RemoteException {   	
    	if (getMboValue().isNull())
    	{
    		getMboValue("plustcommodity").setFlag(MboConstants.READONLY, false);
    	}
    	else
    	{
    		getMboValue("plustcommodity").setValueNull(3L);
    		getMboValue("plustcommodity").setFlag(MboConstants.READONLY, true);
    	}
    }
    
}
