/*
 * Field action that, after the inherited action, recomputes schedfinish on the same record as
 * schedstart plus estdur hours.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.mbo.MboValue;
import psdi.plust.app.plustvs.PlusTFldCommonDateTest;
import psdi.util.MXException;

public class PlusTFldSchedDispDate extends PlusTFldCommonDateTest
{
	public PlusTFldSchedDispDate(MboValue mbv)
	{
		super(mbv);
	}
	
	public void action()
			throws MXException, RemoteException
	{
		super.action();
		MboValue schedstartValue = getMboValue("schedstart");
		MboValue durValue = getMboValue("estdur");

		// If either input is empty, schedfinish is cleared, so it never keeps a value derived from
		// earlier inputs.
		if (schedstartValue.isNull() || durValue.isNull())
		{
			getMboValue("schedfinish").setValueNull();
			return;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(schedstartValue.getDate());
		// Example: schedstart 08:00 with estdur 3 gives schedfinish 11:00. A start of 22:00 with
		// estdur 5 rolls into 03:00 of the next day.
		c.add(c.HOUR,durValue.getInt());
		getMboValue("schedfinish").setValue(c.getTime());
	}
}
