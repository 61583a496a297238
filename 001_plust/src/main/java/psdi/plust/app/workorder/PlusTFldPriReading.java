package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

/*
 * Description:	If the primary reading has a value and no reading date is set, set the reading date to the current date.
 */

public class PlusTFldPriReading extends MboValueAdapter
{
    public PlusTFldPriReading()
    {
    	/* Default constructor */
    }

    public PlusTFldPriReading(MboValue mbv)
    {
        super(mbv);
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        getMboValue().getMbo();
        // The server date is set only when a reading is entered and no date exists yet. An
        // existing date or a cleared reading leaves it unchanged.
        if(!getMboValue().isNull() && getMboValue("plustprirdngdate").isNull())
        	getMboValue("plustprirdngdate").setValue(MXServer.getMXServer().getDate());
    }

}
