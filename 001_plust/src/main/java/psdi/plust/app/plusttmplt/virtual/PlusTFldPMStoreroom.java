package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Storeroom lookup for PM records on template asset data. It becomes read-only when the template
 * has no master PM records.
 */
public class PlusTFldPMStoreroom extends PlusTFldLocation {

    /**
     * Constructor.
     * @param mbv the mbo value.
     * @throws MXException
     * @throws RemoteException
     */
    public PlusTFldPMStoreroom(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
    }
    
    /** 
     * Set to read-only if no PLUSTTPMASTERPM records exist for the corresponding template.
     *  
     * @throws MXException
     * @throws RemoteException
     */
    public void initValue() throws MXException, RemoteException
    {
        // Inherited initialization runs first, before access may be restricted.
        super.initValue();
        MboValue mboValue = getMboValue();
        MboRemote mbo = mboValue.getMbo();
        // Stays null for owners other than the two handled below, which skips the PM check.
        MboRemote template = null;

        if ( mbo.isBasedOn("PLUSTDASSETDATA"))
        {
            // this is a PLUSTDASSETDATA, get the template and check on PM records
            template = mbo.getOwner();
        }
        else if ( mbo.isBasedOn("PLUSTPREGENASSET"))
        {
            /* This is a PlusTPregenasset. Get associated PlusTDAssetData and
             * retrieve template.
             */
            MboRemote defaultAssetData =  mbo.getOwner();
            template = defaultAssetData.getOwner();
        }

        if ( template != null )
        {
            MboSetRemote PMs = template.getMboSet("$masterPMrecords", "PLUSTTPMASTERPM", "templateid = :templateid");
            // A missing or empty PM set makes the field read-only. Read-only is never cleared
            // here, so records added later do not reopen it.
            if ( PMs == null || PMs.count() == 0)
            {
                mboValue.setReadOnly(true); 
            }
        }
    }
    
	/**
	 * Limits the location type to storerooms.
	 * @return the location type.
	 */
    protected String getMaxValue()
    {
        return "STOREROOM";
    }
    
}
