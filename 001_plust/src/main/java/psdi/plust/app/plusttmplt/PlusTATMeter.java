package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.meter.MeterInGroupRemote;
import psdi.app.meter.MeterRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTATMeter extends Mbo
    implements PlusTATMeterRemote
{
    /**
     * Cached meter for the current metername; getTheMeter replaces it when the name changes and
     * clears it when the name is null.
     */
    private MeterRemote meter = null;
    
    public PlusTATMeter(MboSet ms) throws RemoteException
    {
        super(ms);
    }
    
    public void add() throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if(owner != null) /* Copy the template key from the owner */
        {
            setValue("templateid", owner.getString("templateid"), 11L);
        }
    }

    /**
     * True when another row in this set has the same metername; unlike getTheMeter, this
     * comparison is case-sensitive.
     */
    public boolean isDuplicated() throws RemoteException, MXException
    {
        String meterName = getString("metername");
        
        MboSetRemote mboSet = getThisMboSet();
        MboRemote mbo;
        for(int i = 0; (mbo = mboSet.getMbo(i)) != null; i++)
            if(mbo != this && meterName.equals(mbo.getString("metername")))
                return true;

        return false;
    }

    /**
     * Converts the displayed value through the AVERAGEMETHOD domain, so callers compare internal
     * codes such as ALL or STATIC.
     */
    public String getAvgCalcMethod() throws MXException, RemoteException
    {
        return getTranslator().toInternalString("AVERAGEMETHOD", getString("avgcalcmethod"),
            this);
    }

    public String getMeterType() throws MXException, RemoteException
    {
        return getTranslator().toInternalString("METERTYPE", getString("metertype"), this);
    }

    /**
     * False when no meter resolves, so a blank metername counts as not continuous.
     */
    public boolean isContinuous() throws MXException, RemoteException
    {
        MeterRemote meter = getTheMeter();
        if(meter != null)
            return meter.isContinuous();
        else
            return false;
    }

    /**
     * Re-reads the METER relationship only when the cached meter's name differs from metername,
     * ignoring case.
     */
    public MeterRemote getTheMeter() throws MXException, RemoteException
    {
        if(isNull("metername"))
            meter = null;
        else
        if(meter == null || !meter.getString("metername").equalsIgnoreCase(getString("metername")))
            meter = (MeterRemote)getMboSet("METER").getMbo(0);
        return meter;
    }
    
    /**
     * Rows to be added get the type-specific flags first; the isNew block then sets the READONLY flag on
     * every listed field, overriding them. Existing rows get only the type-specific flags.
     */
    public void init() throws MXException
    {
        super.init();
        try
        {
        if(toBeAdded())
                setTypeSpecificFlags();
        if(isNew())
        {
            setFieldFlag("measureunitid", MboConstants.READONLY, true);
            setFieldFlag("readingtype", MboConstants.READONLY, true);
            setFieldFlag("avgcalcmethod", MboConstants.READONLY, true);
            setFieldFlag("slidingwindowsize", MboConstants.READONLY, true);
            setFieldFlag("average", MboConstants.READONLY, true);
            setFieldFlag("rollover", MboConstants.READONLY, true);
            setFieldFlag("rolldownsource", MboConstants.READONLY, true);
            setFieldFlag("plustcapacity", MboConstants.READONLY, true);
            setFieldFlag("commodity", MboConstants.READONLY, true);
            setFieldFlag("itemnum", MboConstants.READONLY, true);
        } else
        {
            setTypeSpecificFlags();
        }
        } catch(RemoteException e)
        {
            e.printStackTrace();
        }
    }
    
    public void setTypeSpecificFlags() throws RemoteException, MXException
    {
        // All TYPE fields that are editable only if meter is cont
        String writeContinuousOnly[] = {
                "rollover", "avgcalcmethod", "readingtype", "average", "slidingwindowsize", "ROLLDOWNSOURCE"
            };
        // All TYPE fields that must be editable on insert only if meter is cont
        String writeContinuousAndAddedOnly[] = {
                "itemnum", "commodity", "plustcapacity", "plustdailylimit"
            };
        // All TYPE fields that will be required if meter is cont
        String requiredContinuousOnly[] = {
                "avgcalcmethod", "readingtype", "ROLLDOWNSOURCE"
            };
        MeterRemote meter = getTheMeter();
        String avgCalcMethod = getAvgCalcMethod();
        // MeasureUnitId starts with the READONLY flag; the last step clears it only for a continuous or gauge
        // meter that is being added.
        setFieldFlag("MeasureUnitId", MboConstants.READONLY, true);
        
        if(meter != null && meter.isContinuous())
        {
            String writeContinuousOnInsertOnly[] = {
                    "rollover"
                };
            setFieldFlag(writeContinuousOnly, MboConstants.READONLY, false);
            setFieldFlag(requiredContinuousOnly, MboConstants.REQUIRED, true);
            // ALL sets the READONLY flag on both Average and SlidingWindowSize. STATIC clears it on Average
            // only. Any other method, such as SLIDING-DAYS, clears it on SlidingWindowSize only.
            if(avgCalcMethod != null && !avgCalcMethod.equalsIgnoreCase("") && avgCalcMethod.equalsIgnoreCase("ALL"))
            {
                setFieldFlag("Average", MboConstants.READONLY, true);
                setFieldFlag("SlidingWindowSize", MboConstants.READONLY, true);
            }
            else
            if(avgCalcMethod != null && !avgCalcMethod.equalsIgnoreCase("") && avgCalcMethod.equalsIgnoreCase("STATIC"))
            {
                setFieldFlag("Average", MboConstants.READONLY, false);
                setFieldFlag("SlidingWindowSize", MboConstants.READONLY, true);
            } else
            {
                setFieldFlag("Average", MboConstants.READONLY, true);
                setFieldFlag("SlidingWindowSize", MboConstants.READONLY, false);
            }
            // Item, commodity, capacity and daily limit lose the READONLY flag only while the row is being
            // added; saved rows keep rollover READONLY.
            if(toBeAdded())
            {
                setFieldFlag(writeContinuousAndAddedOnly, MboConstants.READONLY, false);
                
                // DELTA readings drop rollover: its REQUIRED flag is cleared, the value is nulled, and
                // the READONLY flag is set. Item and commodity exclude each other: once one has a value, the
                // other gets the READONLY flag. When both are empty, both stay open.
                if(!isNull("readingtype") && getTranslator().toInternalString("READINGTYPE", getString("readingtype")).equalsIgnoreCase("DELTA"))
                {
                    setFieldFlag("rollover", MboConstants.REQUIRED, false);
                    setValueNull("rollover", 11L);
                    setFieldFlag("rollover", MboConstants.READONLY, true);
                    
                    if(isNull("itemnum") && isNull("commodity"))
                    {
                        setFieldFlag("itemnum", MboConstants.READONLY, false);
                        setFieldFlag("commodity", MboConstants.READONLY, false);
                    }
                    else
                    if(isNull("itemnum"))
                    {
                        setFieldFlag("itemnum", MboConstants.READONLY, true);
                        setFieldFlag("commodity", MboConstants.READONLY, false);
                    }
                    else
                    if(isNull("commodity"))
                    {
                        setFieldFlag("itemnum", MboConstants.READONLY, false);
                        setFieldFlag("commodity", MboConstants.READONLY, true);
                    }
                } else
                {
                    // ACTUAL makes rollover open and REQUIRED, and nulls capacity; every non-DELTA
                    // type sets the READONLY flag on item and commodity.
                    if(!isNull("readingtype") && getTranslator().toInternalString("READINGTYPE", getString("readingtype")).equalsIgnoreCase("ACTUAL"))
                    {
                        setFieldFlag("rollover", MboConstants.READONLY, false);
                        setFieldFlag("rollover", MboConstants.REQUIRED, true);
                        setValueNull("plustcapacity", 11L);
                        setFieldFlag("plustcapacity", MboConstants.READONLY, true);
                    }
                    setFieldFlag("itemnum", MboConstants.READONLY, true);
                    setFieldFlag("commodity", MboConstants.READONLY, true);
                }
            } else
            {
                setFieldFlag(writeContinuousOnInsertOnly, MboConstants.READONLY, true);
            }
        } else
        {
            // No meter, or a meter that is not continuous: every continuous-only field gets
            // READONLY, loses the REQUIRED flag and is nulled with flag 11.
            setFieldFlag(writeContinuousOnly, MboConstants.READONLY, true);
            setFieldFlag(requiredContinuousOnly, MboConstants.REQUIRED, false);
            setValueNull("AVERAGE", 11L);
            setValueNull("SLIDINGWINDOWSIZE", 11L);
            setValueNull("ROLLOVER", 11L);
            setValueNull("readingtype", 11L);
            setValueNull("avgcalcmethod", 11L);
            setValueNull("plustdailylimit", 11L);
            setValueNull("commodity", 11L);
            setValueNull("itemnum", 11L);
            setValueNull("plustcapacity", 11L);
            setFieldFlag("rollover", MboConstants.REQUIRED, false);
            setFieldFlag(writeContinuousOnly, MboConstants.READONLY, true);
            setValueNull("readingtype", 11L);
            setValueNull("avgcalcmethod", 11L);
            setValueNull("plustdailylimit", 11L);
            setValueNull("commodity", 11L);
            setValueNull("itemnum", 11L);
            setValueNull("plustcapacity", 11L);
            setValueNull("rollover", 11L);
            setFieldFlag("rollover", MboConstants.REQUIRED, false);
            setFieldFlag(writeContinuousAndAddedOnly, MboConstants.READONLY, true);
        }
        if(meter != null && meter.isContinuousOrGauge() && toBeAdded())
            setFieldFlag("MeasureUnitId", MboConstants.READONLY, false);
    }

    /**
     * Keeps templateid in step with the owner's key; other keys are ignored.
     */
    public void propagateKeyValue(String keyName, String keyValue)
        throws MXException, RemoteException
    {
        if(keyName.equalsIgnoreCase("templateid"))
            setValue("templateid", keyValue, 11L);
    }

    public void setInfoBasedOnMeterInGroup(MeterInGroupRemote meterInGroup)
        throws RemoteException, MXException
    {
        // Set based on meter in group
        setValue("metername", meterInGroup.getString("metername"), MboConstants.NOACCESSCHECK); // order is important
        // getTheMeter resolves the meter from the metername just set, so that setValue must come
        // first.
        MeterRemote meter = getTheMeter();
        if(meter.isContinuous())
        {
            if(!meterInGroup.isNull("rollover"))
                setValue("rollover", meterInGroup.getDouble("rollover"), MboConstants.NOACCESSCHECK);
            // An empty averaging method on the group falls back to the external form of ALL.
            if(!meterInGroup.isNull("avgcalcmethod"))
                setValue("avgcalcmethod", meterInGroup.getString("avgcalcmethod"), MboConstants.NOACCESSCHECK);
            else
                setValue("avgcalcmethod", getTranslator().toExternalDefaultValue("AVERAGEMETHOD", "ALL", this), MboConstants.NOACCESSCHECK);
            String avgCalcMethod = getTranslator().toInternalString("AVERAGEMETHOD", getString("avgcalcmethod"));
            // STATIC with no static average sets Average to 0; either sliding method with no
            // window size sets SlidingWindowSize to 1.
            if(avgCalcMethod.equalsIgnoreCase("STATIC"))
            {
                if(meterInGroup.isNull("StaticAverage"))
                    setValue("Average", 0, MboConstants.NOACCESSCHECK);
                else
                    setValue("Average", meterInGroup.getString("StaticAverage"), MboConstants.NOACCESSCHECK);
            } else
            if(avgCalcMethod.equalsIgnoreCase("SLIDING-DAYS") || avgCalcMethod.equalsIgnoreCase("SLIDING-READINGS"))
                if(meterInGroup.isNull("SlidingWindowSize"))
                    setValue("SlidingWindowSize", 1, MboConstants.NOACCESSCHECK);
                else
                    setValue("SlidingWindowSize", meterInGroup.getString("SlidingWindowSize"), MboConstants.NOACCESSCHECK);
        }
    }
    
    /* As a template design, the first meter in template can not be deleted from meter tab */
    public void canDelete() throws MXException, RemoteException
    {
        super.canDelete();
        // Compares unique IDs with the first row of the owner's PLUSTTPMETERWITHMETERNAME set;
        // only that row is blocked, so other rows may be deleted.
        MboRemote template = getOwner();
        MboSetRemote meterMboSet = template.getMboSet("PLUSTTPMETERWITHMETERNAME");
        MboRemote meter = meterMboSet.moveFirst();
        if(meter != null && getUniqueIDValue() == meter.getUniqueIDValue())
            throw new MXApplicationException("plustasset", "CannotDeleteMeter");
    }
    
}
