package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Field class for the PM start date on template asset data and on pregenerated assets. Its default
 * depends on whether the owning template has master PM records.
 */
public class PlusTFldPMStartDate extends MboValueAdapter {

    /**
     * Default constructor.
     */
    public PlusTFldPMStartDate()
    {
        super();
    }

    /**
     * Constructor.
     * 
     * @param mbv the Mbo value.
     */
    public PlusTFldPMStartDate(MboValue mbv)
    {
        super(mbv);
    }

    /** 
     * Given value = current date iff PMs exist for the corresponding template.
     *  
     * @throws MXException
     * @throws RemoteException
     */
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mboValue = getMboValue();
        MboRemote mbo = mboValue.getMbo();
        // Only the two owner types below are handled. Any other owner keeps the value from
        // super.initValue() with no flag changed.
        if ( mbo.isBasedOn("PLUSTDASSETDATA"))
        {
            // this is a PLUSTDASSETDATA, get the template and check on PM records
            MboRemote template = mbo.getOwner();

            // The relationship is built on the template, so :templateid binds to the template's
            // own id.
            MboSetRemote PMs = template.getMboSet("$masterPMrecords", "PLUSTTPMASTERPM", "templateid = :templateid");
            
            if ( PMs != null && PMs.count() != 0)
            {
                // We have PM records, set default value to current date
                mboValue.setValue(MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
            }
            else
            {
               mboValue.setFlag(MboConstants.READONLY, true); 
            }
        }
        else if ( mbo.isBasedOn("PLUSTPREGENASSET"))
        {
            // this is a PlusTPregenasset, get template then check PMs on that
            
            MboRemote defaultAssetData =  mbo.getOwner();
            // A PLUSTPREGENASSET sits two levels below the template, under its default asset data.
            MboRemote template = defaultAssetData.getOwner();
            
            MboSetRemote PMs = template.getMboSet("$masterPMrecords", "PLUSTTPMASTERPM", "templateid = :templateid");
             
            // Unlike the default asset data branch, no date is set here, even when PM records
            // exist.
            if ( PMs == null || PMs.count() == 0)
            {
                mboValue.setFlag(MboConstants.READONLY, true); 
            }
        }
        // otherwise do nothing
    }
}
