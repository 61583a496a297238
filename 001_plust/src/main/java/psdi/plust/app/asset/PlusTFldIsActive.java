package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Keeps the isdefault checkbox editable only for records that are active.
 */
public class PlusTFldIsActive extends MboValueAdapter
{

    public PlusTFldIsActive(MboValue mbv)
    {
        super(mbv);
    }
    
    public void action() throws MXException, RemoteException
    {
        
        super.action();
        MboRemote alias = getMboValue().getMbo();
        
        if(!getMboValue().getBoolean()) {
        	
        	//an inactive record cannot be made the default, so make the default flag readonly
        	alias.setFieldFlag("isdefault", MboConstants.READONLY,true);
        	    	
        }else {
        	
        	//record is marked active. if this record is not for an assetnum, make it non-readonly since it can be made to be the default now
        	if(!alias.getBoolean("isassetnum")) {
        	
        	// Records with isassetnum set are left alone here, so their isdefault keeps whatever
        	// readonly state it already had.
        	alias.setFieldFlag("isdefault", MboConstants.READONLY,false);
        	
        	}
        }
        
    }
    
}
