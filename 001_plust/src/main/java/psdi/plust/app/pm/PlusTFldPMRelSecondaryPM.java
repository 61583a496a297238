/*
 * Domain for a PM relation's relpm field. relpm and siteid are validated against PM by pmnum and
 * site, and the list shows PMs that have an asset.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldPMRelSecondaryPM extends MAXTableDomain
{

    public PlusTFldPMRelSecondaryPM(MboValue mbv)
    throws MXException
    {
        super(mbv);
        // The lookup maps relpm and siteid to pmnum and siteid in that order.
        setRelationship("PM", "pmnum = :relpm and siteid = :siteid");
        setLookupKeyMapInOrder(new String[] {
                "relpm", "siteid"
            }, new String[] {
                "pmnum", "siteid"
            });
    }

    public MboSetRemote getList()
    throws MXException, RemoteException
    {
        Mbo pmAction = getMboValue().getMbo();
        String criteria = "assetnum is not null";
        String actionType = null;
        String internalActionType = null;
        if(!pmAction.isNull("actiontype"))
        {
           actionType = pmAction.getString("actiontype");
           internalActionType = getTranslator().toInternalString("PLUSTPMREL", actionType, pmAction); 
        }
        MboRemote pm = pmAction.getOwner();
        if(pm != null && pm.isBasedOn("PM") && internalActionType != null && 
           !internalActionType.equalsIgnoreCase("ACTIVATE") && !internalActionType.equalsIgnoreCase("INACTIVATE"))
        {
            // The PM given by :pmnum is excluded only when the owner is a PM and the action type
            // is set and is neither ACTIVATE nor INACTIVATE. A null action type leaves the list
            // unfiltered by PM.
            criteria = criteria + " and pmnum != :pmnum";
        }
        setListCriteria(criteria);
        return super.getList();
    }
}
