package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/*
 * Description:	Defaults the lock flag to false and makes PLUSTLOCK read only on work orders
 * 				when the set's application cannot update the lock.
 */

public class PlusTFldPlusTLock extends MboValueAdapter
	{
	
		public PlusTFldPlusTLock(MboValue mbv)
		{
			super(mbv);
		}
		
        public void initValue()
            throws MXException, RemoteException
        {
            	// Defaults to false only when no value was loaded.
            	if(getMboValue().isNull())
            		getMboValue().setValue(false, 11L);	
        }

            
    	public void init()
    	throws MXException, RemoteException
    	{
    		// Runs only on WORKORDER Mbos, which the PlusTWO cast relies on.
    		if(getMboValue().getMbo().getName().equals("WORKORDER"))
    		{
    			PlusTWO wo = (PlusTWO)getMboValue().getMbo();
    			PlusTWOSet woSet = (PlusTWOSet)wo.getThisMboSet();
    			// Sets with no application are never made read only here.
    			if(woSet.getApp() != null && !woSet.canUpdateLock())
    			{
    				wo.setFieldFlag("PLUSTLOCK", 	MboConstants.READONLY, true);
    			}
    		}
    	}		
	}
