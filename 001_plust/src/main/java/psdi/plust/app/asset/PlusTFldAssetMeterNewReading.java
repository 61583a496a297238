/*
 * Checks and fills in a new reading entered on an asset meter. action() stamps the current user as
 * inspector when the reading sits under a PO, location or invoice record, then runs the base
 * action. validate() runs the base checks and then works out how much the meter advanced since the
 * previous reading. It compares that advance with the plustcapacity limit and its per-day average
 * with the plustdailylimit limit. When a limit is exceeded, an interactive session gets a
 * yes/no/cancel question, while an import gets a warning exception unless the record's
 * ignore-warnings flag is set.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.meter.FldDeployedMeterNewReading;
import psdi.app.meter.MeterRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.invoice.PlusTInvoice;
import psdi.plust.app.location.PlusTLocation;
import psdi.plust.app.po.PlusTPO;
import psdi.plust.util.PlusTCapacityWarningException;
import psdi.plust.util.PlusTDailyLimitWarningException;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusTFldAssetMeterNewReading extends FldDeployedMeterNewReading
{
    
    public PlusTFldAssetMeterNewReading(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
    }
    
    /**
     * The inspector is filled only when the reading's owner exists, the owner's own owner is one
     * of the three PlusT record types, and no inspector was entered; the base action runs in every
     * case, after this step.
     */
    public void action() throws MXException, RemoteException {
    	MboValue mboValue = this.getMboValue();
    	MboRemote owner = mboValue.getMbo().getOwner();
    	if ( (owner != null) && 
    			(owner.getOwner() instanceof PlusTPO || owner.getOwner() instanceof PlusTLocation || owner.getOwner() instanceof PlusTInvoice) &&
    			getMboValue("inspector").isNull())
    	{
    		// NOACCESSCHECK lets the user name be written even if the inspector field is read-only
    		// at this point.
    		this.getMboValue("inspector").setValue(mboValue.getMbo().getUserInfo().getUserName(), MboConstants.NOACCESSCHECK);
    	
    	}
    	super.action();
    }

    // Issue warnings if limits are exceeded
    public void validate() throws MXException, RemoteException
    {
        super.validate();

        // An empty reading has nothing to check against the limits.
        if (getMboValue().isNull())
            return;

        PlusTAssetMeter mbo = (PlusTAssetMeter) (getMboValue().getMbo());
        MeterRemote theMeter = mbo.getTheMeter();
        UserInfo userInfo = mbo.getUserInfo();

        // The limit checks run only for interactive sessions, with a reading date present and a
        // continuous meter; in any other case validation ends after the base checks.
        if (userInfo.isInteractive() && !getMboValue("newreadingdate").isNull() && theMeter != null && theMeter.isContinuous())
        {
            double capacity = getMboValue("plustcapacity").getDouble();
            double currReading = getMboValue().getDouble();
            Date newReadingDate = getMboValue("newreadingdate").getDate();
            double prevReading = 0;
            double delta = 0;
            // When no earlier reading exists, prevReading stays 0 and the start date falls back to
            // this record's own newreadingdate.
            Date prevReadingDate = mbo.getDate("newreadingdate");
            MboRemote prevMbo = mbo.getPreviousMeterReading(getMboValue("newreadingdate").getDate());
            if (prevMbo != null)
            {
                prevReading = prevMbo.getDouble("reading");
                prevReadingDate = prevMbo.getDate("readingdate");
            }

            double rollover = mbo.getDouble("rollover");
            boolean valueIsADelta = getMboValue("IsDelta").getBoolean();
            // In delta mode the entered value is itself the advance; for example, previous 100 and
            // entered 25 give delta 25 and a current reading of 125.
            if (valueIsADelta)
            {
                delta = currReading;
                currReading = prevReading + delta;
            }
            else
            {
                boolean isReadingUpdate = mbo.getIsReadingUpdate();
                Date lastReadingDate = getMboValue("LastReadingDate").getDate();
                // The delta is the current reading minus the previous reading,
                // and add the rollover value if necessary.
                delta = currReading - prevReading;
                // Rollover is added only for a new (not updated) reading dated after
                // LastReadingDate that is lower than the previous one; for example, previous 9990,
                // current 20 and rollover 10000 give -9970 + 10000 = 30.
                if (prevReading > currReading && !isReadingUpdate && newReadingDate != null && lastReadingDate != null && newReadingDate.after(lastReadingDate)
                        && rollover > 0)
                {
                    delta = delta + rollover;
                }
            }

            boolean capacityWarn = false;
            // Check the capacity, but only if it's non-zero
            if (capacity > 0 && delta > capacity)
                capacityWarn = true;

            // Now, check the dailyLimit but only if it's non-zero
            double dailyLimit = getMboValue("plustdailylimit").getDouble();
            double daydiff = mbo.getElapsedTime(prevReadingDate, getMboValue("newreadingdate").getDate());
            // An advance of 30 over 3 elapsed days averages 10 per day. Because this is a double
            // division, a zero day difference gives infinity or NaN rather than throwing an
            // exception.
            double dailyAvg = delta / daydiff;

            boolean dailyWarn = false;
            if (dailyLimit > 0 && dailyAvg > dailyLimit)
                dailyWarn = true;

            // getUserInput returns -1 until the user has answered the "limitcheck" question, and
            // throwing the exception is what puts the question to the user. When validation runs
            // again after the answer, any reply lets it pass, and the message chosen depends on
            // which limits were exceeded.
            if (!mbo.getImportFlag())
            {
            	if (capacityWarn && dailyWarn)
            	{ // both conditions are true
                	int userInput = MXApplicationYesNoCancelException.getUserInput("limitcheck", MXServer.getMXServer(), userInfo);
                	switch (userInput)
                	{
                	case -1:
                		// no answer yet, ask the user
                		throw new MXApplicationYesNoCancelException("limitcheck", "plustasset", "dailyLimitCapacityExceedWarning");
                	default:
                		// do nothing
                		break;
                	}
            	}
            	else if (capacityWarn && !dailyWarn)
            	{
                	int userInput = MXApplicationYesNoCancelException.getUserInput("limitcheck", MXServer.getMXServer(), userInfo);
                	switch (userInput)
                	{
                	case -1:
                		// no answer yet, ask the user
                		throw new MXApplicationYesNoCancelException("limitcheck", "plustasset", "capacityExceedWarning");
                	default:
                		// do nothing
                		break;
                	}
            	}
            	else if (!capacityWarn && dailyWarn)
            	{
                	int userInput = MXApplicationYesNoCancelException.getUserInput("limitcheck", MXServer.getMXServer(), userInfo);
                	switch (userInput)
                	{
                	case -1:
                		// no answer yet, ask the user
                		throw new MXApplicationYesNoCancelException("limitcheck", "plustasset", "dailyLimitExceedWarning");
                	default:
                		// do nothing
                		break;
                	}

            	}
            }
            else if (!mbo.getIgnoreWarnsFlag()) 
            {
                // On import no question can be asked, so an exception is thrown instead. When both
                // limits are exceeded, only the capacity warning is raised.
                if (capacityWarn)
                	throw new PlusTCapacityWarningException("plustasset", "capacityExceedWarning");
                else if (dailyWarn)
                	throw new PlusTDailyLimitWarningException("plustasset", "dailyLimitExceedWarning");
            }

        }

    }
}
