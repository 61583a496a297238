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
 * Field class for the warranty start date. Its default and flags depend on whether the owning
 * template has warranty records.
 */
public class PlusTFldWarrantyStartDate extends MboValueAdapter {

    /**
     * Default constructor.
     */
    public PlusTFldWarrantyStartDate()
    {
        super();
    }

    /**
     * Constructor.
     * 
     * @param mbv the Mbo value.
     */
    public PlusTFldWarrantyStartDate(MboValue mbv)
    {
        super(mbv);
    }
    
    /** 
     * Given value = current date iff warranty records exist for the corresponding template.
     *  
     * @throws MXException
     * @throws RemoteException
     */
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mboValue = getMboValue();
        MboRemote mbo = mboValue.getMbo();
        // Any other owner type keeps the initialized value with no flag changed.
        if ( mbo.isBasedOn("PLUSTDASSETDATA"))
        {
            // this is a PLUSTDASSETDATA, get the template and check on warranty records
            MboRemote template = mbo.getOwner();

            // Bound against the template, so :templateid is the template's id.
            MboSetRemote Warranties = template.getMboSet("$warrantyrecords", "PLUSTTPWARRANTY", "templateid = :templateid");
            if ( Warranties != null && Warranties.count() != 0)
            {
                // We have warranty records, set default value to current date
                mboValue.setValue(MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
            }
            else
            {
               mboValue.setFlag(MboConstants.READONLY, true); 
            }
        }
        else if ( mbo.isBasedOn("PLUSTPREGENASSET"))
        {
            // this is a PlusTPregenasset, get template then check warranties on that
            
            MboRemote defaultAssetData =  mbo.getOwner();
            // Pregenerated assets reach the template through their default asset data owner.
            MboRemote template = defaultAssetData.getOwner();
            
            MboSetRemote Warranties = template.getMboSet("$warrantyrecords"
            		, "PLUSTTPWARRANTY", "templateid = :templateid");
             
            // With warranties, the REQUIRED flag is set; without them, the READONLY flag is set. A pregenerated asset
            // gets no date default in either case.
            if ( Warranties != null && Warranties.count() != 0)
            {
            	mboValue.setFlag(MboConstants.REQUIRED, true); 
            }
            else
            {
            	mboValue.setFlag(MboConstants.READONLY, true);
            }
        }
        // otherwise do nothing
    }
}
