/*
 * Fills a non-persistent count when the owning record loads. The count is the number of PLUSTVEND
 * rows in the record's organization whose status is RECORD CREATED, with :orgid bound from the
 * owning record.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldAdjudicated extends MboValueAdapter
{

    public PlusTFldAdjudicated()
    {
    }

    public PlusTFldAdjudicated(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboSetRemote importedRecords = getMboValue().getMbo().getMboSet("$PLUSTVEND", "PLUSTVEND", "orgid = :orgid and status = 'RECORD CREATED'");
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
