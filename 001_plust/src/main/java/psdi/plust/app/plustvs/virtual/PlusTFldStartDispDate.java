/*
 * Validator for an actual start date that, after the inherited date checks, rejects a non-null
 * value later than the server's current time.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.plust.app.plustvs.PlusTFldCommonDateTest;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldStartDispDate extends PlusTFldCommonDateTest
{
	public PlusTFldStartDispDate(MboValue mbv)
	{
		super(mbv);
	}
	
	public void validate()
            throws MXException, RemoteException
	{
        super.validate();
        MboValue mbv = getMboValue();
        // A value equal to the server time passes, since after() is strict.
        if (!mbv.isNull() && mbv.getDate().after(MXServer.getMXServer().getDate()))
        {
            throw new MXApplicationException("workorder", "ActualNotFuture");
        }
	}		
}
