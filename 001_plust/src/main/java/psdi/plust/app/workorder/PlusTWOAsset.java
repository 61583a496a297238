/*
 * A record that ties an asset or location to the work order that owns it. add copies wonum and
 * woclass from the owner and sets the insert org and site. setValue blocks writes to dates reached
 * through PLUSTMASTERPM and PLUSTWORKORDER while the related record exists. appValidate requires a
 * location or an asset and defaults the work type. init locks existing rows, and canDelete refuses
 * while the owner is locked.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Description:  This class extends mbo
 */

public class PlusTWOAsset extends Mbo implements PlusTWOAssetRemote {
    /**
     * constructor
     * @throws MXException
     * @throws RemoteException
     */
    public PlusTWOAsset(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }
    
    /**
     * override the add method
     */
    public void add() throws MXException, RemoteException {
        // Values come from the owner, so the record can only be added in a set that has one.
        setValue("wonum", getOwner().getString("wonum"), 3L);
        setValue("woclass", getOwner().getString("woclass"), 3L);          
        setValue("orgid", getInsertOrganization(), 3L);
        setValue("siteid", getInsertSite(), 3L);
    }
    
    /**
     * override the setValue method
     */
    public void setValue(String attributeName, String val, long accessModifier) throws MXException, RemoteException {
        // The regex "[.]" matches a literal dot, so "plustworkorder.schedstart" splits into the
        // relationship "plustworkorder" and the attribute "schedstart"; only the names checked
        // below use the parts.
        String[] splitAttributeName = attributeName.split("[.]");
        if (attributeName.equalsIgnoreCase("plustmasterpm.nextdate") ||
           attributeName.equalsIgnoreCase("plustworkorder.schedstart") ||
           attributeName.equalsIgnoreCase("plustworkorder.schedfinish") ||
           attributeName.equalsIgnoreCase("plustworkorder.actstart") ||
           attributeName.equalsIgnoreCase("plustworkorder.actfinish")){
            // Only the first related record is checked; when there is none, the write goes through
            // to super.setValue.
            Mbo related = (Mbo)getMboSet(splitAttributeName[0]).getMbo(0);
            if (related != null) {
                MboValue mboValue = related.getMboValue(splitAttributeName[1]);
                // The column title of the related field is passed as the message parameter, so the
                // error names the field.
                Object[] param = {mboValue.getColumnTitle()};
                throw new MXAccessException("access", "field", param);
            }           
        }
        super.setValue(attributeName, val, accessModifier);
    } 
       
    /**
     * override the appValidate method
     */
    public void appValidate() throws MXException, RemoteException {
        boolean hasException = false;
        // With both fields empty, a record that has master PM rows fails with masterPMNotAllowed;
        // otherwise the PM set is closed and the flag leads to selectAsset. For example, both
        // empty and no PM rows gives selectAsset.
        if (isNull("location") && isNull("assetnum")) {
            MboSetRemote pmSet = getMboSet("PLUSTMASTERPM");
            if (!pmSet.isEmpty()) {
                throw new MXApplicationException("plustworkorder", "masterPMNotAllowed");
            } 
            pmSet.close();
            hasException = true;
        }
        if (hasException) {
            throw new MXApplicationException("plustworkorder","selectAsset");
        }
        // The default is set only after the location and asset check has passed.
        if (isNull("worktype")) {
            setValue("worktype", "ACT", 11L);
        }
        
        // The base validation runs after the checks and the default above.
        super.appValidate();
    }
    
    /**
     * init fields
     */
    public void init() throws MXException {
        super.init();
        try {
            // Existing records with a childwonum get the READONLY flag on the whole mbo. Otherwise, when
            // exactly one of location and assetnum is filled, the other field gets the READONLY flag.
            // Location wins when both are filled.
            if (!isNew()) {
                if (!isNull("childwonum")) {
                    setFlag(MboConstants.READONLY, true);
                } else {
                    if (!isNull("location")) {
                        setFieldFlag("assetnum", MboConstants.READONLY, true);
                    } else if (!isNull("assetnum")) {
                        setFieldFlag("location", MboConstants.READONLY, true);
                    }
                }
            }
        }
        catch (RemoteException e) {
            // init may throw only MXException, so a RemoteException is printed and thrown again as
            // an application error.
            e.printStackTrace();
            throw new MXApplicationException("system", "remoteexception");
        }        
    }
    
    /**
     * override canDelete method
     */
    public void canDelete() throws MXException, RemoteException {
        // A true plustlock on the owning work order blocks the delete of each asset row; an
        // unlocked owner lets it through.
        if (getOwner().getBoolean("plustlock")) {
            throw new MXApplicationException("plustworkorder", "cannotDeleteWOAsset");
        }
    }
}
