package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/*
 * Description:	Keeps the unit cost and line cost in step with the quantity. If the quantity is null, the unit cost
 * 				is cleared. If the unit cost is set, the line cost is calculated from it; otherwise, if the line cost
 * 				is set, the unit cost is calculated from it. If both are null, the line cost is cleared and the unit cost set to 0.
 */


public class PlusTFldQuantity extends MboValueAdapter
{
    public PlusTFldQuantity()
    {
    }

    public PlusTFldQuantity(MboValue mbv)
    {
        super(mbv);
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        MboRemote mbo = getMboValue().getMbo();
        // A null quantity clears the unit cost and sets the READONLY flag on it.
        if(getMboValue().isNull())
        {
            getMboValue("unitcost").setValueNull(MboConstants.NOACCESSCHECK);
            mbo.setFieldFlag("unitcost", MboConstants.READONLY, true);
            mbo.setFieldFlag("linecost", MboConstants.READONLY, false);
        } else
        if(!mbo.isNull("unitcost"))
        {
            // Line cost is quantity times unit cost, e.g. 4 × 2.50 = 10.00. The READONLY flag is set on the
            // derived cost.
            mbo.setValue("linecost", getMboValue().getDouble() * mbo.getDouble("unitcost"), MboConstants.NOACCESSCHECK);
            mbo.setFieldFlag("linecost", MboConstants.READONLY, true);
            mbo.setFieldFlag("unitcost", MboConstants.READONLY, false);
        } else
	    if(!mbo.isNull("linecost"))
	    {
	        mbo.setFieldFlag("unitcost", MboConstants.READONLY, false);
	        // Unit cost is line cost divided by quantity, e.g. 10.00 / 4 = 2.50.
	        if(getMboValue().getDouble() != 0)
	            mbo.setValue("unitcost", getMboValue("linecost").getDouble() / getMboValue().getDouble(), MboConstants.NOACCESSCHECK);
	    } else
	    {
	    	// With neither cost set, the line cost is blanked and the unit cost reset to 0.
	    	mbo.setFieldFlag("linecost", MboConstants.READONLY, false);
        	mbo.setValue("linecost", "");
	        mbo.setFieldFlag("unitcost", MboConstants.READONLY, false);
	        mbo.setValue("unitcost", 0);
	                
	    }
    }

}
