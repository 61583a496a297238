/*
 * Domain for a child PM field that validates against PM by pmnum, maps a looked-up pmnum into
 * childpmnum, lists PMs with no extra filter, and marks the field read-only on init.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWOAssetChildPmnum extends MAXTableDomain
{
	public PlusTFldWOAssetChildPmnum(MboValue mbv)
	{
		super(mbv);
 		String attrName = getMboValue().getAttributeName();
		// The bind variable uses this field's own attribute name, while the lookup map below
		// always writes childpmnum.
		setRelationship("PM", "pmnum = :" + attrName);
		String source[] =
		{
			"pmnum"
		};
		String target[] =
		{
			"childpmnum"
		};
		setLookupKeyMapInOrder(target, source);
		
	}

	// lists PMs without any extra filter
	public MboSetRemote getList() throws MXException, RemoteException
	{
          return  getMboSet("");
    }
	
	public void init() throws MXException, RemoteException
	{
		// Init does not call the inherited init; it only locks the field.
		getMboValue().setReadOnly(true);
	}
}
