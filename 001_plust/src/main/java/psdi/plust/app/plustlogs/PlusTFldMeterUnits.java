/*
 * Meter unit field that mirrors PlusTFldMeterName. The lookup lists the owner asset's ASSETMETER
 * rows at the record's site and can be narrowed by the chosen meter name. Validation requires the
 * asset to have a meter with this unit. A change fills in metername when exactly one of the
 * asset's meters uses the unit.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMeterUnits extends MAXTableDomain
{

	/**
	 * Constructor
	 * @param mbv
	 * @throws psdi.util.MXException 
	 */
	public PlusTFldMeterUnits(MboValue mbv) throws MXException
    {
        super(mbv);
        String thisAttrName = getMboValue().getAttributeName();
        setRelationship("ASSETMETER", "measureunitid=:meterunits");
        setLookupKeyMapInOrder(new String[] {
        		thisAttrName
        }, new String[] {
        		"measureunitid"
        });
    }

	public MboSetRemote getList() throws MXException, RemoteException
    {	
		MboRemote mbo = getMboValue().getMbo();
		MboRemote owner = mbo.getOwner(); 
		// With no owner, the criteria are not rebuilt and the list uses whatever was set before.
		if(owner != null){
			String assetNum = owner.getString("assetnum");
			String listCriteria;
			// Cleared on each call so the metername clause is not added again on repeat lookups.
			clearConditionalListWhere();
			addConditionalListWhere("metername", "1", "metername=:metername");
			SqlFormat assetFormat = new SqlFormat(owner, "assetnum=:1");
			assetFormat.setObject(1, "ASSETMETER", "ASSETNUM", assetNum);
			listCriteria = assetFormat.format()+" and siteid=:siteid";
			setListCriteria(listCriteria);
		}
        //show list
        return super.getList();
    }
	
	@Override
	public void validate() throws MXException, RemoteException
	{
		MboValue value = getMboValue();
		MboRemote mbo = value.getMbo();
		
		// An empty unit is accepted without a query.
		if(!value.isNull()){
			SqlFormat sqlFormat = new SqlFormat(mbo, "assetnum = :assetnum and measureunitid = :1 and siteid = :siteid");
			sqlFormat.setObject(1, "ASSETMETER", "MEASUREUNITID", value.getString());
			MboSetRemote assetMeterSet = mbo.getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
			boolean validMeterUnit = false;
			
			// The set is already filtered on this unit, so any row confirms it.
			for (int i = 0; i < assetMeterSet.count(); i++){
				MboRemote assetMeter = assetMeterSet.getMbo(i);
				if(value.getString().equals(assetMeter.getString("measureunitid"))){
					validMeterUnit = true;
				}
			}
			if (!validMeterUnit){
				throw new MXApplicationException("plustlogs", "meterUnitNotValid");
			}
		}
	}
	
	@Override
	public void action() throws MXException, RemoteException
	{
		MboValue value = getMboValue();
		MboRemote mbo = value.getMbo();
		
		if(!value.isNull()){
			MboSetRemote mboSetRemote = null;
			
			SqlFormat sqlFormat = new SqlFormat(mbo, "measureunitid = :1 and assetnum = :assetnum and siteid = :siteid");
			sqlFormat.setObject(1, "ASSETMETER", "MEASUREUNITID", value.getString());
			mboSetRemote = getMboValue().getMbo().getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
			// If two of the asset's meters use the same unit, metername is left unchanged, because
			// the unit does not settle which meter is meant.
			if(!mboSetRemote.isEmpty() && mboSetRemote.count() == 1){
				// Written with NOACCESSCHECK, so the access check on metername is skipped.
				mbo.setValue("metername", mboSetRemote.getMbo(0).getString("metername"), MboConstants.NOACCESSCHECK);
			}
		}
	}
}
