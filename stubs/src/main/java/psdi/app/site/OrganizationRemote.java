/* Stand-in for the host's psdi.app.site.OrganizationRemote: plain, written from the add-on's callers. */
package psdi.app.site;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface OrganizationRemote extends MboRemote
{
	public void addWpEditSettingRows(MboSetRemote setEdit) throws MXException, RemoteException;
}
