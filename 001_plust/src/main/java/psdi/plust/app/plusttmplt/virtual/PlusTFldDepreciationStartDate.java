/*
 * Sets up the depreciation start date field by row kind when the field is initialized.
 * Default-data rows read the template as their owner; preview rows reach it two owners up. When
 * the template's period type is not DATE, the field is made read-only and nulled. Otherwise a
 * default-data row is set to today's server date and a preview row is marked required.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldDepreciationStartDate extends MboValueAdapter
{
    public PlusTFldDepreciationStartDate()
    {
    }

    public PlusTFldDepreciationStartDate(MboValue mbv)
    {
        super(mbv);
    }
    
    
    @Override
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        
        MboValue mboValue = getMboValue();
        MboRemote mbo = mboValue.getMbo();
        if (mbo.isBasedOn("PLUSTDASSETDATA"))
        {
            MboRemote template = mbo.getOwner();
            // The comparison uses the internal value, so a synonym of DATE still counts as
            // by-date.
            String periodType = getTranslator().toInternalString("PLUSTDEPPERIODTYPE", template.getString("plustdepperiodtype"));
            if (!"DATE".equals(periodType))
            {   
                //if not depreciated by date then set it non editable
                mboValue.setReadOnly(true);
                // NOACCESSCHECK lets the null be written even though the field was just made
                // read-only.
                mboValue.setValueNull(MboConstants.NOACCESSCHECK);
            }
            else
            {
                mboValue.setValue(MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
            }
        }
        else if (mbo.isBasedOn("PLUSTPREGENASSET"))
        {
            MboRemote defaultAssetData = mbo.getOwner();
            MboRemote template = defaultAssetData.getOwner();
            String periodType = getTranslator().toInternalString("PLUSTDEPPERIODTYPE", template.getString("plustdepperiodtype"));
            if ("DATE".equals(periodType))
            {   
                // The date is required here, while the default-data row only supplies today as its
                // default.
                mboValue.setFlag(MboConstants.REQUIRED, true);
            }
            else
            {
                //if not depreciated by date then set it non editable
                mboValue.setReadOnly(true);
                mboValue.setValueNull(MboConstants.NOACCESSCHECK);
            }
        }        
    }
}
