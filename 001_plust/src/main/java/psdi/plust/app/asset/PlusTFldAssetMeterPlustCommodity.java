package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * field class for plust commodity in ASSETMETER or ASSETMETERPLUSDI
 */
public class PlusTFldAssetMeterPlustCommodity extends MAXTableDomain {

    /**
     * The lookup runs against COMMODITIES and copies the chosen commodity into plustcommodity.
     */
    public PlusTFldAssetMeterPlustCommodity(MboValue mboValue) {
        super(mboValue);
        setRelationship("COMMODITIES", "commodity=:plustcommodity");
        String[] target = {"plustcommodity"};
        String[] source = {"commodity"};
        setLookupKeyMapInOrder(target, source);
    }

    /**
     * When a record loads with a stored commodity, plustitem gets the READONLY flag.
     */
    public void initValue() throws MXException, RemoteException
    {
    	if(!getMboValue().isNull())
    		getMboValue("plustitem").setFlag(MboConstants.READONLY, true);
    }
    
    /**
     * Item and commodity exclude each other. A value here nulls plustitem and sets its READONLY flag;
     * clearing this field clears that flag.
     */
    public void action() throws MXException, RemoteException {   	
    	if (getMboValue().isNull())
    	{
    		getMboValue("plustitem").setFlag(MboConstants.READONLY, false);
    	}
    	else
    	{
    		getMboValue("plustitem").setValueNull(3L);
    		getMboValue("plustitem").setFlag(MboConstants.READONLY, true);
    	}
    }
    
}
