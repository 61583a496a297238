/*
 * Meter name field on a record whose owner holds an asset number. The lookup lists that asset's
 * ASSETMETER rows at the record's site, and validation requires the asset to have a meter with
 * this name. A change loads the last reading before readingdate into meterstart, uses the meter's
 * reading type to decide whether meterend or meterdelta is editable, and copies the meter's unit.
 * PlusTFldMeterUnits does the same filtering and filling in the other direction.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMeterName extends MAXTableDomain
{

	/**
	 * Constructor
	 * @param mbv
	 * @throws psdi.util.MXException 
	 */
	public PlusTFldMeterName(MboValue mbv) throws MXException
    {
        super(mbv);
        String thisAttrName = getMboValue().getAttributeName();
        setRelationship("ASSETMETER", "metername=:metername");
        setLookupKeyMapInOrder(new String[] {
        		thisAttrName
        }, new String[] {
        		"metername"
        });
    }

	public MboSetRemote getList() throws MXException, RemoteException
    {	
		// The criteria are rebuilt on every call from the owner's current asset number; with no
		// owner, the list keeps whatever criteria were set before.
		MboRemote owner = getMboValue().getMbo().getOwner(); 
		if(owner != null){
			String assetNum = owner.getString("assetnum");
			String listCriteria;
			// Earlier conditional clauses are cleared first, so repeated calls do not pile up the
			// meterunits clause.
			clearConditionalListWhere();
			addConditionalListWhere("meterunits", "1", "measureunitid=:meterunits");
			SqlFormat assetFormat = new SqlFormat(owner, "assetnum=:1");
			// The asset number is bound against ASSETMETER.ASSETNUM so it is formatted for that
			// column, while :siteid stays in the criteria as a bind name.
			assetFormat.setObject(1, "ASSETMETER", "ASSETNUM", assetNum);
			listCriteria = assetFormat.format()+" and siteid=:siteid";
			setListCriteria(listCriteria);
		}
        //show list
        return super.getList();
    }
	
	public void validate() throws MXException, RemoteException
	{
		MboValue value = getMboValue();
		MboRemote mbo = value.getMbo();
		
		// An empty meter name is accepted without a query.
		if(!value.isNull()){
			SqlFormat sqlFormat = new SqlFormat(mbo, "assetnum = :assetnum and metername = :1 and siteid = :siteid");
			sqlFormat.setObject(1, "ASSETMETER", "METERNAME", value.getString());
			MboSetRemote assetMeterSet = mbo.getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
			boolean validMeterName = false;
			
			// The set is already filtered on this name, so any row confirms it; the loop still
			// compares with an exact String.equals.
			for (int i = 0; i < assetMeterSet.count(); i++){
				MboRemote assetMeter = assetMeterSet.getMbo(i);
				if(value.getString().equals(assetMeter.getString("metername"))){
					validMeterName = true;
				}
			}
			if (!validMeterName){
				throw new MXApplicationException("plustlogs", "meterNameNotValid");
			}
		}
	}
	
	public void action() throws MXException, RemoteException
	{
		MboValue value = getMboValue();
		MboRemote mbo = value.getMbo();
		
		SqlFormat sqlFormat = new SqlFormat(mbo, "assetnum = :assetnum and metername = :1 and siteid = :siteid");
		sqlFormat.setObject(1, "ASSETMETER", "METERNAME", value.getString());
	    MboSetRemote assetMeterSet = mbo.getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
	    // Nothing changes when the asset has no meter with this name at the site.
	    if (!assetMeterSet.isEmpty()){
	    	MboRemote assetMeter = assetMeterSet.getMbo(0);
		    
		    // A last reading is loaded only when readingdate is set; otherwise meterstart keeps
		    // its value.
		    if(!mbo.isNull("readingdate")){
		    	double lastReading = 0;
				PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
		    	Date tripDate = mbo.getDate("readingdate");
		    	
				// Asks the CONTRACT service for this meter's last reading as of the reading date,
				// and uses it as the start value.
				lastReading = cService.getLastMeterReading(assetMeter, tripDate);
		    	
				mbo.setValue("meterstart", lastReading, 3L);
		    }
		    
		    // readingtype is turned into its internal READINGTYPE value, so any synonym of DELTA
		    // counts. DELTA meters are edited through meterdelta with meterend derived; all others
		    // are edited through meterend with meterdelta derived.
		    String readingType = getTranslator().toInternalString("READINGTYPE", assetMeter.getString("readingtype"));
	    	if(readingType.equalsIgnoreCase("DELTA")){
	    		mbo.setFieldFlag("meterend", MboConstants.READONLY, true);
	    		mbo.setFieldFlag("meterdelta", MboConstants.READONLY, false);
	    	}
	    	else {
	    		mbo.setFieldFlag("meterend", MboConstants.READONLY, false);
	    		mbo.setFieldFlag("meterdelta", MboConstants.READONLY, true);
	    	}
		    
		    // The unit is copied only when exactly one meter matches.
		    if(!value.isNull() && assetMeterSet.count() == 1){
		    	mbo.setValue("meterunits", assetMeter.getString("measureunitid"), MboConstants.NOACCESSCHECK);
		    }
	    }
	}
}
