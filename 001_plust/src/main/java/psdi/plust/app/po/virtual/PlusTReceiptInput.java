/*
 * Receipt input that keeps the PO line it is given. For service receipts it copies that line's
 * contract number and warranty value onto the newly created receipt.
 */
package psdi.plust.app.po.virtual;

import java.rmi.RemoteException;

import psdi.app.po.POLineRemote;
import psdi.app.po.virtual.ReceiptInput;
import psdi.app.po.virtual.ReceiptInputRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTReceiptInput extends ReceiptInput implements ReceiptInputRemote {

	private POLineRemote passedInPOLine = null;
	
	public PlusTReceiptInput(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * For a SERVRECTRANS receipt, setPOLineMbo must run first, otherwise passedInPOLine is null
	 * and the copy throws NullPointerException. Other receipts never read it.
	 */
	public MboRemote createReceipt(MboSetRemote targetSet) throws MXException, RemoteException {
		MboRemote mbo = super.createReceipt(targetSet);
		if (mbo.isBasedOn("SERVRECTRANS")) {
			mbo.setValue("PLUSTCONTRACTNUM", passedInPOLine.getString("PLUSTCONTRACTNUM"), 3L);
			mbo.setValue("PLUSTWARRVALUE", passedInPOLine.getDouble("PLUSTWARRVALUE"), 11L);
		}
		return mbo;
	}
	
	public void setPOLineMbo(POLineRemote poLine) throws RemoteException
	{
		super.setPOLineMbo(poLine);
		passedInPOLine = poLine;
	}

}
