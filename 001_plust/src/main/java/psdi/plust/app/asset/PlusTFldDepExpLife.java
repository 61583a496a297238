/*
 * Validates that the expected depreciation life, when filled in, is above zero; an empty value
 * passes.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldDepExpLife extends MboValueAdapter
{

	public PlusTFldDepExpLife(MboValue mboValue)
	{
		super(mboValue);
	}
	
	public void validate() throws MXException, RemoteException
	{
		MboValue mboValue = getMboValue("plustdepexplife");
		mboValue.getMbo();
		
		if(!mboValue.isNull() && mboValue.getInt() <= 0)
			throw new MXApplicationException("plustasset","lifeInvalid");
	}
}
