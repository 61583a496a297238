package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Item lookup for vendor import records. The description's READONLY flag follows whether an item is set.
 */
public class PlusTFldItem extends MAXTableDomain {
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        // Applied on load too, so the description access matches a stored item before any change.
        setFieldAccess();
    }
    
    /**
     * Plain Constructor, adds the criteria for the list looking up.
     * @param mbv
     * @throws RemoteException 
     * @throws MXException 
     */
    public PlusTFldItem(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
        // Items are matched within the item set of the record's organization.
        setRelationship("ITEM", "itemnum = :item and itemsetid = (select itemsetid from organization where orgid = :orgid)");
        String[] fields = { "itemnum" };
        String[] targetFields = { "item" };
        setLookupKeyMapInOrder(targetFields, fields);              
    }
    
    /**
     * Provides a list of items.
     */
    public MboSetRemote getList() throws MXException, RemoteException
    {
        // The list also requires rotating = :no, so rotating items are not offered. The
        // relationship used for validation has no such filter.
        setListCriteria("itemsetid = (select itemsetid from organization where orgid = :orgid) and rotating = :no");        
        return super.getList();
    }
    
    /**
     * Called by a COL action.
     * 
     * Item field onchange.
     */
    public void action() throws MXException, RemoteException {
        super.action();
        // If value is blank, clear the description field. If not, get description if item exists in list.
        if (getMboValue().isNull() && getMboValue().getPreviousValue() != null) {
            getMboValue().getMbo().setValueNull("description", MboConstants.NOACCESSCHECK);
        } else {
            MboSetRemote itemSet =  getMboValue().getMbo().getMboSet("ITEM");
            // The description is copied only when the ITEM relationship finds the item; otherwise
            // the current description stays.
            if (!itemSet.isEmpty()) {
                String description = itemSet.getMbo(0).getString("description");
                getMboValue().getMbo().setValue("description", description, MboConstants.NOACCESSCHECK);
            }
        }
        // Re-applied after every change so the description's flag tracks the new item value.
        setFieldAccess();
    }
    
    /**
     * Set description available if we have no item, otherwise read-only.
     * @throws MXException
     * @throws RemoteException
     */
    private void setFieldAccess() throws MXException, RemoteException
    {
        if (getMboValue().isNull()) {
            getMboValue().getMbo().setFieldFlag("description", MboConstants.READONLY, false);
        } else {
            getMboValue().getMbo().setFieldFlag("description", MboConstants.READONLY, true);
        }        
    }
}
