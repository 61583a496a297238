/*
 * Field validator for a completion dialog's actfinish that, after the inherited checks, rejects a
 * finish earlier than the owning record's actstart.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldCompDispDate extends MboValueAdapter
{
	public PlusTFldCompDispDate(MboValue mbv)
	{
		super(mbv);
	}
	
    public void validate()
    throws MXException, RemoteException
    {
        super.validate();
        MboValue finishDateValue = getMboValue("actfinish");
        Date actstart = finishDateValue.getMbo().getOwner().getDate("actstart");        

        // A null finish or an owner with no actstart passes. A finish equal to actstart also
        // passes, because after() is strict.
        if (!finishDateValue.isNull() && actstart != null && actstart.after(finishDateValue.getDate()))
       		throw new MXApplicationException("workorder","StartAfterFinish");
    }

}
