/*
 * Checks that a rotating item chosen on a count book selection row is held in the count book's
 * storeroom for the current user. The check goes through the PLUSTCOUNTBOOK service and is skipped
 * when the count book has no storeroom.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldSelectionRotItem extends MboValueAdapter
{

    public PlusTFldSelectionRotItem(MboValue mbovalue)
        throws MXException
    {
        super(mbovalue);
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        Mbo mbo = getMboValue().getMbo();
        String itemNumber = getMboValue().getString();
        // The owner is cast to PlusTCountBook, so this field expects to sit on a record owned by a
        // count book.
        PlusTCountBook countBookMbo = (PlusTCountBook)mbo.getOwner();
        String storeRoom = countBookMbo.getString("storeroom");
        if(storeRoom != null && !storeRoom.equals(""))
        {
            boolean itemAtLocationForUser = false;
            PlusTCountBookServiceRemote cbService = (PlusTCountBookServiceRemote)MXServer.getMXServer().lookup("PLUSTCOUNTBOOK");
            itemAtLocationForUser = cbService.validateInventory(countBookMbo.getUserInfo(), itemNumber, storeRoom);
            // Unlike PlusTFldSelectionItem, this field has no duplicate check and no exception for
            // a blank item number. Any false result from the service fails validation.
            if(!itemAtLocationForUser)
                throw new MXApplicationException("plustcb", "invbalNotInInventory");
        }
    }
}
