package psdi.plust.webclient.beans.plustwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.workorder.WOFixture;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** The work order app (PLUSTWO) and its dialogs, as the web client calls them. */
public class PlusTWOAppBeanTest
{
	/** J8: the invoice of a selected repair order, made from the work order app. */
	@Test
	public void repairOrderInvoice() throws Exception
	{
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("glaccount", "6100");
		MboSetRemote repairs = wo.getMboSet("PLUSTPLANREPAIRORDER");
		for (int i = 1; i <= 2; i++)
		{
			MboRemote ro = repairs.add();
			ro.setValue("vendor", "WV8");
			ro.setValue("actdesc", "W8 repair " + i);
			ro.setValue("unitcost", 40 * i);
		}
		wos.save();
		String wonum = wo.getString("wonum");

		AppInstance app = WOFixture.open("PLUSTWO", wonum);
		try
		{
			WOFixture.event(app, "PLUSTCRINV", null);
			fail("a work order waiting for approval gets no invoices");
		}
		catch (MXApplicationException e)
		{
			assertEquals("repairOrderInvoiceWOStatus", e.getErrorKey());
		}
		((StatefulMboRemote) app.getAppBean().getMbo()).changeStatus("APPR", null, null);
		WOFixture.event(app, "SAVE", null);
		assertEquals(2, WOFixture.event(app, "PLUSTCRINV", null));
		app.openPage("plustcrinv");
		DataBean dialog = app.getDataBean("plustcrinv");
		assertEquals(2, dialog.count());
		try
		{
			WOFixture.event(app, "execute", "plustcrinv");
			fail("no line is selected");
		}
		catch (MXApplicationException e)
		{
			assertEquals("CreateInvoiceNoLinesSelected", e.getErrorKey());
		}
		dialog.select(1);
		WOFixture.event(app, "execute", "plustcrinv");
		assertEquals("InvoicesCreated", WOFixture.warnings(app));
		String invoicenum = WOFixture.value("select invoicenum from plustwpserv where wonum = '" + wonum + "' and actdesc = 'W8 repair 2'");
		assertEquals("1", WOFixture.value("select plustrepwo from invoice where invoicenum = '" + invoicenum + "'"));
		assertEquals("80.00", WOFixture.value("select linecost from invoiceline where invoicenum = '" + invoicenum + "'"));
		assertEquals("none", WOFixture.value("select invoicenum from plustwpserv where wonum = '" + wonum + "' and actdesc = 'W8 repair 1' and invoicenum is not null"));
	}
}
