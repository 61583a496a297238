/*
 * Meter reading record that takes its reading date from a deployed meter's start date while that
 * meter is being added. It locks itself when its reference translates to an initial reading or a
 * meter change. On save, if it is the deployed meter's most recent reading, it pushes its
 * reference and reason to that meter. An import flag lets insertReading mark the readings it
 * creates.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.MeterReading;
import psdi.app.meter.DeployedMeter;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTMeterReading extends MeterReading implements
        PlusTMeterReadingRemote
{
    MboRemote owner=null;

    private boolean importFlag = false;

    public boolean getImportFlag()
    {
        return importFlag;
    }

    public void setImportFlag(boolean flag)
    {
        importFlag = flag;
    }

    public PlusTMeterReading(MboSet mboset) throws MXException, RemoteException
    {
        super(mboset);
    }

    public void add() throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        // This applies only when the owner is a DeployedMeter that is still being added; readings
        // under an existing meter or under other owners keep the inherited default date.
        if (owner != null && owner instanceof DeployedMeter && owner.toBeAdded())
        {
            setValue("readingdate", owner.getDate("plustmtrstartdt"),
                    11L);
        }
    }

    public void init() throws MXException
    {
        super.init();
        owner = getOwner();
        setFieldFlag("IsModificationADelta", MboConstants.READONLY, true);
        if (!getMboValue("plustref").isNull())
        {
            String refValue = this.getTranslator().toInternalString("PLUSTMTRS", getMboValue("plustref").getString());
            // plustref is mapped through the PLUSTMTRS value list, so the check works on the
            // internal value whatever label is shown; matching readings become read-only as a
            // whole, and others get both reference fields unlocked.
            if (refValue!=null && (refValue.equalsIgnoreCase("INITIAL READING") || refValue.equalsIgnoreCase("METER CHANGE")))
            {
                setFlag(MboConstants.READONLY, true);
            }
            else
            {
                setFieldFlag("plustref", MboConstants.READONLY, false);
                setFieldFlag("plustrefid", MboConstants.READONLY, false); 
            }
        }
    }

    public void save() throws MXException, RemoteException
    {
        if (!isNull("modifiedreading") || !isNull("modifieddelta"))
        {
            MboSetRemote deployedMeterSet = getMboSet("DEPLOYEDMETER");
            DeployedMeter deployedMeter = null;

            if (!deployedMeterSet.isEmpty())
            {
                deployedMeter = (DeployedMeter)deployedMeterSet.getMbo(0);
                // The first DEPLOYEDMETER record is updated only when this reading is its most
                // recent one, so correcting an older reading leaves the meter's new reference,
                // reference id and remarks alone.
                if (deployedMeter.isReadingMostRecentReading(getDate("readingdate")))
                {
                    deployedMeter.setValue("plustrefnew", getString("plustref"),11L);
                    deployedMeter.setValue("plustrefidnew", getString("plustrefid"),11L);
                    deployedMeter.setValue("remarks", getString("reason"),11L);
                }
            }
        }
        super.save();
    }
    
}
