package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Locks or unlocks the isactive and isdefault checkboxes according to whether this alias is the
 * asset number.
 */
public class PlusTFldIsAssetNum extends MboValueAdapter
{

    public PlusTFldIsAssetNum(MboValue mbv)
    {
        super(mbv);
    }
    
    public void action() throws MXException, RemoteException
    {
        
        super.action();
    
        MboRemote alias = getMboValue().getMbo();
        
        //if this alias points to an asset, it cannot be deactivated
        //and it cannot be made to not be the default
        if(getMboValue().getBoolean()) {

        	//disable both active and default checkboxes
            alias.setFieldFlag(new String[] {"isactive","isdefault"}, MboConstants.READONLY,true);
        	
        	
        }else{
        	
        	//a record that is not the default can be deactivated
        	if(!alias.getBoolean("isdefault")) {

        		// A default record keeps isactive locked, matching the lock that PlusTFldIsDefault
        		// applies.
        		alias.setFieldFlag("isactive", MboConstants.READONLY,false);
            	
        	}
        	
        	//an active record can be made the default
        	if(alias.getBoolean("isactive")) {
        	
        		// An inactive record keeps isdefault locked, as PlusTFldIsActive sets it.
        		alias.setFieldFlag("isdefault", MboConstants.READONLY,false);
        	
        	}
        	
        	
        }
        
    }
}
