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
     * Rows to be added get the type-specific flags first; the isNew block then sets flag 7 on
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
            setFieldFlag("measureunitid", 7L, true);
            setFieldFlag("readingtype", 7L, true);
            setFieldFlag("avgcalcmethod", 7L, true);
            setFieldFlag("slidingwindowsize", 7L, true);
            setFieldFlag("average", 7L, true);
            setFieldFlag("rollover", 7L, true);
            setFieldFlag("rolldownsource", 7L, true);
            setFieldFlag("plustcapacity", 7L, true);
            setFieldFlag("commodity", 7L, true);
            setFieldFlag("itemnum", 7L, true);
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
        // MeasureUnitId starts with flag 7; the last step clears it only for a continuous or gauge
        // meter that is being added.
        setFieldFlag("MeasureUnitId", 7L, true);
        
        if(meter != null && meter.isContinuous())
        {
            String writeContinuousOnInsertOnly[] = {
                    "rollover"
                };
            setFieldFlag(writeContinuousOnly, 7L, false);
            setFieldFlag(requiredContinuousOnly, 8L, true);
            // ALL sets flag 7 on both Average and SlidingWindowSize. STATIC clears it on Average
            // only. Any other method, such as SLIDING-DAYS, clears it on SlidingWindowSize only.
            if(avgCalcMethod != null && !avgCalcMethod.equalsIgnoreCase("") && avgCalcMethod.equalsIgnoreCase("ALL"))
            {
                setFieldFlag("Average", 7L, true);
                setFieldFlag("SlidingWindowSize", 7L, true);
            }
            else
            if(avgCalcMethod != null && !avgCalcMethod.equalsIgnoreCase("") && avgCalcMethod.equalsIgnoreCase("STATIC"))
            {
                setFieldFlag("Average", 7L, false);
                setFieldFlag("SlidingWindowSize", 7L, true);
            } else
            {
                setFieldFlag("Average", 7L, true);
                setFieldFlag("SlidingWindowSize", 7L, false);
            }
            // Item, commodity, capacity and daily limit lose flag 7 only while the row is being
            // added; saved rows keep rollover at flag 7.
            if(toBeAdded())
            {
                setFieldFlag(writeContinuousAndAddedOnly, 7L, false);
                
                // DELTA readings drop rollover: its flag 8 is cleared, the value is nulled, and
                // flag 7 is set. Item and commodity exclude each other: once one has a value, the
                // other gets flag 7. When both are empty, both stay open.
                if(!isNull("readingtype") && getTranslator().toInternalString("READINGTYPE", getString("readingtype")).equalsIgnoreCase("DELTA"))
                {
                    setFieldFlag("rollover", 8L, false);
                    setValueNull("rollover", 11L);
                    setFieldFlag("rollover", 7L, true);
                    
                    if(isNull("itemnum") && isNull("commodity"))
                    {
                        setFieldFlag("itemnum", 7L, false);
                        setFieldFlag("commodity", 7L, false);
                    }
                    else
                    if(isNull("itemnum"))
                    {
                        setFieldFlag("itemnum", 7L, true);
                        setFieldFlag("commodity", 7L, false);
                    }
                    else
                    if(isNull("commodity"))
                    {
                        setFieldFlag("itemnum", 7L, false);
                        setFieldFlag("commodity", 7L, true);
                    }
                } else
                {
                    // ACTUAL makes rollover open and flag 8, and nulls capacity; every non-DELTA
                    // type sets flag 7 on item and commodity.
                    if(!isNull("readingtype") && getTranslator().toInternalString("READINGTYPE", getString("readingtype")).equalsIgnoreCase("ACTUAL"))
                    {
                        setFieldFlag("rollover", 7L, false);
                        setFieldFlag("rollover", 8L, true);
                        setValueNull("plustcapacity", 11L);
                        setFieldFlag("plustcapacity", 7L, true);
                    }
                    setFieldFlag("itemnum", 7L, true);
                    setFieldFlag("commodity", 7L, true);
                }
            } else
            {
                setFieldFlag(writeContinuousOnInsertOnly, 7L, true);
            }
        } else
        {
            // No meter, or a meter that is not continuous: every continuous-only field gets flag
            // 7, loses flag 8 and is nulled with flag 11.
            setFieldFlag(writeContinuousOnly, 7L, true);
            setFieldFlag(requiredContinuousOnly, 8L, false);
            setValueNull("AVERAGE", 11L);
            setValueNull("SLIDINGWINDOWSIZE", 11L);
            setValueNull("ROLLOVER", 11L);
            setValueNull("readingtype", 11L);
            setValueNull("avgcalcmethod", 11L);
            setValueNull("plustdailylimit", 11L);
            setValueNull("commodity", 11L);
            setValueNull("itemnum", 11L);
            setValueNull("plustcapacity", 11L);
            setFieldFlag("rollover", 8L, false);
            setFieldFlag(writeContinuousOnly, 7L, true);
            setValueNull("readingtype", 11L);
            setValueNull("avgcalcmethod", 11L);
            setValueNull("plustdailylimit", 11L);
            setValueNull("commodity", 11L);
            setValueNull("itemnum", 11L);
            setValueNull("plustcapacity", 11L);
            setValueNull("rollover", 11L);
            setFieldFlag("rollover", 8L, false);
            setFieldFlag(writeContinuousAndAddedOnly, 7L, true);
        }
        if(meter != null && meter.isContinuousOrGauge() && toBeAdded())
            setFieldFlag("MeasureUnitId", 7L, false);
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
