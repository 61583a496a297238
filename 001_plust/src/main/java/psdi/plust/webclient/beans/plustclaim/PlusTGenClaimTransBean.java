/*
 * Read-only dialog bean whose row delete is routed to the inherited deleteAndRemove instead of the
 * plain delete.
 */
package psdi.plust.webclient.beans.plustclaim;

import java.rmi.RemoteException;

import psdi.plust.webclient.beans.common.PlusTViewReadOnlyDialogBean;
import psdi.util.MXException;

public class PlusTGenClaimTransBean extends PlusTViewReadOnlyDialogBean 
{
	public synchronized void delete(int nRow) throws MXException, RemoteException {
		super.deleteAndRemove(nRow);

	}
	
}
