package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.plust.app.contract.warranty.PlusTWarrantyView;
import psdi.plust.app.contract.warranty.PlusTWarrantyViewRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Field class for a component code attribute. Both the lookup and the validation check it against
 * the PLUSTCOMP table's component column.
 */
public class PlusTFldComponentCode extends MAXTableDomain
{
	public PlusTFldComponentCode(MboValue mbv)
	{
		super(mbv);
		// The relationship and the lookup key map both use this attribute's own name, so the class
		// works on whichever attribute it is attached to.
		setRelationship("plustcomp", "component=:" + getMboValue().getAttributeName());
		final String[] target =
			{ getMboValue().getAttributeName() };
		final String[] source =
			{ "component" };
		setLookupKeyMapInOrder(target, source);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		// The lookup lists only components whose status is an external value mapped to the
		// internal ACTIVE status.
		this.setListCriteria("status in (" + this.getTranslator().toExternalList("PLUSTCOMPSTATUS", "ACTIVE") + ")");
		return super.getList();
	}

	/**
	 * Stuff to do in event of action.<p>
	 * If we are not user editing a PlusTComponentCode or a PlusTAsset, then
	 * set the plustpos field flag according to whether a position value is required.
	 * Afterwards the item fields are adjusted in item warranty mode and the
	 * warranty flag is cleared where needed.
	 */
	@Override
	public void action() throws MXException, RemoteException
	{
		super.action();
		MboRemote mbo = this.getMboValue().getMbo();
		if (mbo instanceof PlusTComponentCodeRemote || mbo instanceof PlusTAssetRemote)
		{
			//do nothing
		}
		else
		{
			//Determine if this needs a position value or not and set the fieldflag accordingly
			PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck(mbo);
			if (posCheck.isPositionReq())
			{
				mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, true);
			}
			else
			{
				mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, false);
			}
			/**
			 * if WARRANTYVIEW mode is 'item' mode enable/disable fields accordingly
			 */
			if (mbo.isBasedOn("WARRANTYVIEWLINE") && (((PlusTWarrantyView) mbo.getOwner()).isItemWarrantyMode()))
			{
				MboValue mbvItemNum = this.getMboValue("itemnum");
				MboValue mbvSetId = this.getMboValue("itemsetid");
				MboValue condCode = this.getMboValue("conditioncode");
				if (!this.getMboValue().isNull())
				{
					//if component code has a value set itemnum and itemsetid to be null
					mbvItemNum.setValueNull(MboConstants.NOACCESSCHECK);
					mbvSetId.setValueNull(MboConstants.NOACCESSCHECK);
						
				}
				else
				{
					if(mbvItemNum.isNull())
					{
						//if component code and itemnum are null, condition code needs to be set to null
						condCode.setValueNull(MboConstants.NOACCESSCHECK);
					}
				}
	
				mbvItemNum.setFlag(MboConstants.READONLY, !this.getMboValue().isNull());
				if (mbvItemNum.isNull())
				{
					condCode.setFlag(MboConstants.READONLY, this.getMboValue().isNull());
				}
			}
	
			// For work orders and their planned labor and items, the warranty flag is cleared only
			// when full coverage is not checked. Child lines read that setting from the owning
			// work order.
			if(mbo.isBasedOn("WORKORDER")||
			   mbo.isBasedOn("WPLABOR")||
			   mbo.isBasedOn("WPITEM"))
			{
				boolean fullcoveragechecked = false;
				if(mbo.isBasedOn("WORKORDER"))
				{
					fullcoveragechecked = this.getMboValue("plustfullcoverage").getBoolean();
				}
				else
				{
					MboRemote woparent = mbo.getOwner();
					fullcoveragechecked = woparent.getBoolean("plustfullcoverage");
				}
				if(!fullcoveragechecked)
				{
					mbo.setValueNull("plusthaswarranty", 3L);
				}
			}
			if(mbo.isBasedOn("INVOICELINE")||
			   mbo.isBasedOn("RFQLINE")||
			   mbo.isBasedOn("PRLINE")||
			   mbo.isBasedOn("POLINE"))
			{
				
				mbo.setValueNull("plusthaswarranty", 3L);
				
			}
	
		}
	}

	@Override
    public void validate() throws MXException, RemoteException
    {
		super.validate();
		MboRemote mbo = this.getMboValue().getMbo();
		String compCode = this.getMboValue().getString();
		if(!this.getMboValue().isNull()){
		// This uses the same ACTIVE filter as getList, so a typed code is held to the same rule as
		// one picked from the list.
		final String queryString = "component=:1" + " and status in (" + this.getTranslator().toExternalList("PLUSTCOMPSTATUS", "ACTIVE") + ")";
		MboSetRemote mboSetRemote = null;
		SqlFormat sqf = new SqlFormat(mbo, queryString);
		sqf.setObject(1, "PLUSTCOMP", "COMPONENT", compCode);
		mboSetRemote = mbo.getMboSet("$plustcomp", "PLUSTCOMP", sqf.format());
		if (mboSetRemote.isEmpty())
		{
			final Object[] params =
				{ compCode };
			throw new MXApplicationException("plustcomp", "InvalidComponentCode", params);
		}
		}
		
		/**
		 * Only one contract per component code can exist in Asset/Location warranty mode
		 */
		if(mbo.isBasedOn("WARRANTYVIEWLINE"))
		{
			PlusTWarrantyViewRemote owner = (PlusTWarrantyViewRemote)mbo.getOwner();
			if(owner.isAssetWarrantyMode())
			{
				// Every other line in the set is compared without regard to case. The current line
				// is skipped by reference, not by value.
				MboSetRemote thisMboSet = mbo.getThisMboSet();
				MboRemote mboElement = null;
				int i=0;
				while((mboElement = thisMboSet.getMbo(i))!=null )
				{
					if(mboElement != mbo && !this.getMboValue().isNull())
					{
						if( mboElement.getString("plustcomp").equalsIgnoreCase(compCode) )
						{
							final String[] parms = 
							{
								mboElement.getString("plustcomp"),
								mboElement.getString("contractlinenum")
							};
							
							throw new MXApplicationException("plustawc", "doubledCompCoverage", parms);
						}
					}
					i++;
				}
			}
			
		}
	}
}
