package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMeterStartDate extends MboValueAdapter
{
    public PlusTFldMeterStartDate()
    {
    }
    public PlusTFldMeterStartDate(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mboValue = getMboValue();
        MboRemote mbo = mboValue.getMbo();
        if (mbo.isBasedOn("PLUSTDASSETDATA"))
        {
            MboRemote template = mbo.getOwner();
            // With no template meter records the field gets the READONLY flag. Otherwise default-data rows
            // get today as the default.
            MboSetRemote mboSet = template.getMboSet("meterrecords", "PLUSTTPMETER", "templateid = :templateid");
            
            //If no meter change, set readonly
            if (mboSet == null || mboSet.count() == 0)
            {
                mboValue.setFlag(MboConstants.READONLY, true);
            }
            //otherwise set value system-generated
            else
            {   
                mboValue.setValue(MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
            }
        }
        else if (mbo.isBasedOn("PLUSTPREGENASSET"))
        {
            MboRemote defaultAssetData = mbo.getOwner();
            MboRemote template = defaultAssetData.getOwner();
            // Preview rows reach the template through the default-data owner. They get the REQUIRED flag when
            // meter records exist and the READONLY flag when none do.
            MboSetRemote mboSet = template.getMboSet("meterrecords", "PLUSTTPMETER", "templateid = :templateid");
            
            //If no meter change, set readonly
            if (mboSet == null || mboSet.count() == 0)
            {
                mboValue.setFlag(MboConstants.READONLY, true);
            }
            else
            {   
                mboValue.setFlag(MboConstants.REQUIRED, true);
            }
        }
    }
    
    @Override
    public void validate() throws MXException, RemoteException
    {
        super.validate();
        Date date = getMboValue().getDate();
        Date today = new Date();
        
        //start date not be in the future
        if(date != null && date.after(today)){
        	throw new MXApplicationException("plustasset", "nofuturestartdate") ;
        }
        
    }
    
}
