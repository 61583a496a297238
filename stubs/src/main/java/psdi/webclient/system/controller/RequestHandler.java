/* Stand-in for the host's psdi.webclient.system.controller.RequestHandler: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

/** Serves the user's requests: opening dialogs and finding the controls of the current app. */
public class RequestHandler
{
	/** Opens a dialog of the current app; its beans are made when first asked for. */
	public static void showDialog(SessionContext sessionContext, String dialogId)
	{
		sessionContext.getCurrentApp().openPage(dialogId);
	}

	public static ControlHandler findHandler(SessionContext sessionContext, String controlId)
	{
		return sessionContext.getCurrentApp().findControl(controlId);
	}
}
