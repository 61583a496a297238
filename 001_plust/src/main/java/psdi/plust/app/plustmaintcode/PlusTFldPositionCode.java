/*
 * Field domain for a position-code attribute. It links the field to PLUSTPOS rows whose position
 * equals its value and limits the pick list to positions whose status translates to ACTIVE. A
 * non-null value is rejected unless such an active position exists. On init, any owner that is not
 * a position code or asset gets its plustpos field marked required or optional by
 * PlusTPositionReqCheck. On action, plusthaswarranty is cleared on invoice, RFQ, PR and PO lines,
 * and on WPITEM rows whose owner has plustfullcoverage set.
 */
package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldPositionCode extends MAXTableDomain
{
	public PlusTFldPositionCode(MboValue mbv)
	{
		super(mbv);
		// The bind variable is the attribute's own name, so the same class works on whichever
		// attribute it is attached to.
		setRelationship("plustpos", "position=:" + getMboValue().getAttributeName());
	}
	
	@Override
	public void init() throws MXException, RemoteException
	{
		//Unless this is a position code or an asset, set the plustpos
		//field flag according to whether a position value is required.
		MboRemote mbo = this.getMboValue().getMbo();
		if (mbo instanceof PlusTPositionCodeRemote || mbo instanceof PlusTAssetRemote)
		{
			//do nothing
		}
		else
		{
			PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck(mbo);
			if (posCheck.isPositionReq())
			{
				mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, true);
			}
			else
			{
				mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, false);
			}

			return;
		}
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		// toExternalList expands ACTIVE to all its external synonyms in PLUSTPOSSTATUS, so a
		// site-defined synonym of ACTIVE also appears in the list.
		this.setListCriteria("status in (" + this.getTranslator().toExternalList("PLUSTPOSSTATUS", "ACTIVE") + ")");
		return super.getList();
	}

	@Override
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		// A null value passes here; whether the field may be empty is governed by the required
		// flag set in init.
		if (!this.getMboValue().isNull())
		{
			String posCode = this.getMboValue().getString();

			final String queryString = "position=:1" + " and status in (" + this.getTranslator().toExternalList("PLUSTPOSSTATUS", "ACTIVE")
					+ ")";
			MboSetRemote mboSetRemote = null;
			SqlFormat sqf = new SqlFormat(this.getMboValue().getMbo(), queryString);
			// Binding through PLUSTPOS.POSITION formats posCode as that column's type instead of
			// splicing raw text into the query.
			sqf.setObject(1, "PLUSTPOS", "POSITION", posCode);
			mboSetRemote = this.getMboValue().getMbo().getMboSet("$plustpos", "PLUSTPOS", sqf.format());
			if (mboSetRemote.isEmpty())
			{
				final Object[] params =
					{ posCode };
				throw new MXApplicationException("plustpos", "InvalidPositionCode", params);
			}
		}

	}
	
	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		MboRemote mbo = this.getMboValue().getMbo();
		// For a WPITEM row this reads the owner, so such a row must have an owning mbo.
		if(mbo.isBasedOn("WPITEM")&&
		   mbo.getOwner().getBoolean("plustfullcoverage"))
		{
			mbo.setValueNull("plusthaswarranty", 3L);
		}
		
		if(  mbo.isBasedOn("INVOICELINE")||
			 mbo.isBasedOn("RFQLINE")||
			 mbo.isBasedOn("PRLINE")||
			 mbo.isBasedOn("POLINE"))
		{
			mbo.setValueNull("plusthaswarranty", 3L);
		}
	}

}
