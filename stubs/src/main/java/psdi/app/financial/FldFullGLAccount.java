/* Stand-in for the host's psdi.app.financial.FldFullGLAccount: plain, written from the add-on's callers. */
package psdi.app.financial;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** A GL account: one of the row's organization (system/invalidgl otherwise). */
public class FldFullGLAccount extends MboValueAdapter
{
	public FldFullGLAccount(MboValue mbv)
	{
		super(mbv);
	}

	public void validate() throws MXException, RemoteException
	{
		if (getMboValue().isNull())
			return;
		Mbo mbo = getMboValue().getMbo();
		String orgid = mbo.getMboSetInfo().getMboValueInfo("ORGID") != null ? mbo.getString("orgid") : mbo.getInsertOrganization();
		FinancialServiceRemote fs = (FinancialServiceRemote) MXServer.getMXServer().lookup("FINANCIAL");
		if (!fs.validateFullGLAccount(mbo.getUserInfo(), getMboValue().getString(), orgid))
			throw new MXApplicationException("system", "invalidgl", new Object[] { getMboValue().getString() });
	}
}
