/*
 * Checks an item number entered on a tool transaction against the item's tool qualification
 * records before accepting it. A per-organization setting, turned into its internal value, picks
 * the reaction: at NONE the value is just set; otherwise, when TOOLQUAL rows exist, ERROR clears
 * the field and throws, while any other level sets the value and shows the same message as a
 * warning.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.ActualToolsBean;
import psdi.webclient.system.controller.Utility;

public class PlusTActualToolsBean extends ActualToolsBean
{

	public synchronized void setValue(String attribute, MboRemote mboRemote) throws MXException
	{
		try
		{
			MboRemote currMbo = getMbo();

			if (currMbo != null && attribute != null && attribute.equalsIgnoreCase("itemnum"))
			{
				MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
				String warnLevel = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("PLUSTQUALERROR", maxVarServ.getString("PLUSTQUALTOOL",
						currMbo.getString("orgid")), currMbo);

				if (warnLevel != null && !warnLevel.equals("NONE"))
				{
					// The bind variables take itemnum and itemsetid from mboRemote, the row passed
					// in, not from currMbo.
					MboSetRemote toolQuallSet = mboRemote.getMboSet("$toolTransQual" + mboRemote.getString("itemnum"), "TOOLQUAL",
							"itemnum=:itemnum and itemsetid=:itemsetid");

					if (!toolQuallSet.isEmpty())
					{
						fireDataChangedEvent();
						sessionContext.queueRefreshEvent();

						MXApplicationException e = new MXApplicationException("plustqual", "toolTransQualItemnum");
						if (warnLevel.equals("ERROR"))
						{
							currMbo.setValueNull(attribute, MboConstants.NOVALIDATION);
							throw e;
						}
						else
						{
							super.setValue(attribute, mboRemote);
							Utility.showMessageBox(sessionContext.getCurrentEvent(), e);
							return;
						}
					}
				}
			}
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		super.setValue(attribute, mboRemote);
	}

}
