/*
 * Asset field validator for the start dialog. It refuses an asset that another work order is
 * already using, where that order's class maps to PLUSTVR and its status maps to INPRG, and only
 * then runs the inherited asset validation.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldStartDispAssetnum extends PlusTFldSchedDispAssetnum
{
	public PlusTFldStartDispAssetnum(MboValue mbv)
			throws MXException
	{
		super(mbv);
	}

    public void validate() throws MXException, RemoteException
	{
		// Skipped when the field is empty or the related asset set has no first row.
		if (!getMboValue().isNull() && getMboSet().getMbo(0) != null)
		{
			// if another work order is already in progress with this asset then
			// this one cannot start work
			SqlFormat sql = new SqlFormat(getMboSet().getMbo(0),"wonum!=:1 and assetnum=:assetnum and siteid=:siteid and "+
					   "woclass in (select value from synonymdomain where domainid='WOCLASS' and "+
					   "maxvalue= 'PLUSTVR') and "+
					   "status in (select value from synonymdomain where domainid='WOSTATUS' and "+
					   "maxvalue = 'INPRG')");
			// Binds :1 to the owner's wonum so the owning order is not counted against itself. The
			// asset row supplies :assetnum and :siteid.
			sql.setObject(1,"WORKORDER","WONUM",getMboValue().getMbo().getOwner().getString("wonum"));
			MboSetRemote inprgWOSet = getMboSet().getMbo(0).getMboSet("$INPRGASSETWO","WORKORDER",sql.format());
			if (!inprgWOSet.isEmpty())
			{
				// The message receives the entered asset and the wonum of the first conflicting
				// order.
				throw new MXApplicationException("plustvs","haveInprgWO",new String[]{getMboValue().getString(),inprgWOSet.getMbo(0).getString("wonum")});
			}
		}
		// The inherited validation runs only after this check passes.
		super.validate();
	}

}
