/*
 * A lookup-backed domain for the item number on a count book selection row, tied to the INVENTORY
 * table. The constructor links this attribute to INVENTORY.itemnum for both validation and the
 * returned lookup value. getList() narrows the choices to the owning count book's storeroom and
 * the current site. validate() rejects an item already listed on another row that is not marked
 * for deletion. When the count book has a storeroom, it also asks the PLUSTCOUNTBOOK service
 * whether the item is held there for this user.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldSelectionItem extends MAXTableDomain
{

    public PlusTFldSelectionItem(MboValue mbovalue)
        throws MXException
    {
        super(mbovalue);
        String selectItm = getMboValue().getAttributeName();
        // The relationship binds itemnum to this attribute's own value, so the domain checks the
        // typed item against INVENTORY. The key map copies itemnum back into this attribute when a
        // lookup row is chosen.
        setRelationship("INVENTORY", "itemnum = :" + selectItm);
        setLookupKeyMapInOrder(new String[] {
            selectItm
        }, new String[] {
            "itemnum"
        });
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        // Without an owner, no storeroom filter is applied and the default list criteria apply.
        MboRemote owner = getMboValue().getMbo().getOwner();
        if(owner != null)
        {
            String storeroom = owner.getString("storeroom");
            SqlFormat locationSqf = new SqlFormat(owner.getUserInfo(), "location=:1");
            locationSqf.setString(1, storeroom);
            // ":siteid" is left unbound here, so the framework fills it from the current record.
            setListCriteria(locationSqf.format() + " and siteid=:siteid");
        }
        return super.getList();
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        Mbo mbo = getMboValue().getMbo();
        String itemNumber = getMboValue().getString();
        // Duplicates are checked before the inventory lookup, so a repeated item reports
        // "itemNumNotUnique" even if it is not in the storeroom.
        if(!isMboUnique(mbo, itemNumber))
            throw new MXApplicationException("plustcb", "itemNumNotUnique");
        PlusTCountBook countBookMbo = (PlusTCountBook)mbo.getOwner();
        String storeRoom = countBookMbo.getString("storeroom");
        // A count book without a storeroom skips the inventory check altogether.
        if(storeRoom != null && !storeRoom.equals(""))
        {
            boolean itemAtLocationForUser = false;
            PlusTCountBookServiceRemote cbService = (PlusTCountBookServiceRemote)MXServer.getMXServer().lookup("PLUSTCOUNTBOOK");
            itemAtLocationForUser = cbService.validateInventory(countBookMbo.getUserInfo(), itemNumber, storeRoom);
            // A blank item number does not raise "invbalNotInInventory", even when the service
            // returns false.
            if(!itemAtLocationForUser & (itemNumber != null) & !itemNumber.equals(""))
                throw new MXApplicationException("plustcb", "invbalNotInInventory");
        }
    }

    // the set already holds the current line, so a second match is a duplicate
    private boolean isMboUnique(Mbo cbSelMbo, String itemNum)
        throws MXException, RemoteException
    {
        MboSetRemote cbSelMboSet = cbSelMbo.getThisMboSet();
        MboRemote mboRemote = null;
        String mboSetItemNum = "";
        int allowedCount = 0;
        for(int counter = 0; (mboRemote = cbSelMboSet.getMbo(counter)) != null; counter++)
        {
            if(mboRemote.toBeDeleted())
                continue;
            mboSetItemNum = mboRemote.getString("SELECTIONITM");
            // Matching is case-insensitive; with rows holding "X1" and "x1", the second match
            // returns false.
            if(itemNum.equalsIgnoreCase(mboSetItemNum))
                if(allowedCount < 1)
                    allowedCount++;
                else
                    return false;
        }

        return true;
    }
}
