/*
 * Restricts a status field to the LOCASSETSTATUS synonyms whose internal values are MAINTENANCE,
 * NOT READY, OOS or OPERATING. getList narrows the lookup to those four values, and validate
 * rejects any other value after the base domain check, so the lookup and validation accept the
 * same values.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldAssetStatus extends SynonymDomain
{
	public PlusTFldAssetStatus(MboValue mv)
	{
		super(mv);
		setDomainId("LOCASSETSTATUS");
		
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		MboSetRemote mboSet = super.getList();
		mboSet.setWhere("maxvalue in ('MAINTENANCE', 'NOT READY', 'OOS', 'OPERATING')");
		mboSet.reset();
		
		return mboSet;
	}
	
	@Override
	public void validate() throws MXException, RemoteException
	{
		// A blank status passes without any domain check.
		if (getMboValue().isNull())
	    {
	        return;
	    }
		
		super.validate();
			
		String status = getMboValue().getString();
		// The entered synonym is translated to its internal value, so custom synonyms of the four
		// allowed statuses also pass.
		String maxValue = getTranslator().toInternalString(getDomainId(), status, getMboValue().getMbo());
		                
	    if ( !"MAINTENANCE".equals(maxValue) &&  !"NOT READY".equals(maxValue) 
	    		&&  !"OOS".equals(maxValue) &&  !"OPERATING".equals(maxValue) )
	    {
	    	throw new MXApplicationException("rfq", "invalidstatus", new Object[] {status});
	    }
	}
}
