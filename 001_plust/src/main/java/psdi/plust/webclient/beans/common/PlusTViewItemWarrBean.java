/*
 * Limits the item warranty view to warranties still in force, by setting an enddate query of ">="
 * the server's current date formatted through MXFormat.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.webclient.system.beans.DataBean;

public class PlusTViewItemWarrBean extends DataBean {

    protected void initialize()
        throws MXException, RemoteException
    {
	super.initialize();
	setQbe("enddate", (new StringBuffer()).append(">=").append(MXFormat.dateToString(MXServer.getMXServer().getDate())).toString());
    }
}
