/*
 * Replaces the standard work order/PM by location dialog with the PlusT one. The inherited handler
 * runs first, then a close of the wopms_byloc dialog is queued and plustwopms_byloc is shown.
 * Returning 1 marks the event handled.
 */
package psdi.plust.webclient.beans.plustloc;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.ServletException;

import psdi.webclient.beans.location.LocationAppBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTLocationAppBean extends LocationAppBean
{
    /**
     * Replaces the standard work order/PM dialog with the PlusT one.
     */
    public int VIEWWOPM()
        throws RemoteException, IOException, ServletException
    {
        super.VIEWWOPM();
        
        this.sessionContext.queueEvent(
            new WebClientEvent(
                "dialogclose",
                "wopms_byloc",
                null,
                this.sessionContext
            )
        );
        
        RequestHandler.showDialog(this.sessionContext, "plustwopms_byloc");
        
        return 1;
    }
}
