/*
 * After the standard action, clears plusthaswarranty on the same record with flag value 3 each
 * time this field's action runs.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldEnterDate extends MboValueAdapter
	{


	public PlusTFldEnterDate(MboValue mbv)
		{
		super(mbv);
		}

	public void action() throws MXException, RemoteException
		{
		super.action();
		getMboValue("plusthaswarranty").setValueNull(3L);
		}
	}
