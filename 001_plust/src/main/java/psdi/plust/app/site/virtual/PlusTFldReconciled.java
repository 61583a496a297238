/*
 * Fills a non-persistent count on load. The count is the number of PLUSTVEND rows in the owning
 * record's organization whose status is RECONCILED.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldReconciled extends MboValueAdapter
{

    public PlusTFldReconciled()
    {
    }

    public PlusTFldReconciled(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboSetRemote importedRecords = getMboValue().getMbo().getMboSet("$PLUSTVENDRECONCILED", "PLUSTVEND", "orgid = :orgid and status = 'RECONCILED'");
        // Only a null set takes the zero branch; an empty set also gives 0 through count().
        if(importedRecords != null)
        {
            getMboValue().setValue(importedRecords.count());
        } else
        {
            getMboValue().setValue(0);
        }
    }
}
