/*
 * Checks a non-empty GL account against the record's orgid through the FINANCIAL service; an empty
 * account passes.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.app.financial.FinancialServiceRemote;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTGLAccountValidator extends PlusTAbstractValidator
{

	public PlusTGLAccountValidator() throws MXException
	{
		super("GLACCOUNT");
	}
	
	protected boolean getValidation(PlusTVendorRemote vendorMbo) 
			throws MXException, RemoteException
	{
		if(vendorMbo.isNull("glaccount"))
			return true;
		
		boolean isValid = false;
		FinancialServiceRemote finService =
			(FinancialServiceRemote) MXServer.getMXServer().lookup("FINANCIAL");
		// If the service is missing or throws any exception, isValid stays false and the record
		// fails with GLACCOUNT.
		if (finService != null)
			try {
				isValid = finService.validateFullGLAccount(
						vendorMbo.getUserInfo(),
						vendorMbo.getString("glaccount"),
						vendorMbo.getString("orgid"));
			} catch (Exception e) {
				isValid = false;
			}
		if (!isValid)
			return false;
		
		return true;
	}
}
