/*
 * Storeroom field on a warranty transaction row. initValue clears and locks the field when the
 * contract type is ASSETWARRANTY. validate requires an INVENTORY record for the item at this
 * storeroom and site, in the item set of the transaction's organization. action reports the chosen
 * storeroom to the owning PlusTDGenClaimRemote, keyed by the transaction id.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.app.location.FldLocation;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldDwTransStoreroom extends FldLocation
{

	public PlusTFldDwTransStoreroom(MboValue mbv)
			throws MXException {
		super(mbv, "INVENTORY");
		
	}
	
    public void initValue()
        throws MXException, RemoteException
    {
    	super.initValue();
    	
        MboValue mbv = getMboValue();
        MboRemote mbo = mbv.getMbo();
        
        // Compares the internal value of the contract type, so any synonym of ASSETWARRANTY also
        // matches. In that case the storeroom is cleared and the READONLY flag is set on it.
        if ("ASSETWARRANTY".equals(getTranslator().toInternalString("CONTRACTTYPE", mbo.getString("plustwarrtrans.contracttype")))) {
        	mbv.setValueNull();
        	mbv.setFlag(MboConstants.READONLY, true);
 		}
    }
    
    public void validate()
        throws MXException, RemoteException
    {
    	super.validate();

        MboValue mbv = getMboValue();
        
    	if (!mbv.isNull()) {
            MboRemote mbo = mbv.getMbo();
            SqlFormat orgSql = new SqlFormat(mbo, "orgid= :1");
            orgSql.setObject(1, "ORGANIZATION", "ORGID", mbo.getString("plustwarrtrans.orgid"));
            // The set name has the org id appended, so each organization gets its own named set.
            MboSetRemote orgSet = mbo.getMboSet("$orgFldDwTrans" + mbo.getString("plustwarrtrans.orgid"),"ORGANIZATION",orgSql.format());	// organization of the transaction
        	// The organization's itemsetid supplies the :3 bind of the inventory query below.
        	String itemsetid = orgSet.getMbo(0).getString("itemsetid");
        	// :siteid is bound from the current row, and :1 to :3 are filled by the setObject
        	// calls that follow.
        	SqlFormat sql = new SqlFormat(mbo,"siteid=:siteid and location = :1 and itemnum =:2 and itemsetid = :3");
        	sql.setObject(1, "INVENTORY", "LOCATION", mbv.getString());
        	sql.setObject(2, "INVENTORY", "ITEMNUM", mbo.getString("plustwarrtrans.itemnum"));
        	sql.setObject(3, "INVENTORY", "ITEMSETID", itemsetid);
        	// The set name includes plustwarrtransid, so each transaction row queries through its
        	// own inventory set.
        	MboSetRemote inv = mbo.getMboSet("$warrtransInv"+mbo.getString("plustwarrtransid"),"INVENTORY", sql.format());
        	// An empty result means the item is not stocked at this storeroom in this site and
        	// item set.
        	if (inv.isEmpty())
        		throw new MXApplicationException("plustclaim", "invalidStoreRoom");
            
        }
    }
    
    public void action()
		throws MXException, RemoteException {

	super.action();
	MboValue mbv = getMboValue();
	// When the owner is present it must implement PlusTDGenClaimRemote. When there is no owner,
	// the storeroom is not recorded anywhere.
	PlusTDGenClaimRemote dGenClaimMbo = (PlusTDGenClaimRemote)mbv.getMbo().getOwner();
	// The key is the transaction id as a decimal string; for example, id 42 gives "42".
	if (dGenClaimMbo != null)
		dGenClaimMbo.putStoreroom(new Long(getMboValue("plustwarrtransid").getLong()).toString(), mbv.getString());
}

}
