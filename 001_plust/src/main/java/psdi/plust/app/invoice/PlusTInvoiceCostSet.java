/*
 * Invoice cost set whose only change is the factory method, so every record it loads or adds is a
 * PlusTInvoiceCost with that class's receipt behaviour.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceCostSet;
import psdi.app.invoice.InvoiceCostSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTInvoiceCostSet extends InvoiceCostSet implements InvoiceCostSetRemote {

	public PlusTInvoiceCostSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new PlusTInvoiceCost(ms);
	}

}
