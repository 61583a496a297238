/*
 * Rejects a selection inventory count group that already appears on another row of the same
 * selection set. The value being validated is compared case-insensitively with the SELECTIONICG of
 * each row that is not marked for deletion.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldSelectionICG extends MboValueAdapter
{

    public PlusTFldSelectionICG(MboValue mbovalue)
        throws MXException
    {
        super(mbovalue);
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        Mbo mbo = getMboValue().getMbo();
        String groupName = getMboValue().getString();
        if(!isMboUnique(mbo, groupName))
            throw new MXApplicationException("plustcb", "invCntGrpNotUnique");
        else
            return;
    }

    // the set already holds the current line, so a second match is a duplicate
    private boolean isMboUnique(Mbo cbSelMbo, String groupName)
        throws MXException, RemoteException
    {
        // Rows are read by index until getMbo returns null, so the scan covers every row the set
        // can supply.
        MboSetRemote cbSelMboSet = cbSelMbo.getThisMboSet();
        MboRemote mboRemote = null;
        String mboSetGrpName = "";
        int allowedCount = 0;
        for(int counter = 0; (mboRemote = cbSelMboSet.getMbo(counter)) != null; counter++)
        {
            // Rows marked for deletion are skipped, so a user can delete a duplicate row and keep
            // the same group on another row.
            if(mboRemote.toBeDeleted())
                continue;
            mboSetGrpName = mboRemote.getString("SELECTIONICG");
            // Example: rows holding "A" and "a" both match "a". The first match uses up the single
            // allowed count, and the second returns false.
            if(groupName.equalsIgnoreCase(mboSetGrpName))
                if(allowedCount < 1)
                    allowedCount++;
                else
                    return false;
        }

        return true;
    }
}
