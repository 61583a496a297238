/* Stand-in for the host's psdi.app.asset.AssetStatusHandler: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Status changes of an asset: the new status must be a LOCASSETSTATUS value and the asset's own
 * checks (checkWOPOPRStatus) must pass. In an application, the user needs the application's STATUS
 * option.
 */
public class AssetStatusHandler extends StatusHandler
{
	public AssetStatusHandler(StatefulMbo mbo)
	{
		super(mbo);
	}

	public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, RemoteException
	{
		StatefulMbo asset = getMbo();
		String desired = asset.getTranslator().toInternalString("LOCASSETSTATUS", desiredStatus, asset);
		if (desired == null)
			throw new MXApplicationException("asset", "invalidstatus", new Object[] { desiredStatus });
		((Asset) asset).checkWOPOPRStatus();
	}

	public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, RemoteException
	{
		StatefulMbo asset = getMbo();
		checkUserSecurity(asset.getTranslator().toInternalString("LOCASSETSTATUS", desiredStatus, asset));
	}

	/** In an application, the user needs its STATUS option (MXAccessException access/notauthorized). */
	public void checkUserSecurity(String desiredMaxStatus) throws MXException, RemoteException
	{
		getMbo().sigOptionAccessAuthorized("STATUS");
	}
}
