/*
 * Invoice set that creates PlusTInvoice records and keeps the one piece of state they share for
 * warranty messages: the unique id of the record that last showed one.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTInvoiceSet extends InvoiceSet implements PlusTInvoiceSetRemote {

	public PlusTInvoiceSet(MboServerInterface ms) throws MXException,RemoteException {
		super(ms);
	}
	protected Mbo getMboInstance(MboSet ms) throws MXException,RemoteException {
		return new PlusTInvoice(ms);
	}

	/**
	 * Holds a single id, -1 until a message is first recorded; recording a message for another
	 * record replaces it.
	 */
	private long lastWarrantySituationMbo = -1;
	
	@Override
	public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException {
		this.lastWarrantySituationMbo = uniqueID;
	}

	@Override
	public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException {
		if(lastWarrantySituationMbo != uniqueID)
				return false;
		return true;
	}

}
