/*
 * Supplies the ChangeStatusSet base with the template rows whose status changes and with the row
 * type it holds. getMboIntoSet opens a fresh PLUSTTEMPLATE set under the current user, filtered to
 * the passed row's template. getMboInstance makes each row a PlusTAssetTemplateChgStatus.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTAssetTemplateChgStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote 
{

	public PlusTAssetTemplateChgStatusSet(MboServerInterface ms)
	        throws MXException, RemoteException
	    {
	        super(ms);
	    }

	    /**
	     * Gets changeStatusSet
	     */
	    @Override
	    protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException 
	    {
	    	MboSetRemote changeStatusSet =  getMboServer().getMboSet("PLUSTTEMPLATE", getUserInfo());
	        
	        // SqlFormat binds :templateid and :orgid from the passed row, so the set matches that
	        // template only within its own organization.
	        SqlFormat sqf = new SqlFormat(mbo, "templateid = :templateid and orgid = :orgid");
	        changeStatusSet.setWhere(sqf.format());	        

	        return changeStatusSet;
	    }
	
	/**
	* Gets an instance of PlusTAssetTemplateChgStatus
	*/
	protected Mbo getMboInstance(MboSet ms) throws MXException,
	    RemoteException {
	    return new PlusTAssetTemplateChgStatus(this);	    
	}
}
