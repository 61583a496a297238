/*
 * Modification field for meter readings on an asset. Validation refuses a modified reading at or
 * below the end reading of a meter change whose date range covers the reading date, and restores
 * the previous value first. The action rejects a negative modified delta. It then shifts the
 * reading's life to date by the change in reading, adding the deployed meter's rollover when the
 * reading has wrapped.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.meter.DeployedMeter;
import psdi.app.meter.FldModification;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldModification extends FldModification
{

    //the below variable is the MboValue for this attribute
    MboValue thisAttribute ;
    //the below string stores the name of this attribute
    String thisAttributeName ;
    //the below class-wide variable stores the deployed meter
 
    DeployedMeter dm = null;
    
    public PlusTFldModification(MboValue mbv) throws MXException
    {
        super(mbv);
        // The name is kept so action can tell which of the attributes using this class changed.
        thisAttribute = getMboValue();
        thisAttributeName = thisAttribute.getName();
    }
    
    
    public void validate() throws MXException, RemoteException
    {
    	
		// Only modified values on records owned by an asset are checked.
		if(getMboValue().isModified() &&
				null != getMboValue().getMbo().getOwner() &&
				getMboValue().getMbo().getOwner().isBasedOn("ASSET")) {
			
			
			//check to see if we overlap with an active MC
			PlusTMtrChngSetRemote meterChangeSet = (PlusTMtrChngSetRemote) getMboValue().getMbo()
					.getMboSet("$plustmtrchng", "PLUSTMTRCHNG",
					"assetnum=:assetnum and metername=:metername and orgid=:orgid and siteid=:siteid");
					
			// The date is turned into a database timestamp expression and joined into the user
			// where clause as text.
			String sqlReadingDate = SqlFormat.getTimestampFunction(getMboValue("readingdate").getDate());
			meterChangeSet.setUserWhere("startdate <= " + sqlReadingDate + " and enddate >= " + sqlReadingDate);
			// Ascending change order decides which change is checked when several cover the date.
			meterChangeSet.setOrderBy("change asc");
			System.out.println(meterChangeSet.count());
			System.out.println(meterChangeSet.getCompleteWhere());
			
			if(!meterChangeSet.isEmpty()) {
				
				//use the first matching change
				PlusTMtrChngRemote meterChange = (PlusTMtrChngRemote) meterChangeSet.getMbo(0);
				
				//new reading must be above the change's end reading
				if(meterChange.getDouble("endreading") >= getMboValue().getDouble()) {
					
					double previous = getMboValue().getPreviousValue().asDouble();
					// Puts back the previous value before throwing, so the rejected reading is not
					// left on the record.
					getMboValue().setValue(previous, 11L);
					
					String[] param = {meterChange.getString("endreading")};
					throw new MXApplicationException("plustasset", "CannotExceedMeterChangeOutReading", param);
					
				}
				
			}
		
		}

		
    	// Standard checks run only after the meter change check has passed.
    	super.validate();
    	
    }
    
    
    public void action() throws MXException, RemoteException
    {
    	
    	// Checked before super.action, so a negative delta stops before any standard processing.
    	if(thisAttributeName.equalsIgnoreCase("MODIFIEDDELTA") &&
    	   ! getMboValue().isNull() &&
    	   getMboValue().getDouble() < 0) {
    		
    		throw new MXApplicationException("plustasset","deltanegative");

    	}
    	
        super.action();
        
        MboSetRemote assetMeterSet = thisAttribute.getMbo().getMboSet("DEPLOYEDMETER");
        // Takes the first deployed meter of the record and keeps it in dm.
        dm = (DeployedMeter)assetMeterSet.getMbo(0);
        
        if(!getMboValue().isNull())
        {
          double previousReading = dm.getDouble("previousreading");
          double rolloverValue = dm.getDouble("rollover");
          // The initial value, not the current one, is used, so repeated edits all start from the
          // life to date as loaded.
          double initialLtd = getMboValue("plustltd").getInitialValue().asDouble();
          double nowValue = getMboValue("modifiedreading").getDouble();
          double prevValue = getMboValue("reading").getDouble(); 

          // Example: previous reading 950, modified reading 20, reading 900 and rollover 1000 give
          // -880 + 1000 = 120, so life to date rises by 120.
          double adjustment = nowValue - prevValue;
             
          //if the modifiedreading has rolled past a rollover point, assign rollover value
          if(nowValue < previousReading &&
        	 adjustment < 0)
        	adjustment = adjustment + rolloverValue;
          	
          getMboValue("plustltd").setValue(initialLtd+adjustment, MboConstants.NOACCESSCHECK);         
        }
    }
    
}
