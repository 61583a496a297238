/*
 * Domain for a PM action's type field. Entries are validated against synonym-domain values, and
 * the list shows PLUSTPMREL values. The list narrows to ACTIVATE and INACTIVATE when the action's
 * related PM is the PM itself.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldPMActionType extends MAXTableDomain
{

    public PlusTFldPMActionType(MboValue mv)
    {
        super(mv);
        String attributeName = getMboValue().getAttributeName();
        // The field's own attribute is bound in the clause, so an entry matches the synonym row
        // with the same value.
        setRelationship("SYNONYMDOMAIN", "value = :"+attributeName);
        setLookupKeyMapInOrder(new String[] {
            attributeName
        }, new String[] {
            "value"
        });
    }

    public MboSetRemote getList()
    throws MXException, RemoteException
    {
        MboValue mbv = getMboValue();
        Mbo pmAction = mbv.getMbo();
        // Check to see if this is an activate rel
        if(!pmAction.isNull("relpm") && pmAction.getString("relpm").equals(pmAction.getString("pmnum")))
        {
            setListCriteria("domainid = 'PLUSTPMREL' and maxvalue in ('ACTIVATE', 'INACTIVATE')");
        }
        else
        {
            setListCriteria("domainid = 'PLUSTPMREL'");
        }
        return super.getList();
    }
}
