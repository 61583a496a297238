/*
 * Item number field that keeps the parent's lookup but maps the chosen itemnum into whichever
 * attribute this field is bound to.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.app.item.FldItemnum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldItemnum extends FldItemnum
	{


	public PlusTFldItemnum(MboValue mbv) throws MXException
		{
		super(mbv);
		String[] keyTarget = new String[1];
		String[] keySource = new String[1];
		// The attribute name is used so the mapping still works when the field is not called
		// itemnum.
		keyTarget[0] = getMboValue().getAttributeName();
		keySource[0] = "itemnum";

		setLookupKeyMapInOrder(keyTarget, keySource);
		}


	// skips the item validation of the parent class
	public void validate() throws MXException, RemoteException
		{
		}
	}
