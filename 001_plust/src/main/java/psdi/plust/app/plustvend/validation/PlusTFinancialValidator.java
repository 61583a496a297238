/*
 * Passes only when the owning organization has a financial period that contains the current server
 * date.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFinancialValidator extends PlusTAbstractValidator
{

	public PlusTFinancialValidator() throws MXApplicationException
	{
		super("FINANERROR");
	}

	protected boolean getValidation(PlusTVendorRemote vendorMbo)
			throws MXException, RemoteException {
		MboRemote orgMbo = vendorMbo.getOwner();
		// The query is built on the organization record, so :orgid binds to the owner's orgid
		// rather than the vendor row's.
		SqlFormat sqf = new SqlFormat(orgMbo, "orgid = :orgid and periodstart <= :1 and periodend >= :2");
		sqf.setDate(1, MXServer.getMXServer().getDate());
		sqf.setDate(2, MXServer.getMXServer().getDate());
		MboSetRemote financialSet = orgMbo.getMboSet("$FINANCIALCHECK", "financialperiods", sqf.format());
		// No matching period means the record fails with FINANERROR.
		if (financialSet.isEmpty())
			return false;
		return true;
	}

}
