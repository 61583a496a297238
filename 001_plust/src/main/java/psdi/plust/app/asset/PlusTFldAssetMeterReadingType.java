package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.meter.FldDeployedMeterReadingType;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Resets meter fields when the reading type changes on a new asset meter. Existing meters get only
 * the base action.
 */
public class PlusTFldAssetMeterReadingType extends FldDeployedMeterReadingType
{

    public PlusTFldAssetMeterReadingType(MboValue mboValue) throws MXException
    {
        super(mboValue);
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        MboRemote mbo = getMboValue().getMbo();
        // Only new meters are reset, so a type change never wipes an existing meter's last
        // reading.
        if (mbo.isNew())
        {
            mbo.setValueNull("lastreading", 11L);
            mbo.setValueNull("lastreadingdate", 11L);
            mbo.setValueNull("lastreadinginspctr", 11L);
            getMboValue("lastreading").setFlag(MboConstants.READONLY, true);
            getMboValue("lastreadingdate").setFlag(MboConstants.READONLY, true);
            getMboValue("lastreadinginspctr").setFlag(MboConstants.READONLY, true);

            // DELTA meters take an item or commodity and a capacity. ACTUAL meters take a rollover
            // instead.
            if (!getMboValue().isNull() && getTranslator().toInternalString("READINGTYPE", getMboValue().getString()).equalsIgnoreCase("DELTA"))
            {
                // If both item and commodity are filled, none of these branches runs and their
                // flags stay as they are.
                if (getMboValue("plustitem").isNull() && getMboValue("plustcommodity").isNull())
                {// neither filled in.
                    getMboValue("plustitem").setFlag(MboConstants.READONLY, false);
                    getMboValue("plustcommodity").setFlag(MboConstants.READONLY, false);
                }
                else if (getMboValue("plustitem").isNull())
                {
                    getMboValue("plustitem").setFlag(MboConstants.READONLY, true);
                    getMboValue("plustcommodity").setFlag(MboConstants.READONLY, false);
                }
                else if (getMboValue("plustcommodity").isNull())
                {
                    getMboValue("plustitem").setFlag(MboConstants.READONLY, false); 	
                    getMboValue("plustcommodity").setFlag(MboConstants.READONLY, true);
                }

                // Make rollover read-only and null
                getMboValue("rollover").setFlag(MboConstants.REQUIRED, false);
                mbo.setValueNull("rollover", 11L);
                getMboValue("rollover").setFlag(MboConstants.READONLY, true);
                // Make the plust capacity editable
                getMboValue("plustcapacity").setFlag(MboConstants.READONLY, false);
                // Initialize the lifetime delta
                mbo.setValue("plustinitltd", "0", 11L);
                getMboValue("plustinitltd").setFlag(MboConstants.READONLY, true);
                // Initialize the rollover reading
                mbo.setValue("plustinitrdng", "0", 11L);
                getMboValue("plustinitrdng").setFlag(MboConstants.READONLY, true);

                // Make all DELTAs read/write by default
                getMboValue("rolldownsource").setFlag(MboConstants.READONLY, false);

                // Default "ASSET" as the rolldown source for DELTAs
                if (getMboValue("rolldownsource").isNull())
                {
                    // An existing rolldown source is kept. Only an empty one gets the external
                    // value for ASSET.
                    String rolldownAcceptedFrom = getTranslator().toExternalDefaultValue("ROLLDOWNSOURCE", "ASSET", getMboValue().getMbo());
                    getMboValue("rolldownsource").setValue(rolldownAcceptedFrom, 11L);
                }
            }
            else
            {
                // This else also covers an empty type and any type other than DELTA or ACTUAL.
                // Those types get only the item, commodity and rolldown handling below.
                if (!getMboValue().isNull()
                        && getTranslator().toInternalString("READINGTYPE", getMboValue().getString()).equalsIgnoreCase("ACTUAL")) 
                {
                    // Make rollover editable, blank and lock plustcapacity if reading type is ACTUAL
                    getMboValue("rollover").setFlag(MboConstants.READONLY, false);
                    getMboValue("rollover").setFlag(MboConstants.REQUIRED, true);
                    mbo.setValueNull("plustcapacity", 11L);
                    getMboValue("plustcapacity").setFlag(MboConstants.READONLY, true);
                    // Make the lifetime delta editable
                    getMboValue("plustinitltd").setFlag(MboConstants.READONLY, false);
                    getMboValue("plustinitltd").setFlag(MboConstants.REQUIRED, true);
                    // Rollover reading
                    getMboValue("plustinitrdng").setFlag(MboConstants.REQUIRED, true);
                    // Rollover is read as it stands right now. PlusTFldAssetMeterRollover applies
                    // the same rule whenever rollover changes later.
                    if (getMboValue("rollover").getDouble() > 0)
                        // Rollover is positive, so there is a field Plus T Initial Rollover Reading
                        getMboValue("plustinitrdng").setFlag(MboConstants.READONLY, false);
                    else
                        // Rollover is 0 or negative, so the rollover reading is read-only
                        getMboValue("plustinitrdng").setFlag(MboConstants.READONLY, true);
                }

                // Always make the commodity & plust item read-only, but blank
                mbo.setValueNull("plustcommodity", 11L);
                mbo.setValueNull("plustitem", 11L);
                getMboValue("plustitem").setFlag(MboConstants.READONLY, true);
                getMboValue("plustcommodity").setFlag(MboConstants.READONLY, true);

                // Under an ACTUAL parent, the rolldown source is forced to NONE and gets the READONLY flag.
                // The warning is added to the set rather than thrown, so the change still goes
                // through.
                if (((PlusTAssetMeterRemote) mbo).hasActualParent())
                {
                    String rolldownAcceptedFrom = getTranslator().toExternalDefaultValue("ROLLDOWNSOURCE", "NONE", getMboValue().getMbo());
                    getMboValue("rolldownsource").setValue(rolldownAcceptedFrom, 11L);
                    getMboValue("rolldownsource").setFlag(MboConstants.READONLY, true);
                    // do not allow rolldown from source
                    ((PlusTAssetMeterRemote) mbo).setCanRolldownFromSource(false);
                    ((MboSet) mbo.getThisMboSet()).addWarning(new MXApplicationException("plustasset", "rolldownForbidden"));
                }
            }
        }
    }

}
