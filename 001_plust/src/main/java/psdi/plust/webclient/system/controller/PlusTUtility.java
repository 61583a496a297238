/*
 * Wraps one warranty warning in a single-element array and passes it to the inherited warning add
 * and handle methods for the given session.
 */
package psdi.plust.webclient.system.controller;

import psdi.util.MXApplicationException;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.Utility;

public class PlusTUtility extends Utility
{

	public static void showWarrantyMessage(SessionContext sessionContext)
	{
		MXApplicationException[] exc = new MXApplicationException[1];
		exc[0] = new MXApplicationException("plustawc", "warrantyMessage");
		// Adding comes first so the handle call on the next line has this warning to process.
		PlusTUtility.addMXWarnings(sessionContext, exc);
		PlusTUtility.handleMXWarnings(sessionContext);
	}

}
