/*
 * Passes when the invoice date is empty or its text parses as a date and time with MXFormat; a
 * parse error fails the record with INVOICEDATE.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

public class PlusTInvoiceDateValidator extends PlusTAbstractValidator {

	public PlusTInvoiceDateValidator() throws MXApplicationException {
		super("INVOICEDATE");
	}

	protected boolean getValidation(PlusTVendorRemote vendorMbo) throws MXException,
			RemoteException {
		if (!vendorMbo.isNull("invoicedate"))
			try {
				MXFormat.stringToDateTime(vendorMbo.getString("invoiceDate"));
			} catch(MXException e){
				return false;
			}
		return true;
	}

}
