/*
 * Runs a tree dialog for picking a component code and passes the pick back to the bean of the
 * control that opened the dialog. initialize must run first, because it stores that bean in
 * originalBean along with the attribute and control id to return to. selectrecord then repositions
 * the list results, sets a query filter or fills a lookup value, and closes the dialog.
 */
package psdi.plust.webclient.beans.plustmaintcode;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.text.ParseException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.common.TreeControlBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.beans.QbeBean;
import psdi.webclient.system.beans.ResultsBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTCompTreeBean extends TreeControlBean
{

	private DataBean originalBean = null;

	public void initialize() throws MXException, RemoteException
	{
		super.initialize();

		// Obtain the targetid request parameter. The targetid is the id of the
		// control that launched the tree.
		String targetid = sessionContext.getRequest().getParameter("targetid");

		ControlHandler sControl = null;
		if (!Utility.isNull(targetid))
		{
			sControl = RequestHandler.findHandler(sessionContext, targetid);
		}

		// Set it if it is found
		if (sControl != null)
		{
			originalBean = Utility.getDataSource(sessionContext, sControl);

			if (originalBean != null)
			{
				// The dataattribute property names the field that gets the picked value; when it
				// is empty, selectrecord moves a plustcomp bean to the picked record instead.
				originalBean.setReturnAttribute(sControl.getProperties().getString("dataattribute", ""));
				originalBean.setReturnControlId(sControl.getId());
			}
		}

	}

	public int selectrecord() throws MXException
	{
		WebClientEvent event = sessionContext.getCurrentEvent();
		MboSetRemote compSet = null;
		try
		{
			super.selectrecord();
			MboRemote selectedComponent = getMbo();

			// The tree row has no record here, so the event value is read as a unique ID, parsed
			// with the default locale ("1,024" gives 1024 where commas group digits) and looked up
			// in its own PLUSTCOMP set.
			if (selectedComponent == null)
			{
				String uniqueIdSelected = sessionContext.getCurrentEvent().getValueString();
				long num = NumberFormat.getInstance().parse(uniqueIdSelected).longValue();
				compSet = MXServer.getMXServer().getMboSet("PLUSTCOMP", sessionContext.getUserInfo());
				selectedComponent = compSet.getMboForUniqueId(num);
			}

			// On the component list tab the results lose their query and move to the pick; the
			// queued events close the dialog and open the insert tab after this handler returns.
			if (app.onListTab() && "plustcomp".equals(originalBean.getCreator().getId()))
			{

				ResultsBean resultSetBean = app.getResultsBean();

				if ((resultSetBean != null) && (selectedComponent != null))
				{
					resultSetBean.resetQbe();

					resultSetBean.getMboForUniqueId(selectedComponent.getUniqueIDValue());
					sessionContext.queueEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(), "", sessionContext));
					sessionContext.queueEvent(new WebClientEvent("gototab", sessionContext.getCurrentAppId(), "insert",
							sessionContext));
					return 1;
				}
			}

			MboSetRemote originalSet = originalBean.getMboSet();

			MboRemote originalRecord = originalSet.getMbo();

			// A query bean gets an exact-match filter, so component PUMP becomes =PUMP on the
			// return attribute; otherwise the pick is copied only when both records exist, and if
			// neither applies the dialog stays open.
			if (originalBean instanceof QbeBean)
			{
				originalBean.setQbe(originalBean.getReturnAttribute(),
						new StringBuffer().append("=").append(selectedComponent.getString("component")).toString());

				Utility.sendEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(), null, sessionContext));
			}
			else if ((originalRecord != null) && (selectedComponent != null))
			{

				if (("plustcomp".equals(originalBean.getCreator().getId())) && (Utility.isNull(originalBean.getReturnAttribute())))
				{
					originalBean.getMboForUniqueId(selectedComponent.getUniqueIDValue());
				}
				else
				{
					originalBean.returnLookupValue(selectedComponent.getString("component"));
				}

				Utility.sendEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(), null, sessionContext));
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			// ParseException is not declared by this method, so it is rethrown unchecked.
			throw new RuntimeException(e);
		}
		catch (MXException e)
		{
			Utility.sendEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(), null, sessionContext));
			Utility.showMessageBox(event, e);
		}
		catch (RemoteException m)
		{
			Utility.sendEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(), null, sessionContext));
			Utility.showMessageBox(event, m);
		}
		finally
		{
			// compSet exists only after the unique-ID lookup; a failed close is printed, not
			// thrown.
			if (compSet != null)
			{
				try
				{
					compSet.close();
				}
				catch (RemoteException re)
				{
					re.printStackTrace();
				}
			}
		}
		return 1;
	}
}
