/*
 * Fills a non-persistent count on load. The count is the number of PLUSTVEND rows in the owning
 * record's organization whose status is PENDING or FAILED.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldPending extends MboValueAdapter
{

    public PlusTFldPending()
    {
    }

    public PlusTFldPending(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboSetRemote importedRecords = getMboValue().getMbo().getMboSet("$PLUSTVENDPENDING", "PLUSTVEND", "orgid = :orgid and (status = 'PENDING' or status = 'FAILED')");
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
