/*
 * Trip number field for records that belong to a log. Validation requires the number to equal the
 * tripnum of some PLUSTLOGENTRY record of the owning log. On a change, a PlusTLogProb record takes
 * its driver from the first entry that has that trip number. Both steps do nothing when the record
 * has no owner.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldLogProbTrip extends MboValueAdapter
{

    public PlusTFldLogProbTrip(MboValue mboValue)
    {
        super(mboValue);
    }

    public void validate()
        throws MXException, RemoteException
    {
    	//Make sure that the Trip number is valid in this Context
        MboValue mboValue = getMboValue();
        String tripNumber = mboValue.getString();
        MboRemote ownerMbo = mboValue.getMbo().getOwner();
        
        if(ownerMbo != null)
        {
        	// Retreive all the TripRecords from the Parent
        	MboSetRemote tripDetailMboSet = ownerMbo.getMboSet("PLUSTLOGENTRY");
        	MboRemote tempMbo = null;
        	boolean validTrip = false;
        	// Walks the set until getMbo returns null, and keeps scanning after a match, so every
        	// entry is read once.
        	for(int counter = 0; (tempMbo = tripDetailMboSet.getMbo(counter)) != null; counter++)
        	{
        		// This is an exact, case-sensitive String.equals comparison.
        		if((tempMbo.getString("tripnum")).equals(tripNumber))
        			validTrip = true;
        	}
        	if(!validTrip)
        		throw new MXApplicationException("plustlogs", "invalidTripnum");
        }
    }

    @Override
	public void action()
        throws MXException, RemoteException
    {
        MboValue mboValue = getMboValue();
        MboRemote mbo = mboValue.getMbo();
        MboRemote ownerMbo = mbo.getOwner();
        if(ownerMbo == null)
        	return;
        MboSetRemote logEntrySet = ownerMbo.getMboSet("PLUSTLOGENTRY");
        String tripNum = mboValue.getString();
        String driver = null;
        
        // Driver copying applies only to PlusTLogProb records; for any other record type the
        // method returns without changes.
        if(mbo instanceof PlusTLogProb)
        {
        	MboRemote tempMbo = null;
        	for(int counter = 0; (tempMbo = logEntrySet.getMbo(counter)) != null; counter++)
        	{
        		if((tempMbo.getString("tripnum")).equals(tripNum))
        		{
        			driver = tempMbo.getString("driver");
        			mbo.setValue("driver", driver, 3L);
        			
        			// Stops at the first entry with this trip; if none matches, driver keeps its
        			// current value.
        			return;
        		}
        	}
        	return;
        }
    }

}
