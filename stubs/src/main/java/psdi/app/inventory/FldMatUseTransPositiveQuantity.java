/* Stand-in for the host's psdi.app.inventory.FldMatUseTransPositiveQuantity: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * The quantity of an issue or return as a positive number. QUANTITY carries the sign: negative
 * for an issue (ISSUETYP ISSUE), positive otherwise.
 */
public class FldMatUseTransPositiveQuantity extends MboValueAdapter
{
	public FldMatUseTransPositiveQuantity(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();
		if (getMboValue().isNull() && !mbo.isNull("quantity"))
			getMboValue().setValue(Math.abs(mbo.getDouble("quantity")), 11L);
	}

	public void action() throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();
		if (getMboValue().isNull())
		{
			mbo.setValueNull("quantity", 11L);
			return;
		}
		boolean issue = "ISSUE".equals(mbo.getTranslator().toInternalString("ISSUETYP", mbo.getString("issuetype"), mbo));
		double q = Math.abs(getMboValue().getDouble());
		mbo.setValue("quantity", issue ? -q : q, 11L);
	}
}
