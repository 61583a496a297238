/*
 * After the standard domain action, makes plustwarrvalue read-only when the warranty field is
 * empty and editable when it holds a value.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
*
*
* Updates the plusthaswarranty and plustwarrvalue fields when the warranty is changed or deselected
*
*/

public class PlusTFldWarrantyForRepair extends MAXTableDomain
	{


	public PlusTFldWarrantyForRepair(MboValue mbv)
		{
		super(mbv);
		}


	public void action() throws MXException, RemoteException
		{
		super.action();
		MboValue plusthaswarranty = getMboValue("plusthaswarranty");
		MboValue plustwarrvalue = getMboValue("plustwarrvalue");
		boolean isNull = getMboValue().isNull();
		plustwarrvalue.setReadOnly(isNull);
		// Cleared warranty: both fields set null with flag value 11; chosen warranty:
		// plusthaswarranty gets the external PLUSTYORN value for internal N on this record.
		if (isNull)
			{
			plusthaswarranty.setValueNull(11L);
			plustwarrvalue.setValueNull(11L);
			}
		else
			{ plusthaswarranty.setValue(getTranslator().toExternalDefaultValue("PLUSTYORN", "N", getMboValue().getMbo()), 11L); }
		}
}
