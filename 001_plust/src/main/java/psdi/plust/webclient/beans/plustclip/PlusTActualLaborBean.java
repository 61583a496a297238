/*
 * Labor data bean whose plustviewQualUsage action refuses to go on while the current record has
 * unsaved changes.
 */
package psdi.plust.webclient.beans.plustclip;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * PlusTActualLabor Bean
 */
public class PlusTActualLaborBean extends DataBean
{
	public PlusTActualLaborBean(){
		super();
	}
	
	public int plustviewQualUsage() throws MXException, RemoteException {		
		MboRemote mbo = this.getMbo();		
		if (mbo != null){
			if (mbo.toBeSaved()) {
				throw new MXApplicationException("plustcomp", "UnsavedNoUsage");
			}
			else 
            {
		        // Returning 2 instead of 1 lets the framework continue its handling of the event.
		        return(2);                
            }	
		}
        return(1);
	}
}
