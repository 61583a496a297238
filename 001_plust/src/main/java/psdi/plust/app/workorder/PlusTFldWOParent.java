/*
 * Runs when a work order's parent value changes. If the parent is cleared and the work order has
 * qualification requirements, an interactive user is asked to confirm deleting them and a
 * non-interactive caller gets a warning. The requirement and flag sets are then deleted, and the
 * standard parent handling runs last.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOParent;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusTFldWOParent extends FldWOParent
{

	public PlusTFldWOParent(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException
	{
		MboValue mbv = getMboValue();

		// Only clearing the parent starts the cleanup; any non-null value goes straight to the
		// inherited action.
		if (mbv.isNull())
		{
			MboRemote mbo = mbv.getMbo();

			MboSetRemote woQualReqSet = mbo.getMboSet("PLUSTWOQUALREQ");

			if (!woQualReqSet.isEmpty())
			{
				UserInfo userInfo = mbo.getUserInfo();
				if (userInfo.isInteractive())
				{
					int userInput = MXApplicationYesNoCancelException.getUserInput("deleteWOQualReqSet",
							MXServer.getMXServer(), userInfo);
					// Any answer other than the two cases below, such as yes, leaves the switch
					// and falls through to the deletes.
					switch (userInput)
					{

					// no answer yet: ask the user
					case -1:
						throw new MXApplicationYesNoCancelException("deleteWOQualReqSet", "plustqual", "deleteWOQualReqSet");
					// answered no: restore the previous parent
					case 16:
						mbv.setValue(mbv.getPreviousValue().asString(), 11L);
						// Returning here skips both the deletes and the inherited action, so the
						// row keeps its requirements and its old parent.
						return;
					}
				}
				else
				{
					((MboSet) mbo.getThisMboSet()).addWarning(new MXApplicationException("plustqual", "deleteWOQualReqSet"));
				}

				// Requirements go first, then the flag set; both skip access checks so the cleanup
				// does not depend on the user's rights.
				woQualReqSet.deleteAll(MboConstants.NOACCESSCHECK);
				mbo.getMboSet("PLUSTWOQUALFLG").deleteAll(MboConstants.NOACCESSCHECK);
			}
		}

		super.action();
	}

}
